package com.h6ah4i.android.widget.advrecyclerview.c;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /**
     * Returns the same adapter it was given; only WrapperAdapter instances are walked, and
     * any other adapter passes through untouched.
     */
    public static RecyclerView.Adapter a(RecyclerView.Adapter wrapped) {
        return b(wrapped);
    }

    // Releases the adapter and, innermost last, every adapter it wraps
    private static RecyclerView.Adapter b(RecyclerView.Adapter adapter) {
        if (adapter instanceof com.h6ah4i.android.widget.advrecyclerview.adapter.WrapperAdapter) {
            com.h6ah4i.android.widget.advrecyclerview.adapter.WrapperAdapter nestedAdapter =
                    (com.h6ah4i.android.widget.advrecyclerview.adapter.WrapperAdapter) adapter;

            List<RecyclerView.Adapter> inners = new ArrayList<>();
            nestedAdapter.getWrappedAdapters(inners);
            nestedAdapter.release();

            // Walks the list filled by getWrappedAdapters from last to first, recursing so nested
            // entries are handled the same way.
            for (int i = inners.size() - 1; i >= 0; i--) {
                b(inners.get(i));
            }

            inners.clear();
        }

        return adapter;
    }
}
