package com.alrarex.masterapp.entity.eventbus;

/**
 * Stateless marker type; every posted instance carries the same meaning.
 */
public class DrawerOpenEvent
{
    // just a instance to send eventbus signal
    // when the drawer is opened
}
