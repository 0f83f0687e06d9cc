/*
 * Builds one Retrofit client lazily on the first getInstance call, with Gson for bodies and RxJava
 * 2 Observables for calls. Its cookie jar keeps every cookie the server sets in one process-wide
 * list and sends them all only while LoginManager says cookies are needed; clearCookies empties
 * the list. Each getter creates a new service proxy, and all proxies share this client and its
 * cookies.
 */
package com.evmetro.znj.util;

import com.evmetro.znj.BuildConfig;
import com.evmetro.znj.login.LoginManager;
import com.evmetro.znj.main.userinfo.UserService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One client for the app's server. The system property znj.host, when set, replaces
 * BuildConfig.HOST_URL as the base URL.
 */
public class RetrofitManager {
    private static RetrofitManager sInstance;
    /**
     * CopyOnWriteArrayList, because OkHttp calls the jar from its worker threads while
     * clearCookies may run on another thread.
     */
    private final List<Cookie> mCookies = new CopyOnWriteArrayList<>();
    private final Retrofit mRetrofit;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Appends without matching name or domain, so a cookie set twice is held, and
                // sent, twice.
                mCookies.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Returns every stored cookie whatever the request URL, or none at all.
                return LoginManager.isNeedAttachCookie() ? mCookies : Collections.emptyList();
            }
        }).build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("znj.host", BuildConfig.HOST_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized so that two threads calling at once cannot build two clients with separate
     * cookie lists.
     */
    public static synchronized RetrofitManager getInstance() {
        if (null == sInstance) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public ApiService getApiService() {
        return mRetrofit.create(ApiService.class);
    }

    public UserService getUserService() {
        return mRetrofit.create(UserService.class);
    }

    public void clearCookies() {
        mCookies.clear();
    }
}
