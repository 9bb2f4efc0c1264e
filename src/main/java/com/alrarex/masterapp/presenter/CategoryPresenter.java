/*
 * Presenter contract for fetching remote content, saving category order and apps, and loading
 * stored data.
 */
package com.alrarex.masterapp.presenter;

import com.alrarex.masterapp.presenter.view.ViewAttachable;

public interface CategoryPresenter extends ViewAttachable {
    void fetchContent();

    void saveCategoryOrder();
    void saveApps();

    void loadFromDatabase();
}
