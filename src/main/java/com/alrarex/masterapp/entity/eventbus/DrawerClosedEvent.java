package com.alrarex.masterapp.entity.eventbus;

/**
 * Has no state, so any instance is equivalent to another.
 */
public class DrawerClosedEvent
{
    // just a instance to send eventbus signal
    // when the drawer is closed
}
