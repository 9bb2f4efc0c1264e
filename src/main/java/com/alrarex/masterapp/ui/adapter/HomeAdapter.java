/*
 * Builds the home screen list: position 0 is an ad banner header and each following position is
 * one category row holding a nested four-column grid of apps. For every category the adapter keeps
 * an AppInfoAdapter and an ItemTouchHelper keyed by category id; these maps are filled in the
 * constructor and in reloadCategories, and onBindViewHolder only looks them up. The banner header
 * drives a ViewPager whose pages are built from AdBannerCache. Entries whose link contains "dummy"
 * are dropped from the pages, and both the tap handler and the auto-scroll correct their indexes
 * for that. A java.util.Timer advances the pager every five seconds while HomeFragment.isResumed
 * is true; stopBannerTimer cancels it.
 */
package com.alrarex.masterapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;
import com.alrarex.masterapp.data.AppInfoStore;
import com.alrarex.masterapp.data.listener.touch.CategorySwipeCallback;
import com.alrarex.masterapp.data.listener.touch.GroupSwipeCallback;
import com.alrarex.masterapp.listener.AppItemClickListener;
import com.alrarex.masterapp.ui.fragment.HomeFragment;
import com.alrarex.masterapp.util.AdBannerCache;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.ScreenUtils;
import com.alrarex.masterapp.util.StringUtils;
import com.alrarex.masterapp.util.TextViewUtils;
import com.alrarex.masterapp.entity.ADBannerObject;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for home screen main list: an ad banner header followed by one grid per category.
 */

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupSwipeCallback.GroupSwipeMoveListener {
    private HomeFragment fragment;
    private Context context;

    private List<Category> categories;
    private AppInfoStore dataSource;

    /**
     * Per-category grid adapters and touch helpers, keyed by Category id; a category missing here
     * has no grid adapter or touch helper to attach when its row is bound.
     */
    private Map<Long, AppInfoAdapter> adapters;
    private Map<Long, ItemTouchHelper> touchHelpers;

    private AppItemClickListener itemClickListener;

    /**
     * Banner list as last read in onBindViewHolder; the header tap handler indexes into it.
     */
    private List<ADBannerObject> banners;
    /**
     * Set by each BannerViewHolder constructor, so it refers to the pager of the most recently
     * created header.
     */
    private ViewPager bannerPager;
    private Timer bannerTimer;
    private TimerTask bannerTask;

    private int itemLayoutRes;

    private DisplayMetrics metrics;

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView defaultImage;

        public BannerViewHolder(View view) {
            super(view);

            defaultImage = view.findViewById(R.id.iv_defalut);
            // The pager is stored in the outer adapter field, not in the holder.
            bannerPager = view.findViewById(R.id.viewpager);
            //banner logic

            bannerPager.setOnTouchListener(touchListener);

            // Until banner pages exist, a locale-specific default image fills the header.
            if ( LocaleManager.isEnglish() == true ) {
                defaultImage.setImageResource(R.mipmap.hkt360_android_en_2);
            }
            else {
                defaultImage.setImageResource(R.mipmap.hkt360_android_tc_2);
            }
            defaultImage.setVisibility(View.VISIBLE);


        }

        /**
         * Turns a short tap on the pager into opening the current banner's link, while always
         * returning false so the pager still receives the events and can swipe.
         */
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            private int downX, downY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) motionEvent.getX();
                        downY = (int) motionEvent.getY();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    case MotionEvent.ACTION_UP:
                        int curX = (int) motionEvent.getX();
                        int curY = (int) motionEvent.getY();

                        // Movement under 50 pixels on both axes counts as a tap; larger movement
                        // falls out of the switch and returns false.
                        if (Math.abs(curX - downX) < 50 && Math.abs(curY - downY) < 50) {
                            try {
                                if (null != banners) {
                                    int mPagerCurrPos = bannerPager.getCurrentItem();
                                    int adBannerPos = mPagerCurrPos;
                                    int dummyPos = -1;
                                    int adBannerCnt = AdBannerCache.getInstance().getCurrentBanners().size();
                                    Log.e("adBanner", "mPagerCurrPos: " + mPagerCurrPos + ", adBannerPos:" + adBannerPos + ", dummyPos:" + dummyPos + ", adBannerCnt:" + adBannerCnt);

                                    //find dummy position
                                    for (int i = 0; i < adBannerCnt; i++) {
                                        Log.e("adBanner", "link(" + i + "):" + banners.get(i).getLinkURL());
                                        if (banners.get(i).getLinkURL().contains("dummy")) {
                                            dummyPos = i;
                                        }
                                    }

                                    //skip one position
                                    if (dummyPos >= 0 && mPagerCurrPos >= dummyPos) {
                                        adBannerPos++;
                                    }

                                    Log.e("adBanner", "mPagerCurrPos: " + mPagerCurrPos + ", adBannerPos:" + adBannerPos + ", dummyPos:" + dummyPos + ", adBannerCnt:" + adBannerCnt);
                                    ADBannerObject adBanObj = banners.get(adBannerPos);
                                    if (null != adBanObj) {
                                        //open linkURL
                                        String linkURL = adBanObj.getLinkURL();
                                        Log.e("adBanner", "mPagerCurrPos: " + mPagerCurrPos + ", adBannerPos:" + adBannerPos + ", linkURL:" + linkURL);
                                        if (!StringUtils.isBlank(linkURL)) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(linkURL));
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                            return false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                }
                return false;
            }
        };
    }

    /**
     * Row for one category: a title and a nested grid; the more icon is hidden on creation.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView recyclerView;
        private ImageView moreIcon;

        public CategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);
            recyclerView = v.findViewById(R.id.rv_grid);
            moreIcon = v.findViewById(R.id.tv_more);
            moreIcon.setVisibility(View.GONE);
        }

        /**
         * Hiding sets both GONE and a zero-size layout, so the parent list leaves no gap; showing
         * restores wrap-content height and full width. The early returns skip work when the view
         * already has the requested visibility.
         */
        public void setItemVisible(boolean itemVisible, boolean playAni, Context context) {
            if (itemVisible && itemView.getVisibility() == View.VISIBLE) return;
            if (!itemVisible && itemView.getVisibility() == View.GONE) return;

            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (itemVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);

            if (playAni && context != null) {
                // makeInAnimation with true slides the row in from the left.
                itemView.setAnimation(AnimationUtils.makeInAnimation(context, true));
            }
        }
    }

    /**
     * The context comes from the fragment and is cast to Activity, so the fragment must be
     * attached when the adapter is built. Category i is paired with store group i, so the category
     * list order must match the store's group order.
     */
    public HomeAdapter(HomeFragment fragment, int resource, AppInfoStore dataSource, final List<Category> categories, AppItemClickListener itemClickListener) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.dataSource = dataSource;
        this.categories = categories;

        adapters = new HashMap<>();
        touchHelpers = new HashMap<>();
        this.itemClickListener = itemClickListener;
        for (int i = 0; categories != null && i < categories.size(); i++) {
            Category cate = categories.get(i);
            List<AppInfo> appInfos = this.dataSource.getAppsInGroup(i);
            AppInfoAdapter adapter = new AppInfoAdapter(context, R.layout.appinfo_item, this.dataSource, cate, appInfos, i);
            adapter.setOnItemClickListener(this.itemClickListener);
            adapters.put(cate.getId(), adapter);

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CategorySwipeCallback(adapter, cate));
            touchHelpers.put(cate.getId(), itemTouchHelper);
        }
        itemLayoutRes = resource;

        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * The listener list is cleared first so repeated binds do not stack listeners. onPageSelected
     * calls startBannerTimer, which does nothing while a task already exists. The stop then start
     * at the end restarts the five-second wait from this setup.
     */
    private void setupBanner (ViewPager viewPager, final List<ImageView> images) {
        viewPager.setAdapter(new BannerPagerAdapter(images));
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                startBannerTimer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stopBannerTimer();
        startBannerTimer();
    }

    /**
     * The null check on bannerTask keeps one timer at a time. The first run is after 5000 ms, then
     * every 5000 ms, on the timer thread. A tick scrolls only when HomeFragment.isResumed is true.
     */
    private void startBannerTimer() {
        if (bannerTask == null) {
            bannerTimer = new Timer();
            bannerTask = new TimerTask() {
                @Override
                public void run() {
                    if (null != bannerTimer && HomeFragment.isResumed == true) {
                        scrollBannerToNext();
                    }
                }
            };
            bannerTimer.schedule(bannerTask, 5000, 5000);
        }
    }

    /**
     * ViewPager must be changed on the UI thread, so the page change is posted through the
     * fragment's activity. A detached fragment with no activity skips the tick.
     */
    private void scrollBannerToNext() {
        if (null != fragment) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (fragment.getActivity() == null) return;
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != bannerPager) {
                                int current = bannerPager.getCurrentItem();
                                // The page count is the cached banner count minus the entries
                                // whose link contains "dummy", matching the pages made by
                                // createBannerViews. With four banners, one dummy, the count is 3:
                                // from page 2, current becomes 3 and the pager wraps to page 0;
                                // from page 1 it moves to page 2.
                                int bannerListSize = AdBannerCache.getInstance().getCurrentBanners().size();
                                for (Map.Entry<String, ADBannerObject> entry : AdBannerCache.getInstance().getCurrentBanners().entrySet()) {
                                    if (entry.getValue().getLinkURL().contains("dummy")) bannerListSize--;
                                }
                                current++;
                                if (current == bannerListSize) {
                                    bannerPager.setCurrentItem(0);
                                } else {
                                    bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                                }
                            }
                        }
                    });
                    SystemClock.sleep(3000);
                }
            }).start();
        }
    }

    /**
     * Makes one ImageView per banner with a non-blank image URL and a link without "dummy"; null
     * entries are skipped. The result can be shorter than the input, and it is empty when the
     * input or App.getContext() is null.
     */
    public List<ImageView> createBannerViews(List<ADBannerObject> currentBanners) {
        List<ImageView> bannerViews = new ArrayList<>();
        if (null == currentBanners || null == App.getContext()) return bannerViews;
        //prepare web banner
        for (ADBannerObject adBanObj : currentBanners) {
            ImageView image = new ImageView(App.getContext());
            if (null != adBanObj && null != adBanObj.getImageURL() && !adBanObj.getImageURL().trim().equalsIgnoreCase("") && !adBanObj.getLinkURL().contains("dummy")) {
                image.setImageURI(Uri.parse(adBanObj.getImageURL()));
                bannerViews.add(image);
            }
        }

        return bannerViews;
    }

    public void refresh() {
        reloadCategories();
    }

    @Override
    public void onItemSwiped(int position) {

    }

    @Override
    public void onItemMoved(int source, int target) {
    }

    /**
     * Both maps are cleared and rebuilt from dataSource.getCategories(), again pairing category i
     * with group i, so the lookups in onBindViewHolder see fresh adapters keyed by the new ids.
     */
    public void reloadCategories() {
        touchHelpers.clear();
        adapters.clear();

        this.categories = this.dataSource.getCategories(); // Refresh categories data
        for (int i = 0; i < categories.size(); i++) {
            Category cate = categories.get(i);
            List<AppInfo> appInfos = this.dataSource.getAppsInGroup(i);
            AppInfoAdapter adapter = new AppInfoAdapter(context, R.layout.appinfo_item, this.dataSource, cate, appInfos, i);
            adapter.setOnItemClickListener(this.itemClickListener);
            adapters.put(cate.getId(), adapter);

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CategorySwipeCallback(adapter, cate));
            touchHelpers.put(cate.getId(), itemTouchHelper);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both references are nulled and startBannerTimer
     * then creates a new timer and task.
     */
    public void stopBannerTimer() {
        if (null != bannerTask) {
            bannerTask.cancel();
            bannerTask = null;
        }

        if (null != bannerTimer) {
            bannerTimer.purge();
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the banner header at position 0.
        return categories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the banner header, 0 a category row; onCreateViewHolder branches on the
        // same values.
        if (position == 0) return 1;
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are not recycled, so the banner pager and each nested grid stay bound to their
        // own positions.
        holder.setIsRecyclable(false);
        if (position == 0) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // Refreshes the list the tap handler reads. The default image is hidden only when at
            // least one banner page was built.
            banners = AdBannerCache.getInstance().getBannerList();

            List<ImageView> bannerViews = createBannerViews(banners);
            if (bannerViews.size() > 0) {
                bannerViewHolder.defaultImage.setVisibility(View.GONE);
            }
            setupBanner(bannerPager, bannerViews);
            return;
        } else {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            if (dataSource == null) return;
            // Adapter position p shows category p - 1 from the store, since position 0 is the
            // header.
            Category cate = dataSource.getCategory(position - 1);
            // A missing category hides only the grid and leaves the row's title view as it was.
            if (cate == null) {
                categoryViewHolder.recyclerView.setVisibility(View.GONE);
                return;
            }

            // A category with both names blank is collapsed, though binding continues below.
            if (StringUtils.isBlank(cate.getEnglishName().trim()) && StringUtils.isBlank(cate.getChineseName().trim())) {
                categoryViewHolder.setItemVisible(false, false, context);
            }

            categoryViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

            // A category id absent from the map gives a null adapter, and then the touch helper
            // lookup returns null too.
            AppInfoAdapter adapter = adapters.get(cate.getId());
            if (LocaleManager.isEnglish()) {
                categoryViewHolder.title.setText(cate.getEnglishName());
            } else {
                categoryViewHolder.title.setText(cate.getChineseName());
                // Chinese titles are rescaled; English titles keep the layout size.
                TextViewUtils.setScaledTextSize(categoryViewHolder.title, R.dimen.group_title, -1);
            }

            categoryViewHolder.recyclerView.setAdapter(adapter);
            categoryViewHolder.recyclerView.setVisibility(View.VISIBLE);

            ItemTouchHelper touchHelper = touchHelpers.get(cate.getId());
            // Attaching gives the nested grid the swipe and drag handling of this category's
            // CategorySwipeCallback.
            touchHelper.attachToRecyclerView(categoryViewHolder.recyclerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // create a new view
            View header = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_adbanner_header_new, parent, false);
            FrameLayout bannerLayout = (FrameLayout) header;

            int screenWidth = ScreenUtils.getScreenWidth(App.getContext());
            // The header is sized to the screen width and about one third of it, e.g. 1080 px wide
            // gives a height of 359 px.
            int bannerHeight = (screenWidth / 3) - 1;
            ViewGroup.LayoutParams lp = bannerLayout.getLayoutParams();
            lp.width = screenWidth;
            lp.height = bannerHeight;
            bannerLayout.setLayoutParams(lp);

            BannerViewHolder bannerViewHolder = new BannerViewHolder(header);
            return bannerViewHolder;
        } else {
            // The parent's context replaces the stored one, and later binds use it for the grid
            // layout managers.
            context = parent.getContext();
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayoutRes, parent, false);
            CategoryViewHolder catVh = new CategoryViewHolder(v);
            return catVh;
        }
    }

}
