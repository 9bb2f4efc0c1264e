/*
 * Shows a header followed by one row per category, each row holding a four-column grid of that
 * category's apps, and lets whole categories be dragged into a new order. The constructor builds
 * one AppGridAdapter and one ItemTouchHelper for each category and keys both by category id, so
 * every bind of a row reuses the same pair. Rows read their categories from the App's
 * AppInfoStore, while the per-category pairs come from the list passed in; the two are joined by
 * id at bind time. A move swaps adjacent entries, then persists the order and notifies the view
 * only if the save succeeds.
 */
package com.alrarex.masterapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.data.listener.touch.CategorySwipeCallback;
import com.alrarex.masterapp.data.listener.touch.GroupSwipeCallback;
import com.alrarex.masterapp.data.listener.touch.LongPressTouchListener;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.StringUtils;
import com.alrarex.masterapp.util.TextViewUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter implements GroupSwipeCallback.GroupSwipeMoveListener {

	private AppInfoStore dataManager;
	private List<Category> categories;
	/**
	 * Keyed by category id; a second category with the same id replaces the earlier adapter, and
	 * likewise for touchHelpers.
	 */
	private Map<Long,AppGridAdapter> appAdapters;
	private Map<Long,ItemTouchHelper> touchHelpers;
	private int layoutId;
	private Context context;
	private DisplayMetrics displayMetrics;
	private AppDataSource orderStore;


	/**
	 * The i-th entry of data is paired with dataManager.getAppsInGroup(i), so each app list is
	 * matched to its category by position, not by id. context must be an Activity because of the
	 * cast at the end of the constructor.
	 */
	public CategoryAdapter(Context context, int layoutId, List<Category> data) {

		this.context = context;

		this.dataManager = App.getAppInfoStore();
		// This is the store's list itself, so the removals and swaps below change the store's
		// categories too.
		this.categories = dataManager.getCategories();

		this.appAdapters = new HashMap<>();
		this.touchHelpers = new HashMap<>();


		orderStore = new AppRepositoryImpl();

		for(int i = 0; i < data.size(); i++){
			Category category = data.get(i);

			List<AppInfo> appInfoList = dataManager.getAppsInGroup(i);
			AppGridAdapter appAdapter = new AppGridAdapter(context, R.layout.appinfo_item, category, appInfoList);
			appAdapters.put(category.getId(),appAdapter);

			ItemTouchHelper touchHelper = new ItemTouchHelper(new CategorySwipeCallback(appAdapter,category));
			touchHelpers.put(category.getId(),touchHelper);
		}

		this.layoutId = layoutId;
		this.displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
	}

	public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {

        // viewType 1 is only returned for position 0, so only the header uses cus_guide_header;
        // its holder leaves titleText and gridView null.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cus_guide_header, parent, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view, true);
            return viewHolder;
        } else {
            context = parent.getContext();
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view, false);
            return viewHolder;
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	    return createCategoryViewHolder(parent, viewType);

	}

	@Override
	public void onItemSwiped(int position) {
		// The category is dropped from the list and the view only; no order is saved.
		categories.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
		// 移動
		// If moving a group from or to the first position, return.
		if(fromPosition == 0 || toPosition == 0){
			return;
		}else if (fromPosition < toPosition) {
			// Example: moving from 2 to 5 swaps (2,3), (3,4), (4,5), so the category at 2 lands at
			// 5 and those at 3 to 5 shift up by one; the else loop mirrors this for upward moves.
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(categories, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(categories, i, i - 1);
			}
		}

		// 刷新
		if(orderStore.saveCategoryOrder(categories) ){
            // Only a change the store reports as saved marks the order as changed and tells the
            // view about the move.
            orderStore.setCategoryOrderChanged(true);
            notifyItemMoved(fromPosition, toPosition);
        }
	}

	public void bindViewHolder(CategoryViewHolder holder, int position) {

        // Each row holder stays bound to one position, since it is never handed to another row.
        holder.setIsRecyclable(false);
		// position 0 is the header
		if(position == 0) {
			// Because the header takes position 0, categories.get(0) is never shown as a row.
			return;
		}
		if (categories.get(position) != null)
			holder.titleText.setText(categories.get(position).getChineseName());

		final Category category = categories.get(position);
		if (category == null) {
			holder.gridView.setVisibility(View.GONE);
			return;
		}

		// Both names must be non-null, since trim is called on them before isBlank. When both are
		// blank the row is collapsed to zero size, yet the grid below is still bound.
		if(StringUtils.isBlank(category.getEnglishName().trim()) && StringUtils.isBlank(category.getChineseName().trim())){
			holder.setItemVisible(false, false, this.context);
		}

		// A fresh four-column layout manager is set on every bind.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 4);
		holder.gridView.setLayoutManager(gridLayoutManager);
		// The same adapter instance from the constructor is reused on each bind, so the grid keeps
		// its list and any reordering.
		AppGridAdapter appAdapter = appAdapters.get(category.getId());

		if(LocaleManager.isEnglish()){
			holder.titleText.setText(categories.get(position).getEnglishName());
		} else {
			holder.titleText.setText(categories.get(position).getChineseName());
			TextViewUtils.setScaledTextSize(holder.titleText,R.dimen.group_title,-1);
		}

		holder.gridView.setAdapter(appAdapter);
		holder.gridView.setVisibility(View.VISIBLE);

		ItemTouchHelper touchHelper = touchHelpers.get(category.getId());
		// ItemTouchHelper detaches itself from any RecyclerView it was attached to before, so the
		// helper follows this row's grid.
		touchHelper.attachToRecyclerView(holder.gridView);

		// A show-press on an app starts its drag at once; tap and long press do nothing.
		holder.gridView.addOnItemTouchListener(new LongPressTouchListener(holder.gridView) {
			@Override
			public void onTapItem(RecyclerView.ViewHolder vh) {

			}

			@Override
			public void onShowPressItem(RecyclerView.ViewHolder vh) {
				// category is final and captured, so the drag always uses the helper of the
				// category this row was bound to.
				touchHelpers.get(category.getId()).startDrag(vh);
			}

			@Override
			public void onLongPressItem(RecyclerView.ViewHolder vh) {

			}
		});
	}

	@Override
	public int getItemCount() {
		// The count includes the header, because position 0 is drawn as the header in place of
		// categories.get(0).
		return categories.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the header type 1; every other position is a category row of type 0.
		if(position == 0){
			return 1;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

	    bindViewHolder((CategoryViewHolder) holder, position);
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder {

		public TextView titleText;
		public RecyclerView gridView;

		/**
		 * Header views lack tv_title and rv_grid, so for a header both fields stay null.
		 */
		public CategoryViewHolder(View view, boolean isHeader) {
			super(view);

			if(!isHeader) {
				titleText = view.findViewById(R.id.tv_title);
				gridView = view.findViewById(R.id.rv_grid);
			}
		}

		/**
		 * Returns early when the item is already in the requested state. Hiding sets GONE and
		 * shrinks the item to 0 by 0 so it takes no space in the list; showing restores
		 * wrap-content height and full width. The slide-in-from-left animation runs only when
		 * withAnimation is true and context is not null.
		 */
		public void setItemVisible(boolean visible, boolean withAnimation, Context context) {

			if ((visible == true && itemView.getVisibility() == View.VISIBLE)
					|| (visible == false
					&& itemView.getVisibility() == View.GONE))
				return; // 不需更新 Visible 屬性

			// itemView must be a direct child of a RecyclerView, or this cast to
			// RecyclerView.LayoutParams fails.
			RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView
					.getLayoutParams();

			if (visible) {
				param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				param.width = ViewGroup.LayoutParams.MATCH_PARENT;
				itemView.setVisibility(View.VISIBLE);
			} else {
				itemView.setVisibility(View.GONE);
				param.height = 0;
				param.width = 0;
			}

			// Setting the params again makes the changed size take effect on the next layout.
			itemView.setLayoutParams(param);

			if (withAnimation && context != null) {
				itemView.setAnimation(AnimationUtils.makeInAnimation(context, true));
			}
		}
	}
}
