/*
 * Robolectric tests of LoginManager's storage: saving a user sets the login state, uid,
 * pay-password flag and a Realm copy; clear and clearAll drop different preference keys; the
 * forum-permission checks; and the SMS login parameters. The io and computation schedulers run on
 * the test thread and first idles the main looper, so Observable results can be read straight
 * away.
 */
package com.evmetro.znj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.evmetro.znj.App;
import com.evmetro.znj.db.RealmHelper;
import com.evmetro.znj.login.entity.UserInfo;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        LoginManager.clearAll();
    }

    private static void save(int hasSetPaypassword) {
        // Gson's fromJson reads leniently, which allows the unquoted names and single quotes; only
        // hasSetPaypassword changes between tests.
        LoginManager.saveUserInfo(new Gson().fromJson("{uid:7,phone:'13800000007',sqForumIdList:[4],forumIdList:[12],"
                + "hasSetPaypassword:" + hasSetPaypassword + "}", UserInfo.class));
    }

    private static <T> T first(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first emitted value and throws IndexOutOfBoundsException if nothing was
        // emitted.
        return observer.values().get(0);
    }

    @Test
    public void saveUserInfoStoresLoginStateAndRealmCopy() throws Exception {
        save(3);
        assertTrue(LoginManager.checkLoginState());
        assertEquals(7, LoginManager.getUid());
        assertTrue(LoginManager.hasSetPayPassword());
        // Clearing the private static userInfo cache by reflection makes getUserInfo read the
        // Realm copy; renaming that field breaks this test with NoSuchFieldException.
        Field cached = LoginManager.class.getDeclaredField("userInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals("13800000007", first(LoginManager.getUserInfo()).getPhone());
        // A saved 2 is expected to turn the pay-password flag back off.
        save(2);
        assertFalse(LoginManager.hasSetPayPassword());
    }

    @Test
    public void clearKeepsPhoneAndPatternThatClearAllDrops() {
        save(1);
        // Mode 0 is Context.MODE_PRIVATE; this is the same "user" file that
        // SharedPreferenceManager writes.
        SharedPreferences preferences = App.getInstance().getSharedPreferences("user", 0);
        preferences.edit().putString("patternSha1", "sha1").apply();
        LoginManager.clear();
        assertFalse(LoginManager.checkLoginState());
        assertFalse(LoginManager.hasSetPayPassword());
        assertFalse(LoginManager.isNeedAttachCookie());
        assertNull(RealmHelper.getUserInfo());
        assertEquals("13800000007", preferences.getString("phone", null));
        assertEquals("sha1", preferences.getString("patternSha1", null));
        LoginManager.clearAll();
        assertNull(preferences.getString("phone", null));
        assertNull(preferences.getString("patternSha1", null));
    }

    @Test
    public void permissionsMatchOnlyListedSections() {
        save(0);
        // With sqForumIdList [4] and forumIdList [12], each check should emit the id when it is in
        // its own list and 0 otherwise, so checkSqPermission(12) gives 0 although 12 is in
        // forumIdList.
        assertEquals(4, (int) first(LoginManager.checkSqPermission(4)));
        assertEquals(0, (int) first(LoginManager.checkSqPermission(12)));
        assertEquals(12, (int) first(LoginManager.checkFmPermission(12)));
        assertEquals(0, (int) first(LoginManager.checkFmPermission(4)));
    }

    @Test
    public void smsLoginParamsOmitEmptyInvitationCode() {
        assertEquals("ABC", LoginManager.makeSmsLoginParams("13800000007", "123456", "ABC").get("invitationCode"));
        // An empty invitation code is expected to be left out of the map, not sent as an empty
        // field.
        assertFalse(LoginManager.makeSmsLoginParams("13800000007", "123456", "").containsKey("invitationCode"));
    }
}
