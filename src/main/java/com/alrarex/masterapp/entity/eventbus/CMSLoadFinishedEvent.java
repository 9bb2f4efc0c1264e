package com.alrarex.masterapp.entity.eventbus;

/**
 * Carries no fields, so subscribers react to its type alone.
 */
public class CMSLoadFinishedEvent{
    // just a instance to send eventbus signal
    // when CMS loading is finished
	
}
