/*
 * Callbacks for a send: failure, showing and hiding progress, and showing the submit result.
 */
package com.alrarex.masterapp.listener;

import com.alrarex.masterapp.listener.base.BaseListener;

public interface StatusListener extends BaseListener{
    void onSendFailed();
    void showProgress();
    void hideProgress();
    void showSubmitResult();
}
