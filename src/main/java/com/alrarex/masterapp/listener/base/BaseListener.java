package com.alrarex.masterapp.listener.base;

/**
 * Marker type with no methods that gives the listener interfaces a common supertype.
 */
public interface BaseListener {
    //No Interface
}
