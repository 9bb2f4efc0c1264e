/*
 * Fetches one ad banner description over Retrofit, then makes its image available as a local file.
 * fetchBanner builds the request from the current language and a random number and enqueues it.
 * The response body is parsed into an ADBannerObject, tagged with that language and passed to
 * downloadBannerImage. That method reuses a cached file named after the image URL's last path
 * segment, or downloads the bitmap with OkHttpUtils and saves it in the banner cache directory.
 */
package com.alrarex.masterapp.data.repository;

import android.graphics.Bitmap;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alrarex.masterapp.data.BannerRepository;
import com.alrarex.masterapp.data.listener.BannerImageListener;
import com.alrarex.masterapp.api.ApiService;
import com.alrarex.masterapp.entity.ADBannerObject;
import com.alrarex.masterapp.util.AppDataFiles;
import com.alrarex.masterapp.util.LocaleManager;
import com.alrarex.masterapp.util.image.BitmapSaver;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * fetchBanner starts a banner fetch. The listener is called only after an image file is
 * available. Request, parse and download failures are only logged.
 */
public class AdBannerRepository implements BannerRepository {

    @Override
    public void fetchBanner(final BannerImageListener listener) {
        // The base URL comes from the masterapp.banner.url system property, falling back to a
        // fixed default.
        ApiService apiService = ServiceFactory.getCustomInstance(System.getProperty("masterapp.banner.url", "http://203.0.113.16/"), 0).createCustomService(ApiService.class);

        // Any locale other than English is sent as "ch".
        String lang;
        if (LocaleManager.isEnglish()) {
            lang = "en";
        } else {
            lang = "ch";
        }
        Random random = new Random();
        // A new value from 0 to 999999 on each call, passed as the last argument to getBanners.
        int rand = random.nextInt(1000000);
        Call<String> call = apiService.getBanners("32", "1", "android", lang, rand + "");
        // This catch covers building the logged URL and enqueuing; errors inside the callbacks are
        // caught there instead.
        try {
            Log.e("Test", "请求ADBanner：" + call.request().url().toString());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    final String adData = response.body();
                    try {
                        // Parsing and downloadBannerImage share this try, so a bad body, or an
                        // image URL that breaks file-name extraction, is logged and the listener
                        // is not called.
                        final ADBannerObject adBannerObject = new ADBannerObject(adData);
                        adBannerObject.setLang(lang);
                        Log.e("Test", "下载ADBanner Image：" + adBannerObject.getImageURL());
                        downloadBannerImage(adBannerObject, listener);
                    } catch (Exception e) {
                        Log.e("Test", "Exception：" + e.getMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("Test", "下载ADBanner Image：" + " Failure:" + t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e("Test", "Exception：" + e.getMessage());
            e.printStackTrace();
        }

    }

    public void downloadBannerImage(final ADBannerObject adBannerObject, final BannerImageListener listener) {
        String imageURL = adBannerObject.getImageURL();
        // The name keeps its leading slash and is appended to the cache directory as is: for
        // ".../img/top.png" it is "/top.png".
        final String fileName = imageURL.substring(imageURL.lastIndexOf('/'));
        String imagePath = AppDataFiles.getBannerCacheDir() + fileName;
        File file = new File(imagePath);
        if (file.exists()) {
            // A zero-length file is deleted and the call ends without calling the listener; the
            // next call finds no file and downloads the image again.
            if (file.length() == 0){
                file.delete();
                return;
            }
            listener.onBannerImageSaved(imagePath, adBannerObject);
        } else {
            try {
                OkHttpUtils.get().url(imageURL).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Log.e("Test", "Exception：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        try {
                            // Saved under the same fileName the cache check built; the listener
                            // receives the path BitmapSaver returns.
                            String imagePath = BitmapSaver.saveBitmap(bitmap, AppDataFiles.getBannerCacheDir(), fileName, false);
                            listener.onBannerImageSaved(imagePath, adBannerObject);
                        } catch (IOException e) {
                            Log.e("Test", "Exception：" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("Test", "Exception：" + e.getMessage());
                e.printStackTrace();
            }
        }


    }

}
