/*
 * Marker interface declaring no methods of its own beyond BaseListener.
 */
package com.alrarex.masterapp.listener;

import com.alrarex.masterapp.listener.base.BaseListener;

public interface AppListener extends BaseListener{
    //No Interface
}
