/*
 * Reads and writes the signed-in user's fields in the private "user" preferences file. Each
 * instance() call builds a new object, but all of them share that one file, so a value written
 * through one is seen by the next. Every write uses apply, which updates the in-memory copy at
 * once and saves to disk in the background.
 */
package com.evmetro.znj.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmetro.znj.App;

public class SharedPreferenceManager {
    /**
     * Read at construction, so this class must not be used before App.onCreate has set the
     * instance, or getInstance() is null and this throws.
     */
    private final SharedPreferences mPreferences = App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);

    public static SharedPreferenceManager instance() {
        return new SharedPreferenceManager();
    }

    public int getUid() {
        // Gives 0 when no uid has been stored.
        return mPreferences.getInt("uid", 0);
    }

    public void setUid(int uid) {
        mPreferences.edit().putInt("uid", uid).apply();
    }

    public void removeUid() {
        remove("uid");
    }

    public boolean getHasPayPassword() {
        // Gives false when the key has never been written.
        return mPreferences.getBoolean("hasPayPassword", false);
    }

    public void setHasPaypassword(boolean hasPayPassword) {
        mPreferences.edit().putBoolean("hasPayPassword", hasPayPassword).apply();
    }

    public void removeHasPayPassword() {
        remove("hasPayPassword");
    }

    public void setPhone(String phone) {
        putString("phone", phone);
    }

    public void removePhone() {
        remove("phone");
    }

    public void setHeadImgUrl(String headImgUrl) {
        putString("headImgUrl", headImgUrl);
    }

    public void setNickname(String nickname) {
        putString("nickname", nickname);
    }

    public void removeRemainUnlockCount() {
        remove("remainUnlockCount");
    }

    public void removeRealNameAuthorityState() {
        remove("realNameAuthorityState");
    }

    public void removeAuthInfo() {
        remove("authInfo");
    }

    public void removePatternSha1() {
        remove("patternSha1");
    }

    private void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Removing a key that is not stored leaves the file unchanged.
     */
    private void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
