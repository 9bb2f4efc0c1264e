/*
 * Generic contract for binding a presenter to a view of type V.
 */
package com.alrarex.masterapp.presenter.view;

import com.alrarex.masterapp.listener.base.BaseListener;

public interface ViewAttachable<V extends BaseListener> {
    void attachView(V view);
}
