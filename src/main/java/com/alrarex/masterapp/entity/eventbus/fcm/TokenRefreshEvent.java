/*
 * Carries one refreshed token string; MyFirebaseInstanceIDService creates it and posts it over
 * EventBus only when the token is not blank.
 */
package com.alrarex.masterapp.entity.eventbus.fcm;

public class TokenRefreshEvent {

    // a event instance to send event bus signal
    private String refreshedToken;


    public TokenRefreshEvent(String refreshedToken) {
        this.refreshedToken = refreshedToken;
    }


    public String getRefreshedToken() {
        return refreshedToken;
    }

    public void setRefreshedToken(String refreshedToken) {
        this.refreshedToken = refreshedToken;
    }
}
