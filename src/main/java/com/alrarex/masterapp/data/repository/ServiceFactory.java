/*
 * Caches up to three Retrofit setups, each on its own factory instance and built over a client
 * derived from the shared OkHttpUtils client. The default setup takes its base URL from a system
 * property and converts with Gson. The URL and custom setups are rebuilt whenever a different base
 * URL is requested. Callers first get an instance from a static getter and then call the matching
 * create method, since each instance fills only its own Retrofit field.
 */
package com.alrarex.masterapp.data.repository;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {

    private Retrofit defaultRetrofit;
    private Retrofit urlRetrofit;
    private Retrofit customRetrofit;
    /**
     * volatile lets the double-checked creation in the getters publish fully built instances to
     * other threads.
     */
    private static volatile ServiceFactory defaultInstance;
    private static volatile ServiceFactory urlInstance;
    private static volatile ServiceFactory customInstance;

    private ServiceFactory() {

        OkHttpClient.Builder clientBuilder = OkHttpUtils.getInstance()
                                        .getOkHttpClient()
                                        .newBuilder();
        defaultRetrofit = new Retrofit.Builder().client(clientBuilder.build()).baseUrl(System.getProperty("masterapp.cms.url", "http://203.0.113.10/app/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    private ServiceFactory(String url) {

        OkHttpClient.Builder clientBuilder = OkHttpUtils.getInstance()
                                        .getOkHttpClient()
                                        .newBuilder();
        urlRetrofit = new Retrofit.Builder().client(clientBuilder.build()).baseUrl(url).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    private ServiceFactory(String url, Converter.Factory factory, CallAdapter.Factory adapterFactory) {

        OkHttpClient.Builder clientBuilder = OkHttpUtils.getInstance()
                                        .getOkHttpClient()
                                        .newBuilder();

        customRetrofit = new Retrofit.Builder().client(clientBuilder.build()).baseUrl(url).addConverterFactory(factory).addCallAdapterFactory(adapterFactory).build();
    }

    private static boolean servesUrl(Retrofit retrofit, String url) {
        // Compares the string form of the Retrofit base URL exactly with the requested one.
        return retrofit.baseUrl().toString().equals(url);
    }

    public static ServiceFactory getDefaultInstance() {
        if (defaultInstance == null) {
            synchronized (ServiceFactory.class) {
                if (defaultInstance == null)
                    defaultInstance = new ServiceFactory();
            }
        }
        return defaultInstance;
    }

    public static ServiceFactory getUrlInstance(String url) {
        // The check is repeated inside the lock so that two threads asking for the same new URL
        // build only one instance.
        if (urlInstance == null || !servesUrl(urlInstance.urlRetrofit, url)) {
            synchronized (ServiceFactory.class) {
                if (urlInstance == null || !servesUrl(urlInstance.urlRetrofit, url))
                    urlInstance = new ServiceFactory(url);
            }
        }
        return urlInstance;
    }

    /**
     * Only type 0 builds a new instance, one that converts with the scalars converter; any other
     * type returns whatever instance is already cached.
     */
    public static ServiceFactory getCustomInstance(String url, int type) {
        if (customInstance == null || !servesUrl(customInstance.customRetrofit, url)) {
            synchronized (ServiceFactory.class) {
                if (type == 0 && (customInstance == null || !servesUrl(customInstance.customRetrofit, url)))
                    customInstance = new ServiceFactory(url, ScalarsConverterFactory.create(), RxJavaCallAdapterFactory.create());
            }
        }
        return customInstance;
    }

    public <T> T createService(Class<T> serviceClass) {

        return defaultRetrofit.create(serviceClass);
    }

    /**
     * Works only on an instance from getUrlInstance; instances from the other getters leave this
     * Retrofit unset.
     */
    public <T> T createServiceForUrl(Class<T> serviceClass) {

        return urlRetrofit.create(serviceClass);
    }

    public <T> T createCustomService(Class<T> serviceClass) {

        return customRetrofit.create(serviceClass);
    }
}
