/*
 * Shows the home list of categories and their apps, opens an app when it is tapped, and sends the
 * user to the store when the app is missing or disabled. onCreateView registers on the event bus,
 * runs initPresenter to fetch and load the content, then builds the adapter from the shared store.
 * Content-load, banner, refresh and token events arrive on the main thread and either reload data
 * through the presenter or redraw the adapter. A static flag tracks whether the fragment is
 * currently resumed, and onDestroy stops the banner timer and releases the adapter.
 */
package com.alrarex.masterapp.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.util.PackageUtils;
import com.alrarex.masterapp.util.StringUtils;
import com.alrarex.masterapp.util.ToastUtils;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.eventbus.CMSLoadFinishedEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerClosedEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerOpenEvent;
import com.alrarex.masterapp.entity.eventbus.LoadADBanner;
import com.alrarex.masterapp.entity.eventbus.RefreshUIEvent;
import com.alrarex.masterapp.entity.eventbus.fcm.TokenRefreshEvent;
import com.alrarex.masterapp.listener.AppActionListener;
import com.alrarex.masterapp.listener.AppItemClickListener;
import com.alrarex.masterapp.presenter.CategoryPresenter;
import com.alrarex.masterapp.presenter.impl.CategoryPresenterImpl;
import com.alrarex.masterapp.ui.adapter.HomeAdapter;
import com.alrarex.masterapp.ui.activity.HomeActivity;
import com.alrarex.masterapp.data.listener.touch.GroupSwipeCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements AppActionListener {

    /**
     * Static, so it is shared by every instance and can be read without a reference to the
     * fragment. It is true between onResume and onPause.
     */
    public static boolean isResumed = false;
    RecyclerView recyclerView;
    ItemTouchHelper itemTouchHelper;
    HomeAdapter appAdapter;
    CategoryPresenter presenter;
    private ImageView menuButton;

    /**
     * Returns before creating the adapter when the context, the store or its categories are
     * missing. appAdapter then stays null, and onAction and the banner handler do nothing.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        AppItemClickListener appItemClickListener = new AppItemClickListener() {
            @Override
            public void onItemClick(View v, AppInfo appInfo) {
                openApp(appInfo);
            }
        };

        GeneralItemAnimator itemAnimator = new DraggableItemAnimator();

        if (App.getContext() == null || App.getAppInfoStore() == null || App.getAppInfoStore().getCategories() == null) {
            return;
        }

        appAdapter = new HomeAdapter(this, R.layout.category_item, App.getAppInfoStore(), App.getAppInfoStore().getCategories(), appItemClickListener);
        recyclerView.setAdapter(appAdapter);

        // Change notifications rebind rows in place without a change animation, which matters
        // because onAction redraws the whole list.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

        itemTouchHelper = new ItemTouchHelper(new GroupSwipeCallback(appAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Redraws once now that the adapter exists.
        onAction();
    }

    /**
     * fetchContent runs before loadFromDatabase. loadFromDatabase runs again when
     * CMSLoadFinishedEvent arrives.
     */
    protected void initPresenter() {
        // Replaces the presenter made in onCreateView; the one created here is the one the event
        // handlers call.
        presenter = new CategoryPresenterImpl(this);
        presenter.fetchContent();
        presenter.loadFromDatabase();
    }

    /**
     * A null app or a blank package name only shows an error toast. Otherwise the app is launched
     * if it is installed and enabled, and its store page is opened if it is not.
     */
    public void openApp(AppInfo appInfo) {
        if (appInfo == null || StringUtils.isBlank(appInfo.getPkgName())) {
            ToastUtils.showToast(App.getContext(), getString(R.string.packagename_error));
            return;
        }

        // Looks up the package's enabled state, since an installed but disabled app cannot be
        // launched.
        boolean isEnabled = PackageUtils.isPackageEnabled(getContext(), appInfo.getPkgName());

        if (!appInfo.isInstall() || !isEnabled) {
            String url = "market://details?id=" + appInfo.getPkgName();

            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricts the intent to the Play Store app; if that app is absent, startActivity
                // throws ActivityNotFoundException and the catch block opens the web page instead.
                intent.setPackage("com.android.vending");

                startActivity(intent);
                Log.d("ICON CLICK", "APP not install or disable, goto Google Play.");
            }
            catch (ActivityNotFoundException anfe) {
                // The same details page, opened through the https URL by any app that can view it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appInfo.getPkgName())));
                Log.d("ICON CLICK", "APP not install or disable and no google play, goto web Google Play.");
            }
        }
        else {
            // Uses the intent stored on the AppInfo when there is one, and otherwise asks the
            // package manager for the package's launch intent.
            if ( appInfo.getIntent() != null) {
                startActivity(appInfo.getIntent());
                Log.d("ICON CLICK", "Intent exist, goto APP.");
            } else {
                Intent intent = PackageUtils.getLaunchIntent(getContext(), appInfo.getPkgName());
                startActivity(intent);
                Log.d("ICON CLICK", "Intent no exist, get intent again, goto APP.");
            }
        }
    }

    /**
     * Does nothing until setupRecyclerView has created the adapter, or after onDestroy has cleared
     * it.
     */
    @Override
    public void onAction() {
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
            appAdapter.refresh();
        }
    }

    /**
     * Fired when the content fetch started in initPresenter has finished; reloading from the
     * database picks up the new content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMSLoadFinished(CMSLoadFinishedEvent event){
        presenter.loadFromDatabase();
    }

    /**
     * Redraws the rows so that a freshly loaded banner is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerLoaded(LoadADBanner event){
        if (appAdapter != null)
            appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns no view when the application context is missing, and then nothing is registered or
     * loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (App.getContext() == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.home_black, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter = new CategoryPresenterImpl(this);
        menuButton = view.findViewById(R.id.iv_menu);

        menuButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ((HomeActivity) getActivity()).openDrawer();
             }
        });

        // A view rebuilt for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // initPresenter runs before setupRecyclerView, so loading starts before the adapter is
        // built from the store's categories.
        initPresenter();
        setupRecyclerView();

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the list and the adapter are released, so no handler runs on a
        // half-torn-down fragment.
        EventBus.getDefault().unregister(this);

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (appAdapter != null) {
            // The banner timer is stopped before the adapter is released, so it does not keep
            // running for a discarded adapter.
            appAdapter.stopBannerTimer();
            WrapperAdapterUtils.releaseAll(appAdapter);
            appAdapter = null;
        }

        if (itemTouchHelper != null)
            itemTouchHelper = null;

        appAdapter = null;
        itemTouchHelper = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerClosedEvent event) {
        menuButton.setImageResource(R.drawable.menu_2x);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerOpenEvent event) {
        menuButton.setImageResource(R.drawable.close_2x);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUIEvent event) {
        onAction();
    }

    /**
     * A refreshed token causes the category order to be saved again through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenRefreshEvent event) {
        presenter.saveCategoryOrder();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared on pause so that the static flag reads false while the fragment is not in the
        // foreground.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
        // Redraws on every resume to show changes made while the fragment was paused.
        onAction();
    }
}
