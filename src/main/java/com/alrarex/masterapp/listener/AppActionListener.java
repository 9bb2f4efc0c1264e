/*
 * Adds one callback, onAction, taking no arguments, to AppListener.
 */
package com.alrarex.masterapp.listener;

public interface AppActionListener extends AppListener{
    void onAction();
}
