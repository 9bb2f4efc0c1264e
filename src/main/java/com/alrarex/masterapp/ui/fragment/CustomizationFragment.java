/*
 * Shows the app categories from the shared app-info store as a reorderable list and saves the new
 * layout whenever a move event arrives. onCreateView inflates the layout, builds the presenter,
 * registers on the event bus, loads the categories and then builds the adapter, the swipe callback
 * and the press listener that starts drags. Bus events then drive the list: child moves redraw one
 * row and save the apps, group moves save the category order, and refresh events redraw
 * everything. onDestroy unregisters from the bus and detaches the list before the fragment goes
 * away.
 */
package com.alrarex.masterapp.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.listener.touch.DeleteAreaTouchListener;
import com.alrarex.masterapp.data.listener.touch.GroupSwipeCallback;
import com.alrarex.masterapp.util.LocaleHelper;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.eventbus.ChildMoveMessageEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerClosedEvent;
import com.alrarex.masterapp.entity.eventbus.DrawerOpenEvent;
import com.alrarex.masterapp.entity.eventbus.GroupMoveMessageEvent;
import com.alrarex.masterapp.entity.eventbus.RefreshUIEvent;
import com.alrarex.masterapp.listener.AppActionListener;
import com.alrarex.masterapp.presenter.CategoryPresenter;
import com.alrarex.masterapp.presenter.impl.CategoryPresenterImpl;
import com.alrarex.masterapp.ui.adapter.CategoryAdapter;
import com.alrarex.masterapp.ui.activity.HomeActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is given this fragment as its AppActionListener, so onAction is the redraw hook it
 * can call.
 */
public class CustomizationFragment extends Fragment implements AppActionListener {

    RecyclerView recyclerView;
    ItemTouchHelper itemTouchHelper;
    CategoryAdapter adapter;
    /**
     * The adapter is built from whatever this field holds when setupRecyclerView runs, so
     * loadCategories has to fill it first.
     */
    List<Category> categories;
    TextView titleView;
    private ImageView menuButton;
    private CategoryPresenter presenter;
    /**
     * The application context taken in onCreateView, which onConfigurationChanged uses to look up
     * the localized title.
     */
    private Context context;

    /**
     * Sets a layout manager, the adapter, an ItemTouchHelper driven by GroupSwipeCallback, and a
     * press listener, in that order. The listener reads the itemTouchHelper field only when a
     * press happens, so the helper is in place by then.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CategoryAdapter(getActivity(), R.layout.category_item,categories);
        recyclerView.setAdapter(adapter);

        itemTouchHelper = new ItemTouchHelper(new GroupSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new DeleteAreaTouchListener(recyclerView) {
            // Taps and long presses on the delete area do nothing here; only the shown-press
            // callback below reacts.
            @Override
            public void onDeleteAreaTap(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onDeleteAreaLongPress(RecyclerView.ViewHolder vh) {
            }

            // The drag starts here, on the shown press, and not in the long-press callback above,
            // which is empty.
            @Override
            public void onDeleteAreaShowPress(RecyclerView.ViewHolder vh) {
                final int viewType =  vh.getItemViewType();

                // Items of view type 1 are not draggable
                if (viewType != 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    /**
     * Reads the list from the store each time it is called; it runs once per onCreateView.
     */
    protected void loadCategories() {
        categories = App.getAppInfoStore().getCategories();
    }

    /**
     * The adapter is null before setupRecyclerView has run and after onDestroy, so the call is
     * skipped then.
     */
    @Override
    public void onAction() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The title is set again from the application context so that a locale change takes effect
     * without rebuilding the view. titleView is null until onCreateView has run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (titleView != null)
            titleView.setText(LocaleHelper.getLocalizedString(context, R.string.customization));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no application context the fragment gets no view, and none of the fields below are
        // set.
        if (App.getContext() == null) {
            return null;
        }

        context = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.customization_black, container, false);

        titleView = view.findViewById(R.id.textView);
        recyclerView = view.findViewById(R.id.recyclerView);
        presenter = new CategoryPresenterImpl(this);
        menuButton = view.findViewById(R.id.iv_menu);

        menuButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ((HomeActivity) getActivity()).openDrawer();
             }
        });

        // Registered here and unregistered in onDestroy, so a view rebuilt for the same fragment
        // finds it registered already. Events arrive on the main thread while it is registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Must come before setupRecyclerView, which hands the categories field to the adapter.
        loadCategories();

        setupRecyclerView();

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no bus handler can touch the list or the adapter while they are
        // being released.
        EventBus.getDefault().unregister(this);

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (adapter != null) {
            // Releases the adapter together with every adapter it wraps, through the library's
            // wrapper chain.
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }

        if (itemTouchHelper != null)
            itemTouchHelper = null;

        adapter = null;
        itemTouchHelper = null;

        super.onDestroy();
    }

    /**
     * A group position of -1 means no group was affected. For example, an event with position -1
     * returns at once, with no redraw and no save, while position 2 redraws row 2 and then saves
     * the apps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChildMoveMessageEvent event) {
        int move = event.getGroupPosition();

        if (move == -1) {
            return;
        }

        Log.e("onMessageEvent(ChildMoveMessageEvent) in test fragment- ", "start to save data in db");
        // Only the affected group row is redrawn before the apps are saved through the
        // presenter.
        adapter.notifyItemChanged(event.getGroupPosition());
        presenter.saveApps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerClosedEvent event) {
        menuButton.setImageResource(R.drawable.menu_2x);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerOpenEvent event) {
        menuButton.setImageResource(R.drawable.close_2x);
    }

    /**
     * A group move only saves the new category order; the rows were already moved by the drag
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupMoveMessageEvent event) {
        Log.e("onMessageEvent(GroupMoveMessageEvent) in test fragment- ", "start to save data in db");
        presenter.saveCategoryOrder();
    }

    /**
     * Redraws every row from the category list the adapter already holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUIEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws the list each time the fragment comes back to the foreground, to pick up changes
     * made while it was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        onAction();
    }
}
