/*
 * Callback taking the clicked View and the AppInfo behind it.
 */
package com.alrarex.masterapp.listener;

import android.view.View;

import com.alrarex.masterapp.entity.AppInfo;

public interface AppItemClickListener {

    void onItemClick(View v, AppInfo appInfo);
}
