/*
 * Lays out the apps of one category as tiles for a nested grid, showing an open or install label
 * and the app icon, and reports taps to an AppItemClickListener. Items are read from the app-wide
 * AppInfoStore by the category index given at construction. Each row is read through that index
 * and the adapter position. Touches are handled by a raw OnTouchListener rather than a click
 * listener, so the pressed look and the click both come from the touch events.
 */
package com.alrarex.masterapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.data.listener.touch.CategorySwipeCallback;
import com.alrarex.masterapp.listener.AppItemClickListener;
import com.alrarex.masterapp.util.AppDataFiles;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.StringUtils;
import com.alrarex.masterapp.util.TextViewUtils;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;

import java.io.File;
import java.util.List;

/**
 * It also serves as the SwipeMoveListener that a CategorySwipeCallback is built with, so swipe and
 * move callbacks for this grid arrive here.
 */
public class AppInfoAdapter extends RecyclerView.Adapter implements CategorySwipeCallback.SwipeMoveListener {
    private Context context;
    private List<AppInfo> appInfos;

    private AppInfoStore dataSource;

    /**
     * Group index in the store; bindAppInfo passes it with the adapter position to fetch each
     * item.
     */
    private int categoryPos;

    private DisplayMetrics metrics;

    public class AppInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        private LinearLayout itemLayout;

        public AppInfoViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.info_tv);
            icon = v.findViewById(R.id.iv_icon);
            itemLayout = v.findViewById(R.id.appinfo_item);
        }
    }

    private int layoutRes; // appinfo_item.xml
    private AppItemClickListener itemClickListener;

    /**
     * The context is cast to Activity to read display metrics, so it must be an Activity context
     * or construction throws ClassCastException. The item list is taken from App.getAppInfoStore()
     * for group indexCategory, and getItemCount counts that list.
     */
    public AppInfoAdapter(Context context, int resource, AppInfoStore dataSource, Category category, List<AppInfo> appInfos, int indexCategory) {
        layoutRes = resource;
        this.context = context;
        this.dataSource = App.getAppInfoStore();
        this.appInfos = this.dataSource.getAppsInGroup(indexCategory);

        categoryPos = indexCategory;


        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * With no listener registered, a completed tap only restores the tile's look and nothing else
     * happens.
     */
    private void dispatchItemClick(View v, AppInfo appInfo) {
        if (null != itemClickListener)
            itemClickListener.onItemClick(v, appInfo);
    }

    // Create new views
    public AppInfoViewHolder createAppInfoViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        AppInfoViewHolder vh = new AppInfoViewHolder(v);
        return vh;
    }

    /**
     * Swipes reported by CategorySwipeCallback leave the list and the store unchanged.
     */
    @Override
    public void onItemSwiped(int position) {
        //Nothing to do
    }

    /**
     * Drag moves are reported but neither the list nor the store is reordered.
     */
    @Override
    public void onItemMoved(int source, int target) {
    }

    public void setOnItemClickListener(AppItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void bindAppInfo(final AppInfoViewHolder holder, int position) {
        // The holder is kept out of the recycle pool, so the touch listener and alpha set below
        // stay with this bound position.
        holder.setIsRecyclable(false);

        // The icon source comes from the store lookup, while the install state below comes from
        // the list entry at the same position.
        final AppInfo item = dataSource.getAppInfo(categoryPos, position);
        // Installed apps show a full-opacity icon with the open label; others are dimmed to 40%
        // and labelled install.
        if (appInfos.get(position).isInstall()) {
            holder.icon.setAlpha(1.0f);
            holder.title.setText(holder.title.getContext().getString(R.string.open));
        } else {
            holder.icon.setAlpha(0.4f);
            holder.title.setText(holder.title.getContext().getString(R.string.install));
        }

        if (!LocaleManager.isEnglish()) {
            TextViewUtils.setScaledTextSize(holder.title, R.dimen.child_title, -1);
        }

        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener;
        // ACTION_MOVE is consumed with no change, so the click fires on ACTION_UP even if the
        // finger slid away.
        holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.itemLayout.setBackgroundResource(R.drawable.item_border_clicked);
                        holder.title.setBackgroundResource(R.color.bg_swipe_item_neutral);
                        // Mutating before setAlpha keeps the alpha change off the drawable state
                        // shared with other views using the same resource; 30 of 255 gives a faint
                        // pressed background.
                        holder.itemLayout.getBackground().mutate().setAlpha(30);
                        return true;
                    case MotionEvent.ACTION_UP:
                        holder.itemLayout.setBackgroundResource(R.drawable.item_border);
                        holder.title.setBackgroundResource(R.color.skin_black_appinfobg);
                        holder.itemLayout.getBackground().mutate().setAlpha(255); // 0 - 255
                        dispatchItemClick(v, item);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    // Other actions, such as cancel, restore the normal look without dispatching a
                    // click.
                    default:
                        holder.itemLayout.setBackgroundResource(R.drawable.item_border);
                        holder.title.setBackgroundResource(R.color.skin_black_appinfobg);
                        holder.itemLayout.getBackground().mutate().setAlpha(255);
                        return false;
                }
            }
        });

        String urlToLoad = "";
        String localPathToLoad = "";
        if ( item != null ) {
            String iconUrl = item.getIconUrl();

            boolean isValid = true;
            // A non-blank remote icon URL wins; Glide loads it and the method returns before the
            // local path is looked at.
            if ( StringUtils.isBlank( iconUrl ) ) {
                isValid = false;
            }
            else {
                urlToLoad =  iconUrl;
            }

            if ( isValid == true ) {
                Glide.with(context).load(urlToLoad).into(holder.icon);
                return;
            }

            // Fall back to the locally stored icon file
            String iconPath = item.getIconPath();
            // When both the URL and the local path are blank, the icon view keeps whatever image
            // the layout gave it.
            if ( StringUtils.isBlank( iconPath ) ) {
                Log.w( "TEST", "mIconPath is empty." );
                return;
            }

            // The stored path is trimmed of '"' characters and resolved under the app files
            // directory, e.g. icons/a.png becomes <filesDir>/icons/a.png.
            iconPath = StringUtils.trimChar(iconPath, '"');
            localPathToLoad = AppDataFiles.getFilesDirPath() + File.separator + iconPath;
            Glide.with(context).load(localPathToLoad).into(holder.icon);

            return;
        }
        Log.w("TEST", "item is empty");
    }

    public void bindViewHolderWithPayloads(final AppInfoViewHolder holder, final int position, List<Object> payloads) {
        // The base implementation forwards to onBindViewHolder(holder, position), so payload
        // updates end in a full bindAppInfo.
        super.onBindViewHolder(holder, position, payloads);
    }

    // Return the size of your dataset
    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppInfo((AppInfoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((AppInfoViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppInfoViewHolder(parent, viewType);
    }
}
