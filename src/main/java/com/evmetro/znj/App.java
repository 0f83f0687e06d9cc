/*
 * Keeps the running Application in a static field so code without a Context, such as the
 * preferences and push helpers, can reach it.
 */
package com.evmetro.znj;

import android.app.Application;

import io.realm.Realm;

public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        sInstance = this;
        Realm.init(this);
    }
}
