package com.alrarex.masterapp.data.repository;

import a.x;

import c.a.a.i;
import c.f;
import c.s;

public class ServiceFactory {

    private s defaultRetrofit;
    private s urlRetrofit;
    private s customRetrofit;
    private static ServiceFactory defaultInstance;
    private static ServiceFactory urlInstance;
    private static ServiceFactory customInstance;

    private ServiceFactory() {

        x.a_2 clientBuilder = com.zhy.a.a.a_2.a()
                                        .b()
                                        .A();
        defaultRetrofit = new s.a_2().a(clientBuilder.a()).a("http://203.0.113.10/app/").a(c.b.a.a_2.a()).a(i.a()).a();
    }

    private ServiceFactory(String url) {

        x.a_2 clientBuilder = com.zhy.a.a.a_2.a()
                                        .b()
                                        .A();
        urlRetrofit = new s.a_2().a(clientBuilder.a()).a(url).a(c.b.a.a_2.a()).a(i.a()).a();
    }

    private ServiceFactory(String url, f.a_2 factory, c.c_2.a_2 adapterFactory) {

        x.a_2 clientBuilder = com.zhy.a.a.a_2.a()
                                        .b()
                                        .A();

        customRetrofit = new s.a_2().a(clientBuilder.a()).a(url).a(factory).a(adapterFactory).a();
    }

    public static ServiceFactory getDefaultInstance() {
        if (defaultInstance == null) {
            synchronized (ServiceFactory.class) {
                defaultInstance = new ServiceFactory();
            }
        }
        return defaultInstance;
    }

    public static ServiceFactory getUrlInstance(String url) {
        if (urlInstance == null) {
            synchronized (ServiceFactory.class) {
                urlInstance = new ServiceFactory(url);
            }
        }
        return urlInstance;
    }

    public static ServiceFactory getCustomInstance(String url, int type) {
        if (customInstance == null) {
            synchronized (ServiceFactory.class) {
                if (type == 0)
                    customInstance = new ServiceFactory(url, c.b.b.c_2.a(), i.a());
            }
        }
        return customInstance;
    }

    public <T> T createService(Class<T> serviceClass) {

        return defaultRetrofit.a(serviceClass);
    }

    public <T> T createServiceForUrl(Class<T> serviceClass) {

        return urlRetrofit.a(serviceClass);
    }

    public <T> T createCustomService(Class<T> serviceClass) {

        return customRetrofit.a(serviceClass);
    }
}
