package com.alrarex.masterapp.entity.eventbus;

/**
 * No fields, so only the event type tells subscribers anything.
 */
public class AppInitReadyEvent
{
    // a simple signal sent over eventbus
    // when the app's data is initialised
}
