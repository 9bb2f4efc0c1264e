/*
 * Sets up the application in two stages: onCreate only registers with EventBus, and the real setup
 * waits for a LodaingPageReadyEvent. That event stores the static context and instance, then runs
 * initApp on an AsyncTask worker thread. initApp opens the "masterapp-db" database and its DAO
 * session, seeds default data, builds the shared AppInfoStore from the installed packages, applies
 * the saved language and starts ad banner polling. When the task finishes, AppInitReadyEvent is
 * posted from the main thread. The static getters stay null until their stage has run.
 */
package com.alrarex.masterapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.dao.DaoMaster;
import com.alrarex.masterapp.dao.DaoSession;
import com.alrarex.masterapp.dao.DatabaseUpgradeHelper;
import com.alrarex.masterapp.entity.eventbus.AppInitReadyEvent;
import com.alrarex.masterapp.entity.eventbus.LodaingPageReadyEvent;
import com.alrarex.masterapp.util.AdBannerCache;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends Application {
    /**
     * Set only in initContext, so getContext returns null until the loading page event has
     * arrived.
     */
    private static Context appContext;
    private static App instance;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession appDao;
    private static AppInfoStore appInfoStore;

    public static int launchCount = 0;

    /**
     * Builds the store lazily on the calling thread when none exists yet, using getContext, so it
     * needs initContext to have run first.
     */
    public static AppInfoStore getAppInfoStore() {
        if (appInfoStore == null) {
            appInfoStore = new AppInfoStore(PackageUtils.getInstalledApps(App.getContext()));
        }
        return appInfoStore;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Runs inside InitTask, off the main thread. getAppDao returns null until this completes.
     */
    private void initDatabase() {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(this, "masterapp-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        appDao = daoMaster.createSession();
    }

    public void initContext() {
        // The instance is kept from the first call, while appContext is overwritten on every call.
        if (instance == null) {
            instance = this;
        }
        appContext = this;
    }

    /**
     * Order matters here: the database is opened first, then default data is seeded, then the
     * store is built. The new store replaces any store that getAppInfoStore created earlier.
     */
    public void initApp() {
        initDatabase();
        AppRepositoryImpl appDataSource = new AppRepositoryImpl();
        appDataSource.initDefaultDataIfEmpty();

        appInfoStore = new AppInfoStore(PackageUtils.getInstalledApps(App.getContext()));

        if (App.getContext() != null) {
            // Initialize LocaleManager
            LocaleManager.init(App.getContext());
            LocaleManager localeManager = LocaleManager.getInstance();

            // Load language if it is saved
            if (localeManager != null) {
                String lang = localeManager.loadLanguage();
                // A loaded language is saved back only when it is non-blank. applyLanguage runs in
                // either case.
                if (lang != null && !lang.trim().equals("")) {
                    localeManager.saveLanguage(lang);
                }
                localeManager.applyLanguage();
            }
        }
        AdBannerCache.init();
        AdBannerCache.getInstance().restartPolling();
    }

    public DaoSession getAppDao() {
        return appDao;
    }

    /**
     * Every event starts a new InitTask, so a repeated event runs initApp again and rebuilds the
     * store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingPageReady(LodaingPageReadyEvent event) {
        initContext();
        InitTask task = new InitTask();
        task.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // settings language of app by locale object
        if (App.getContext() != null) {
            // Re-initialises LocaleManager and re-applies the chosen language after the system
            // configuration changes.
            LocaleManager.init(App.getContext());
            LocaleManager.getInstance().refreshLocale();
            LocaleManager.getInstance().applyLanguage();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Life", "Application onCreate");
        // Setup waits for LodaingPageReadyEvent rather than running here. Without this
        // registration onLoadingPageReady never fires and initApp never runs.
        EventBus.getDefault().register(this);
    }

    /**
     * doInBackground always returns true, so onPostExecute, which runs on the main thread, always
     * posts AppInitReadyEvent once initApp returns.
     */
    private class InitTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            initApp();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                EventBus.getDefault().post(new AppInitReadyEvent());
            }
        }
    }
}
