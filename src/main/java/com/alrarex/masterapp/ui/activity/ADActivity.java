/*
 * Posts a ready event, then waits for AppInitReadyEvent, delivered on the main thread, to open
 * HomeActivity and close itself.
 */
package com.alrarex.masterapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrarex.masterapp.entity.eventbus.AppInitReadyEvent;
import com.alrarex.masterapp.entity.eventbus.LodaingPageReadyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: asks App to initialise the app's data and opens Home once it is ready.
 */
public class ADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before posting, so a reply posted while that post is being handled still
        // arrives.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new LodaingPageReadyEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppInitReady(AppInitReadyEvent event) {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes the launcher, so Back from Home does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps the bus from holding the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
