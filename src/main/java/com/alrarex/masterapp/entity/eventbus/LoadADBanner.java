package com.alrarex.masterapp.entity.eventbus;

/**
 * Marker type with no fields; only its class matters to subscribers.
 */
public class LoadADBanner {
    // just a instance to send eventbus signal
	// when the ad banner is going to be loaded
}
