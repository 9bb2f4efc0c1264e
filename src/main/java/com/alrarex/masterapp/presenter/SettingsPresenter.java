/*
 * Attachable presenter contract that displays the app version and the content version.
 */
package com.alrarex.masterapp.presenter;

import com.alrarex.masterapp.presenter.view.ViewAttachable;

public interface SettingsPresenter extends ViewAttachable {
    void showAppVersion();
    void showCmsVersion();
}
