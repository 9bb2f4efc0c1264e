package com.alrarex.masterapp.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.alrarex.masterapp.entity.eventbus.fcm.TokenRefreshEvent;
import com.alrarex.masterapp.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Refresh Token: when the token is refreshed,
     * onTokenRefresh() is called; a non-blank token is posted over EventBus.
     */
    @Override
    public void onTokenRefresh() {
        // The default EventBus is used, so only subscribers registered at this moment receive the
        // token. Nothing is kept for later ones.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (!StringUtils.isBlank(refreshedToken)){
            EventBus.getDefault().post(new TokenRefreshEvent(refreshedToken));
        }

    }
}
