/*
 * Turns the server content list into local Category and AppInfo records and keeps them in step
 * with the repository and the in-memory store held by App. fetchContent sends the stored version,
 * or "0", to the repository and passes this object as the listener for the reply. A successful
 * reply builds categories, apps and their join records, writes them, stores the new version and
 * posts an event. saveCategoryOrder and saveApps push store changes back to the repository, while
 * loadFromDatabase fills the store from it and tells the view.
 */
package com.alrarex.masterapp.presenter.impl;

import android.support.v4.util.Pair;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.listener.AppContentListListener;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;
import com.alrarex.masterapp.entity.eventbus.CMSLoadFinishedEvent;
import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject;
import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject.PayloadBean.ContentListBean.AppListBean;
import com.alrarex.masterapp.listener.AppActionListener;
import com.alrarex.masterapp.listener.base.BaseListener;
import com.alrarex.masterapp.presenter.CategoryPresenter;
import com.alrarex.masterapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rebuilds local Category and AppInfo records from the server content list. The repository's
 * app list version is the last applied content version.
 */
public class CategoryPresenterImpl implements AppContentListListener, CategoryPresenter
{
    private String pendingVersion = "";
    private String lastVersion = "";

    private AppActionListener view;
    private AppDataSource repository;

    /**
     * Each instance builds its own AppRepositoryImpl; the view is used only by loadFromDatabase.
     */
    public CategoryPresenterImpl(AppActionListener view) {
        this.view = view;
        repository = new AppRepositoryImpl();
    }

    @Override
    public void fetchContent() {
        if (repository != null) {
            // A blank stored version is sent as "0", so a device with no stored version still
            // sends a numeric version.
            String lastVersion = repository.getAppListVersion();
            if (StringUtils.isBlank(lastVersion)) {
                lastVersion = "0";
            }

            // The reply comes back through this object's AppContentListListener methods rather
            // than as a return value.
            repository.fetchAppContentList(lastVersion, this);
        }
    }

    /**
     * Does nothing: the view is fixed by the constructor, so a later attachView call does not
     * replace it.
     */
    @Override
    public void attachView(BaseListener view) {
    }

    /**
     * Any null or blank step, or a result code other than "0", returns without writing anything,
     * so the stored version stays as it was.
     */
    @Override
    public void onAppContentListLoaded(GetAppContentListResponseObject response) {
        if (response != null) {
            String resultCode = response.getResultCode();
            if (!StringUtils.isBlank(resultCode)) {
                if (resultCode.equals("0")) {
                    GetAppContentListResponseObject.PayloadBean payload = response.getPayload();
                    if (payload == null) return;

                    String pendingVersion = payload.getVersionCode();
                    if (StringUtils.isBlank(pendingVersion)) return;

                    // The stored version is read again here rather than reused from fetchContent.
                    // Example: stored "9" and server "12" rebuild because "12" is longer; stored
                    // "13" and server "12" skip because "12" sorts lower at equal length; equal
                    // versions also skip.
                    String lastVersion = repository.getAppListVersion();
                    if (StringUtils.isBlank(lastVersion)) {
                        lastVersion = "0";
                    }

                    // Only rebuild the local content when the server has a newer version
                    if (pendingVersion.length() > lastVersion.length()
                            || pendingVersion.length() == lastVersion.length() && pendingVersion.compareTo(lastVersion) > 0) {
                        // Versions are whole numbers: a longer one is newer, and one of the same
                        // length is compared digit by digit.
                        List<GetAppContentListResponseObject.PayloadBean.ContentListBean> contentList = payload.getContentList();
                        List<Category> categories = new ArrayList<>();
                        List<Pair<Category, List<AppInfo>>> categoryGroups = new ArrayList<>();
                        // Local ids start at 1 on every rebuild. appId keeps counting across
                        // categories, so two categories with 2 and 3 apps give app ids 1-2 and
                        // 3-5, and category ids 1 and 2.
                        long categoryId = 1;
                        long appId = 1;
                        for (GetAppContentListResponseObject.PayloadBean.ContentListBean content : contentList) {
                            GetAppContentListResponseObject.PayloadBean.ContentListBean.CategoryInfoBean categoryInfo = content.getCategoryInfo();
                            // A content entry without category info is dropped along with its apps
                            // and does not use up a category id.
                            if (categoryInfo != null) {
                                Category category = new Category();
                                category.setId(categoryId);
                                category.setServerID(categoryInfo.getId());
                                category.setChineseName(categoryInfo.getNameZh());
                                category.setEnglishName(categoryInfo.getNameEn());
                                // Both the current and the default position start from the server
                                // display sequence; saveCategoryOrder later rewrites only the
                                // current one.
                                category.setPosition(categoryInfo.getDisplaySeq());
                                category.setDefault_position(categoryInfo.getDisplaySeq());
                                categories.add(category);

                                List<AppListBean> appList = content.getAppList();
                                List<AppInfo> apps = new ArrayList<AppInfo>();
                                // A null app list still yields the category, paired with an empty
                                // app list.
                                if (appList != null) {
                                    for (AppListBean appBean : appList) {
                                        AppInfo app = new AppInfo();
                                        app.setId(appId++);
                                        app.setServerID(appBean.getAppId());
                                        app.setVersion(appBean.getVersion());
                                        app.setChineseName(appBean.getNameZh());
                                        app.setEnglishName(appBean.getNameEn());
                                        app.setPkgName(StringUtils.getIdParam(appBean.getStorePath()));

                                        // The icon URL joins the payload's image prefix with
                                        // file2Path when present, otherwise file1Path, and stays
                                        // empty when neither exists.
                                        String iconUrl = "";
                                        if (appBean.getIconsPath() != null) {
                                            if (appBean.getIconsPath().getFile2Path() != null) {
                                                iconUrl = payload.getImagePathPrefix() + appBean.getIconsPath().getFile2Path();
                                            } else if (appBean.getIconsPath().getFile1Path() != null) {
                                                iconUrl = payload.getImagePathPrefix() + appBean.getIconsPath().getFile1Path();
                                            }
                                        }
                                        app.setIconUrl(iconUrl);
                                        app.setCategory(category);

                                        // The join record links this app's local id to its
                                        // category's local id and carries the app's display
                                        // sequence within that category.
                                        CategoryJoinAppInfo join = new CategoryJoinAppInfo();
                                        join.setCid(category.getId());
                                        join.setAid(app.getId());
                                        join.setPosition(appBean.getDisplaySeq());
                                        app.setCategoryJoinAppInfo(join);

                                        apps.add(app);
                                    }
                                }
                                categoryGroups.add(new Pair<Category, List<AppInfo>>(category, apps));

                                ++categoryId;
                            }
                        }

                        // Categories are written before their apps. After that, saveAppListVersion
                        // receives the new version. CMSLoadFinishedEvent is posted last, after all
                        // writes.
                        repository.updateCategories(categories);
                        for (Pair<Category, List<AppInfo>> pair : categoryGroups) {
                            List<AppInfo> apps = pair.second;
                            repository.saveCategoryApps(pair.first, apps);
                        }
                        repository.saveAppListVersion(pendingVersion);
                        EventBus.getDefault().post(new CMSLoadFinishedEvent());
                    }
                }
            }
        }
    }

    /**
     * Failure changes nothing, so the stored version is unchanged and the next fetchContent asks
     * with the same version.
     */
    @Override
    public void onAppContentListFailed(String errorMsg) {
    }

    @Override
    public void saveCategoryOrder() {
        // Positions are renumbered from 1 in the store's current list order, so an order of B, A,
        // C becomes B=1, A=2, C=3, and the whole list is written back.
        List<Category> categories = App.getAppInfoStore().getCategories();
        if (categories != null && categories.size() > 0) {
            int position = 1;
            for (Category category : categories) {
                category.setPosition(position++);
            }
            repository.updateCategories(categories);
        }
    }

    @Override
    public void saveApps() {
        // A null or empty list skips saveApps.
        List<AppInfo> apps = App.getAppInfoStore().getAllApps();
        if (apps != null && apps.size() > 0) {
            repository.saveApps(apps);
        }
    }

    @Override
    public void loadFromDatabase() {
        // view.onAction runs only when the repository returned groups, and only after the store
        // holds them.
        List<Pair<Category, List<AppInfo>>> categoryGroups = repository.getCategoryGroups();
        if (categoryGroups != null) {
            App.getAppInfoStore().setGroups(categoryGroups);
            view.onAction();
        }
    }
}
