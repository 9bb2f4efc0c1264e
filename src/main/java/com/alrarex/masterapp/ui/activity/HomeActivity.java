/*
 * Hosts a left navigation drawer whose four menu entries (home, customization, protocol, language
 * switch) swap fragments in id_framelayout2. The page index is tracked in selectedPosition and
 * mirrored in MenuAdapter. The activity is the VersionListener of a SettingsPresenterImpl that
 * reports app and CMS version strings. It re-requests the CMS version on CMSLoadFinishedEvent and
 * posts drawer open and closed events while the drawer slides. A dynamically registered receiver
 * updates the install state of matching AppInfo entries in the shared AppInfoStore. onCreate sends
 * the user to ADActivity when App.getContext() is null; otherwise it builds the views, shows
 * HomeFragment and creates the repository used by the customization entry.
 */
package com.alrarex.masterapp.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.eventbus.CMSLoadFinishedEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerClosedEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerOpenEvent;
import com.alrarex.masterapp.entity.eventbus.RefreshUIEvent;
import com.alrarex.masterapp.listener.VersionListener;
import com.alrarex.masterapp.presenter.SettingsPresenter;
import com.alrarex.masterapp.presenter.impl.SettingsPresenterImpl;
import com.alrarex.masterapp.ui.adapter.MenuAdapter;
import com.alrarex.masterapp.ui.fragment.CustomizationFragment;
import com.alrarex.masterapp.ui.fragment.HomeFragment;
import com.alrarex.masterapp.ui.fragment.ProtocolFragment;
import com.alrarex.masterapp.util.AdBannerCache;
import com.alrarex.masterapp.util.LocaleHelper;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.PackageUtils;
import com.alrarex.masterapp.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        VersionListener {

    public ListView menuListView;
    public DrawerLayout drawerLayout;
    /**
     * Rebuilt from menuTitleArray whenever the language may have changed, so its order always
     * matches menu positions 0 to 3.
     */
    ArrayList<String> menuTitles;
    private FrameLayout contentFrame;
    private LinearLayout drawerContent;
    /**
     * Application context set at the start of onCreate; LocaleHelper uses it to produce every menu
     * title.
     */
    private Context context;
    private AppInstallReceiver installReceiver;
    private MenuAdapter menuAdapter;
    private String[] menuTitleArray;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * Index of the page currently shown, 0 to 2. Position 3 is an action and is never stored. It
     * starts at 0 (home), and onBackPressed uses it to decide between finishing and opening the
     * drawer.
     */
    private int selectedPosition = 0;
    private TextView cmsVersionText;
    private TextView versionText;
    private SettingsPresenter presenter;
    /**
     * Created at the end of onCreate; only onItemClick position 1 uses it, calling refresh before
     * the customization page is shown.
     */
    private AppDataSource contentManager;

    /**
     * Uses reflection to read DrawerLayout's private mLeftDragger and that helper's mEdgeSize, and
     * raises the edge size to at least the given fraction of the display width. If a field lookup
     * or access fails, the stack trace is printed and the edge is left unchanged.
     */
    private void enlargeDrawerEdge(final Activity activity, DrawerLayout mDrawerLayout, float displayWidthPercentage) {
        if (activity == null || mDrawerLayout == null) {
            return;
        }
        try {
            Field leftDraggerField = mDrawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(mDrawerLayout);

            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Math.max keeps the default edge when it is already wider. For example, a 1080 px
            // wide display with 0.05 gives 54 px, and a default of 40 px becomes 54.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses currentFragment, which initViews sets to a new HomeFragment, so this call must follow
     * initViews.
     */
    private void showFragment() {
        fragmentManager.beginTransaction()
                .replace(R.id.id_framelayout2, currentFragment)
                .commit();
    }

    /**
     * The presenter is attached first so its version callbacks reach this activity. versionText
     * and cmsVersionText are looked up before the version requests at the end, because those
     * callbacks write into them.
     */
    private void initViews() {

        presenter = new SettingsPresenterImpl();
        presenter.attachView(HomeActivity.this);

        registerAppReceiver();

        EventBus.getDefault().register(this);

        drawerLayout = findViewById(R.id.id_drawerlayout);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            // Last settled drawer state as seen by this listener; it decides which event a partial
            // slide posts.
            boolean drawerOpen = false;

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpen = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Moves the content frame so its left edge follows the drawer's right edge,
                // pushing the page aside rather than covering it.
                contentFrame.setX(drawerContent.getX() + drawerContent.getWidth());

                // Any positive offset posts an event on every slide callback: DrawerClosedEvent
                // when starting from open, DrawerOpenEvent when starting from closed. The checks
                // for exactly 0 and 1 then post the settled event and update the flag. For
                // example, dragging a closed drawer to 0.3 posts DrawerOpenEvent per frame, and
                // letting it fall back to 0 posts DrawerClosedEvent with drawerOpen set to false.
                if (drawerOpen) {
                    if (slideOffset > 0) {
                        EventBus.getDefault().post(new DrawerClosedEvent());
                    }
                } else {
                    if (slideOffset > 0) {
                        EventBus.getDefault().post(new DrawerOpenEvent());
                    }
                }

                if (slideOffset == 0) {
                    EventBus.getDefault().post(new DrawerClosedEvent());
                    drawerOpen = false;
                }
                if (slideOffset == 1) {
                    EventBus.getDefault().post(new DrawerOpenEvent());
                    drawerOpen = true;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });

        menuListView = findViewById(R.id.listview);

        menuTitles = new ArrayList<>();

        // Title order must match the positions handled in onItemClick; the same array is rebuilt
        // in onConfigurationChanged and in the language-switch branch.
        menuTitleArray = new String[]{LocaleHelper.getLocalizedString(context, R.string.home), LocaleHelper.getLocalizedString(context, R.string.customization), LocaleHelper.getLocalizedString(context, R.string.protocol_title), LocaleHelper.getLocalizedString(context, R.string.language_switch)};
        for (String menuTitle : menuTitleArray) {
            menuTitles.add(menuTitle);
        }
        menuAdapter = new MenuAdapter(this, menuTitles);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);

        menuAdapter.setSelectedPosition(selectedPosition);

        fragmentManager = getSupportFragmentManager();
        currentFragment = new HomeFragment();

        contentFrame = findViewById(R.id.id_framelayout2);
        drawerContent = findViewById(R.id.id_linearlayout2);
        drawerLayout.setScrimColor(getResources().getColor(R.color.shadow_home));
        cmsVersionText = findViewById(R.id.CMSversion_text);
        versionText = findViewById(R.id.version_text);
        showAppVersion();
        showCmsVersion();

        // Makes a swipe starting within the left 5% of the screen open the drawer.
        enlargeDrawerEdge(HomeActivity.this, drawerLayout, 0.05f);
    }


    private void registerAppReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // The package scheme matches the added and removed broadcasts, whose data is a package:
        // Uri that AppInstallReceiver reads the package name from.
        intentFilter.addDataScheme("package");

        installReceiver = new AppInstallReceiver();
        registerReceiver(installReceiver, intentFilter);
    }

    /**
     * Resets the cache, then restarts polling on the instance getInstance returns, so banners
     * reload after a language change.
     */
    private void restartBannerCache() {
        AdBannerCache.reset();
        AdBannerCache.getInstance().restartPolling();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        drawerLayout.isShown();
    }

    @Override
    public void onClick(View view) {

    }

    //更新Version文字
    @Override
    public void onAppVersionLoaded(String version) {

        // A blank version leaves the previous text in place; onCmsVersionLoaded applies the same
        // rule.
        if (!StringUtils.isBlank(version)) {
            versionText.setText(version);
        }
    }

    /*
     *  CMS显示
     */
    public void showCmsVersion() {
        // Does nothing while presenter is null, that is, before initViews has run.
        if (presenter != null)
            presenter.showCmsVersion();
    }

    //更新CMSversion文字
    @Override
    public void onCmsVersionLoaded(String version) {

        if (!StringUtils.isBlank(version)) {
            cmsVersionText.setText(version);
        }
    }

    //更新Version文字
    public void showAppVersion() {

        if (presenter != null)
            presenter.showAppVersion();

    }

    //获取数据
    public AppInfoStore getAppModel() {
        // The shared store that AppInstallReceiver scans and writes back to.
        return App.getAppInfoStore();
    }

    @Override
    public void onBackPressed() {

        // Back on the home page finishes the activity; on any other page it opens the drawer
        // instead, so the user picks another entry.
        switch (selectedPosition) {
            case 0:
                this.finish();
                break;
            default:
                openDrawer();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Life", "home onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Life", "home onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Life", "home onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Life", "home onStop");
    }

    /**
     * Delivered on the main thread because the resulting callback writes into a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCMSLoadFinished(CMSLoadFinishedEvent event) {

        showCmsVersion();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reinitialises LocaleManager and reapplies the saved language. It then rebuilds the menu
        // with the new titles while keeping the current highlight and re-requests both versions.
        // The shown fragment is not replaced here.
        LocaleManager.init(App.getContext());
        LocaleManager localeManager = LocaleManager.getInstance();

        if (localeManager != null) {
            localeManager.refreshLocale();
            localeManager.applyLanguage();
        }

        restartBannerCache();

        menuListView = findViewById(R.id.listview);

        menuTitles = new ArrayList<>();

        menuTitleArray = new String[]{LocaleHelper.getLocalizedString(context, R.string.home), LocaleHelper.getLocalizedString(context, R.string.customization), LocaleHelper.getLocalizedString(context, R.string.protocol_title), LocaleHelper.getLocalizedString(context, R.string.language_switch)};
        for (String menuTitle : menuTitleArray) {
            menuTitles.add(menuTitle);
        }
        menuAdapter = new MenuAdapter(this, menuTitles);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);

        menuAdapter.setSelectedPosition(selectedPosition);

        menuAdapter.notifyDataSetChanged();

        showAppVersion();
        showCmsVersion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Life", "home onCreate");
        context = getApplicationContext();

        // When App.getContext() is null, the activity opens ADActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and finishes. It returns before setContentView, so initViews,
        // the receiver and the EventBus registration never run.
        if (App.getContext() == null) {
            if (fragmentManager != null) {
//刪除現在fragment

                List<Fragment> fragments = null;
                fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    for (int i = 0; i <= fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment != null) {
                            fragmentManager.beginTransaction().remove(fragment).commit();
                        }
                    }
                }

            }
            Intent intent = new Intent(HomeActivity.this, ADActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_home);

        initViews();

        showFragment();

        contentManager = new AppRepositoryImpl();
    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when onCreate returned early and no receiver was
        // registered.
        super.onDestroy();
        if (installReceiver != null)
            unregisterReceiver(installReceiver);

        EventBus.getDefault().unregister(this);

    }

    //listview的點擊事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 3 switches language rather than opening a page, so the highlight and
        // selectedPosition stay on the previous page.
        if (position != 3) {
            menuAdapter.setSelectedPosition(position);
            menuAdapter.notifyDataSetInvalidated();
            selectedPosition = position;
        }
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        switch (position) {
            case 0:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new HomeFragment();
                fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                break;
            case 1:
                contentManager.refresh();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new CustomizationFragment();
                fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                break;
            case 2:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new ProtocolFragment();
                fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                break;
            case 3:
                //Switch language

                LocaleManager.init(App.getContext());
                LocaleManager localeManager = LocaleManager.getInstance();
                // Uses the stored language first and falls back to the current one. The comparison
                // ignores case: "EN" becomes "zh", and "ZH" or anything else becomes "en", so a
                // stored "fr" turns into "en". Nothing is saved when both values are blank.
                String currentLanguage = localeManager.loadLanguage();

                if (currentLanguage == null || currentLanguage.trim().equals("")) {
                    currentLanguage = localeManager.getLanguage();
                }

                if (currentLanguage != null && !currentLanguage.trim().equals("")) {

                    String switchedLang = currentLanguage.equalsIgnoreCase("EN") ? "zh" : currentLanguage.equalsIgnoreCase("ZH") ? "en" : "en";
                    localeManager.saveLanguage(switchedLang);
                }

                // The language is applied before the titles are rebuilt, so LocaleHelper returns
                // strings in the new language.
                LocaleManager.getInstance().applyLanguage();


                restartBannerCache();

                menuTitles = new ArrayList<>();

                menuTitleArray = new String[]{LocaleHelper.getLocalizedString(context, R.string.home), LocaleHelper.getLocalizedString(context, R.string.customization), LocaleHelper.getLocalizedString(context, R.string.protocol_title), LocaleHelper.getLocalizedString(context, R.string.language_switch)};
                for (String menuTitle : menuTitleArray) {
                    menuTitles.add(menuTitle);
                }

                // Reuses the existing adapter, so its highlighted position is kept.
                menuAdapter.setItems(menuTitles);
                menuAdapter.notifyDataSetChanged();

                showAppVersion();
                showCmsVersion();

                // Recreates the current page so its text appears in the new language. Each branch
                // returns, so the shared setTitle at the end does not set the title to the
                // language-switch entry.
                switch (selectedPosition) {
                    case 0:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragment = new HomeFragment();
                        fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                        setTitle(menuTitleArray[selectedPosition]);
                        drawerLayout.closeDrawers();
                        return;
                    case 1:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragment = new CustomizationFragment();
                        fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                        setTitle(menuTitleArray[selectedPosition]);
                        drawerLayout.closeDrawers();
                        return;
                    case 2:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragment = new ProtocolFragment();
                        fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                        setTitle(menuTitleArray[selectedPosition]);
                        drawerLayout.closeDrawers();
                        return;
                    default:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragment = new HomeFragment();
                        fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                        setTitle(menuTitleArray[selectedPosition]);
                        drawerLayout.closeDrawers();
                        return;
                }

            default:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new HomeFragment();
                fragmentTransaction.replace(R.id.id_framelayout2, fragment).commit();
                break;

        }

        // Sets the title from the localized array at the tapped index, then closes the drawer.
        setTitle(menuTitleArray[position]);
        drawerLayout.closeDrawers();
    }


    /**
     * Inner class, so it reaches the activity's getAppModel. For an added or removed package, it
     * scans every group and child of the store for entries with that package name. Each match gets
     * its install flag and launch intent updated, is written back, and triggers a RefreshUIEvent.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

                // True for an added package and false for a removed one; this value becomes the
                // entry's install flag.
                boolean replace = intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED);

                // For a Uri such as package:com.example.app, this yields com.example.app.
                String packageName = intent.getData().getSchemeSpecificPart();

                // The group count is read once, and each group's child count is read before its
                // inner loop.
                int groupCount = getAppModel().getGroupCount();

                for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {

                    int childCount = getAppModel().getChildCount(groupPosition);

                    for (int childPosition = 0; childPosition < childCount; childPosition++) {

                        AppInfo appInfo = getAppModel().getAppInfo(groupPosition, childPosition);

                        String appPackage = appInfo.getPkgName();

                        if (appPackage.equals(packageName)) {
                            appInfo.setInstall(replace);
                            appInfo.setIntent(PackageUtils.getLaunchIntent(context, appInfo.getPkgName()));
                            getAppModel().replaceChild(groupPosition, childPosition, appInfo);
                            // Posted once per matching entry, so a package listed in two groups
                            // triggers two refreshes.
                            EventBus.getDefault().post(new RefreshUIEvent(null));
                        }
                    }
                }
            }
        }
    }
}
