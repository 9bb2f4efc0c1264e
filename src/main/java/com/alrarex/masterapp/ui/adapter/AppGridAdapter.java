/*
 * Shows the apps of one category in a RecyclerView grid and applies drag and swipe changes to that
 * list. CategoryAdapter builds one of these per category and hands it to a CategorySwipeCallback;
 * onItemMoved and onItemSwiped implement that callback's SwipeMoveListener. A move reorders the
 * list by adjacent swaps, then saves all apps and flags the category's app order as changed
 * through an AppRepositoryImpl, while a swipe only drops the item. Binding dims uninstalled apps
 * and loads each icon with Glide from a URL or from a file under the app's files directory.
 */
package com.alrarex.masterapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.listener.touch.CategorySwipeCallback;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.util.AppDataFiles;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.StringUtils;
import com.alrarex.masterapp.util.TextViewUtils;
import com.alrarex.masterapp.util.ToastUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter implements CategorySwipeCallback.SwipeMoveListener {

	/**
	 * The list handed to the constructor is stored itself, so swaps and removals here are seen by
	 * anyone else holding it.
	 */
	private List<AppInfo> appList;
	private int layoutId;
	private Context context;
	private Category category;
	private DisplayMetrics displayMetrics;
	private AppDataSource orderStore;


	/**
	 * context must be an Activity, because the constructor casts it to read display metrics and a
	 * ClassCastException follows otherwise. layoutId must inflate a view containing info_tv and
	 * iv_icon.
	 */
	public AppGridAdapter(Context context, int layoutId, Category category, List<AppInfo> data) {
		this.context = context;
		this.category = category;
		this.layoutId = layoutId;
		this.appList = data;
		this.displayMetrics = new DisplayMetrics();
		this.orderStore = new AppRepositoryImpl();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
	}

	public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
		// Replaces the stored context with the parent's, and Glide.with later uses this field.
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		AppViewHolder viewHolder = new AppViewHolder(view);

		return viewHolder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	    return createAppViewHolder(parent, viewType);
	}

	@Override
	public void onItemSwiped(int position) {
		// A swipe changes only the list and the view; unlike a move, nothing is saved to
		// orderStore. A position outside the list throws IndexOutOfBoundsException.
		appList.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {

		// Adjacent swaps carry the item one step at a time. Example: moving from 1 to 4 swaps
		// (1,2), (2,3), (3,4), so the item lands at 4 and the items at 2 to 4 shift up by one.
		// Moving from 4 to 1 takes the else loop, swapping (4,3), (3,2), (2,1).
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(appList, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(appList, i, i - 1);
			}
		}
		// Runs even when fromPosition equals toPosition. The whole list is persisted and the
		// category's app order is marked changed before the view is notified.
		orderStore.saveApps(appList);
		orderStore.setAppOrderChanged(this.category.getId(),true);

		// Called after the list is reordered so the view animates one move that matches the data.
		notifyItemMoved(fromPosition, toPosition);
	}

	public void bindViewHolder(AppViewHolder holder, int position) {

        // Turning off recycling keeps each holder tied to the position it was first bound to.
        holder.setIsRecyclable(false);

        // With no apps, a busy toast is shown and the holder is left unbound.
        if (appList == null || appList.size() <= 0) {
            Log.w("TEST", "AppInfo set is null.");
            ToastUtils.showToast(App.getContext(), App.getContext().getString(R.string.system_busy));
            return;
        }

        // 標示安裝與否
        if (appList.get(position) != null && appList.get(position).isInstall()) {
            // A null entry also takes the else branch, so it shows dimmed with the install label
            // before the null check below.
            holder.iconView.setAlpha(1.0f);
            holder.titleText.setText(holder.titleText.getContext()
                    .getString(R.string.open));
        } else {
            holder.iconView.setAlpha(0.4f);
            holder.titleText.setText(holder.titleText.getContext()
                    .getString(R.string.install));
        }

		// Only non-English locales get the scaled title size; English keeps the layout's size.
		if(!LocaleManager.isEnglish()) {
			TextViewUtils.setScaledTextSize(holder.titleText, R.dimen.child_title, -1);
		}

        AppInfo appInfo = appList.get(position);
        if (appInfo != null) {

            String iconUrl = appInfo.getIconUrl();
            boolean isUseUrl = false;

            // A blank URL falls back to the local icon path below.
            if (!StringUtils.isBlank(iconUrl)) {
                isUseUrl = true;
            } else {
                iconUrl = "";
            }

            if (isUseUrl) {
                Glide.with(this.context)
                        .load(iconUrl)
                        .into(holder.iconView);
            } else {
                String iconPath = appInfo.getIconPath();

                // With neither a URL nor a path, the method returns and the icon view keeps its
                // layout default.
                if(StringUtils.isBlank(iconPath)){
                    Log.w("TEST", "mIconPath is empty");
                    return;
                }

                // The path is the files directory, a separator, then iconPath passed through
                // StringUtils.trimChar with the double-quote character.
                String fullIconPath = AppDataFiles.getFilesDirPath() + File.separator + StringUtils.trimChar(iconPath,'"');
                Glide.with(this.context)
                        .load(fullIconPath)
                        .into(holder.iconView);
            }
        } else {
            Log.w("TEST", "AppInfo is null.");
            ToastUtils.showToast(App.getContext(), App.getContext().getString(R.string.system_busy));
        }
	}

    /**
     * RecyclerView.Adapter's default for this overload forwards to the two-argument
     * onBindViewHolder, so a payload update rebinds the whole item through bindViewHolder.
     */
    public void bindViewHolderWithPayloads(AppViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

	@Override
	public int getItemCount() {
		// appList must not be null, because it is dereferenced here before any bind runs.
		return appList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    bindViewHolder((AppViewHolder) holder, position);
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((AppViewHolder) holder, position, payloads);
    }

	/**
	 * The title and icon views are looked up once, when the holder is created, and reused on every
	 * bind.
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder {

		public TextView titleText;
		public ImageView iconView;

		public AppViewHolder(View view) {
			super(view);

			titleText = view.findViewById(R.id.info_tv);
			iconView = view.findViewById(R.id.iv_icon);
		}
	}
}
