/*
 * Callback for loading the app content list: one method gets the parsed response, the other a
 * failure message.
 */
package com.alrarex.masterapp.data.listener;

import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject;

public interface AppContentListListener {
    void onAppContentListLoaded(GetAppContentListResponseObject appContentListResponseObject);

    void onAppContentListFailed(String message);
}
