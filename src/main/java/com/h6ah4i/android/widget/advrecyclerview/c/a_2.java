package com.h6ah4i.android.widget.advrecyclerview.c;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /**
     * Returns the same adapter it was given; only instances of the nested a_2 type are walked, and
     * any other adapter passes through untouched.
     */
    public static RecyclerView.Adapter a(RecyclerView.Adapter wrapped) {
        return b(wrapped);
    }

    // Releases the adapter and, innermost last, every adapter it wraps
    private static RecyclerView.Adapter b(RecyclerView.Adapter adapter) {
        if (adapter instanceof com.h6ah4i.android.widget.advrecyclerview.a.a_2) {
            com.h6ah4i.android.widget.advrecyclerview.a.a_2 nestedAdapter =
                    (com.h6ah4i.android.widget.advrecyclerview.a.a_2) adapter;

            List<RecyclerView.Adapter> inners = new ArrayList<>();
            nestedAdapter.a(inners);
            nestedAdapter.a();

            // Walks the list filled by a(inners) from last to first, recursing so nested a_2
            // entries are handled the same way.
            for (int i = inners.size() - 1; i >= 0; i--) {
                b(inners.get(i));
            }

            inners.clear();
        }

        return adapter;
    }
}
