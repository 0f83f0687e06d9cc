package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush Android SDK, which no registry here serves: it only logs the alias calls.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /**
     * Only logs, unlike the JPush SDK, which registers the alias with its service.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
    }
}
