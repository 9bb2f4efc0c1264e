package com.alrarex.masterapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alrarex.masterapp.entity.AppInfo;

import java.util.HashMap;

public class PackageUtils
{
    /**
     * The installed apps that the launcher can start, keyed by package name, each with its
     * launch intent.
     */
    public static HashMap<String, AppInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HashMap<String, AppInfo> apps = new HashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkgName = info.activityInfo.packageName;
            AppInfo app = new AppInfo(0, pkgName);
            app.setIntent(getLaunchIntent(context, pkgName));
            apps.put(pkgName, app);
        }
        return apps;
    }

    /**
     * The package's launch intent, or null when it has none or is not installed.
     */
    public static Intent getLaunchIntent(Context context, String pkgName) {
        return context.getPackageManager().getLaunchIntentForPackage(pkgName);
    }

    /**
     * False when the package is disabled or not installed.
     */
    public static boolean isPackageEnabled(Context context, String pkgName) {
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
