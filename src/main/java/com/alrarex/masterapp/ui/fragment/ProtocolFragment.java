/*
 * Shows a fixed text page made of a title, a subtitle and a body, all taken from string resources,
 * with a menu button that opens the drawer. Links in the body become tappable, and the title is
 * resized for languages other than English. The texts are set again on configuration changes, and
 * drawer events swap the menu icon between its open and closed images.
 */
package com.alrarex.masterapp.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.TextViewUtils;
import com.alrarex.masterapp.entity.eventbus.DrawerClosedEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerOpenEvent;
import com.alrarex.masterapp.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtocolFragment extends Fragment {
    protected ImageView menuButton;
    private TextView bodyView;
    private TextView subtitleView;
    private TextView titleView;

    /**
     * Sets the three texts again from resources so that a locale change shows the new strings.
     * Each view is checked for null because this can run before onCreateView.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (titleView != null) {
            titleView.setText(R.string.protocol_title);

            if (!LocaleManager.isEnglish()) {
                TextViewUtils.setScaledTextSize(titleView, R.dimen.enquiry_title, -1);
            }
        }

        if (subtitleView != null)
            subtitleView.setText(R.string.protocoltext1);

        if (bodyView != null)
            bodyView.setText(R.string.protocoltext2);
    }

    /**
     * Returns no view when the application context is missing, and the fragment is then not
     * registered on the bus.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (App.getContext() == null) {
            return null;
        }

        // Inflated with no parent, so the layout parameters of the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_protocol, null);
        titleView = view.findViewById(R.id.textView);
        subtitleView = view.findViewById(R.id.protocol_textview_title);
        bodyView = view.findViewById(R.id.protocol_textview);

        // All link kinds that Linkify finds in the body text are turned into links, and
        // LinkMovementMethod makes them respond to taps.
        bodyView.setAutoLinkMask(Linkify.ALL);
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());

        menuButton = view.findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openDrawer();
            }
        });

        // The same scaling as in onConfigurationChanged, applied when the view is first built.
        if (!LocaleManager.isEnglish()) {
            TextViewUtils.setScaledTextSize(titleView, R.dimen.enquiry_title, -1);
        }

        // Registered only after menuButton is set, since the drawer event handlers use it. A view
        // rebuilt for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Unregisters in onDestroy, not in a view callback, which pairs with the isRegistered check in
     * onCreateView.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerClosedEvent event) {
        this.menuButton.setImageResource(R.drawable.menu_2x);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerOpenEvent event) {
        this.menuButton.setImageResource(R.drawable.close_2x);
    }

    public void onResume() {
        super.onResume();
    }
}
