package com.alrarex.masterapp.entity.eventbus;

/**
 * No fields, so only the event type tells subscribers anything.
 */
public class LodaingPageReadyEvent
{
    // a simple signal sent over eventbus
    // when the loading page is ready
}
