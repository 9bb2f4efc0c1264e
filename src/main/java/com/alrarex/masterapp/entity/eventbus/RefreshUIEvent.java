/*
 * Holds a list of pairs, each joining one Category with its list of AppInfo. The constructor and
 * setter store the given reference, and getmList returns it, so no copy is made and a null list
 * passes straight through.
 */
package com.alrarex.masterapp.entity.eventbus;

import android.support.v4.util.Pair;

import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;

import java.util.List;

public class RefreshUIEvent
{
    // Carries the categories and their apps for refreshing the UI

    private List<Pair<Category, List<AppInfo>>> mList;

    public RefreshUIEvent(List<Pair<Category, List<AppInfo>>> list)
    {
        mList = list;
    }

    public List<Pair<Category, List<AppInfo>>> getmList() {
        return mList;
    }

    public void setmList(List<Pair<Category, List<AppInfo>>> mList) {
        this.mList = mList;
    }
}
