/*
 * Binds and unbinds this device's push alias: setAlias uses LoginManager's uid as the alias, and
 * both calls pass sequence 1.
 */
package com.evmetro.znj.common.jpush;

import com.evmetro.znj.App;
import com.evmetro.znj.login.LoginManager;

import cn.jpush.android.api.JPushInterface;

public class JPushManager {
    private static final int ALIAS_SEQUENCE = 1;

    public static void setAlias() {
        // Uid 1001, for example, gives alias "1001"; LoginActivityTest looks for the log "setAlias
        // 1 1001".
        JPushInterface.setAlias(App.getInstance(), ALIAS_SEQUENCE, String.valueOf(LoginManager.getUid()));
    }

    public static void clearAlias() {
        JPushInterface.deleteAlias(App.getInstance(), ALIAS_SEQUENCE);
    }
}
