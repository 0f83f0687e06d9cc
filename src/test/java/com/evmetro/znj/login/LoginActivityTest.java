/*
 * Robolectric tests that fill in the login screen's fields and click its buttons by tag, then
 * check Toasts, messages, the activity's result and what LoginManager and Realm hold afterwards,
 * with replies coming from StandInServer. The io scheduler is replaced by trampoline so requests
 * run at once on the test thread, and each click idles the main looper so that results delivered
 * through AndroidSchedulers.mainThread are handled before the next assertion.
 */
package com.evmetro.znj.login;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.evmetro.lib.http.ExceptionEngine;
import com.evmetro.lib.http.exception.ApiException;
import com.evmetro.znj.StandInServer;
import com.evmetro.znj.common.presenter.VerifyCodePresenter;
import com.evmetro.znj.db.RealmHelper;
import com.evmetro.znj.login.entity.UserInfo;
import com.google.gson.JsonObject;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import retrofit2.HttpException;

/**
 * Runs the login screen's actions against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clears stored login state first; otherwise a login left by an earlier test would make
        // onCreate request user info and finish the screen.
        LoginManager.clearAll();
        mActivity = Robolectric.setupActivity(LoginActivity.class);
    }

    private TextView view(String label) {
        // Tags are compared with equals, so these labels must match the strings LoginActivity
        // passes to add.
        return mActivity.getWindow().getDecorView().findViewWithTag(label);
    }

    private void type(String label, String text) {
        view(label).setText(text);
    }

    private void click(String label) {
        view(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn(String phone, String password) {
        type("Phone", phone);
        type("Password", password);
        click("Log in with password");
    }

    @Test
    public void passwordLogin() {
        // A wrong password is expected to come back as a server error whose msg reaches the Toast
        // through ApiException.
        logIn("13800000001", "wrong");
        assertEquals("Wrong phone or password", ShadowToast.getTextOfLatestToast());
        // Phone 13800000002 is expected to hold several accounts, which arrives as the message
        // text, not a Toast.
        logIn("13800000002", "pass1002");
        assertEquals("This phone has several accounts: log in with an SMS code.", view("Message").getText());
        // A correct login should finish with RESULT_OK, store uid 1001 and the pay-password flag,
        // save the user row to Realm and set the push alias to the uid.
        logIn("13800000001", "pass1001");
        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(1001, LoginManager.getUid());
        assertTrue(LoginManager.hasSetPayPassword());
        assertEquals("13800000001", new UserInfo(RealmHelper.getUserInfo()).getPhone());
        // The log line gives sequence 1 and then alias 1001.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(log -> log.msg.equals("setAlias 1 1001")));
    }

    @Test
    public void smsLoginCreatesAccountForUnknownPhone() {
        type("Phone", "13900000000");
        click("Get SMS login code");
        assertEquals(VISIBLE, view("Invitation code").getVisibility());
        type("Verify code", "wrong");
        click("Log in with SMS code");
        assertEquals("Wrong verify code", ShadowToast.getTextOfLatestToast());
        type("Verify code", StandInServer.lastCode("13900000000", "login"));
        type("Invitation code", "ABC");
        click("Log in with SMS code");
        assertTrue(mActivity.isFinishing());
        // Index 3 is expected to be the account created here, after those held before the test;
        // its invitation code and uid should match what the app sent and stored.
        JsonObject account = StandInServer.ACCOUNTS.get(3);
        assertEquals("ABC", account.get("invitationCode").getAsString());
        assertEquals(account.get("uid").getAsInt(), LoginManager.getUid());
    }

    @Test
    public void smsLoginOfKnownPhone() {
        type("Phone", "13800000002");
        click("Get SMS login code");
        // A known phone keeps the invitation code field hidden.
        assertEquals(GONE, view("Invitation code").getVisibility());
        type("Verify code", StandInServer.lastCode("13800000002", "login"));
        click("Log in with SMS code");
        assertTrue(mActivity.isFinishing());
        assertEquals(1002, LoginManager.getUid());
    }

    @Test
    public void newDeviceCheck() {
        type("Phone", "13800000001");
        type("Password", "pass1001");
        click("Get new-device code");
        assertEquals("The verify code was sent.", view("Message").getText());
        type("Verify code", "wrong");
        click("Verify and log in");
        assertFalse(mActivity.isFinishing());
        type("Verify code", StandInServer.lastCode("13800000001", "login"));
        click("Verify and log in");
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void reopeningWhileLoggedInRefreshesUser() {
        logIn("13800000001", "pass1001");
        assertTrue(Robolectric.setupActivity(LoginActivity.class).isFinishing());
        LoginManager.clear();
        assertFalse(Robolectric.setupActivity(LoginActivity.class).isFinishing());
    }

    @Test
    public void onlyViewOverloadsMapErrors() {
        VerifyCodePresenter presenter = new VerifyCodePresenter();
        presenter.checkVCode("missing", "13800000001").test().assertError(HttpException.class);
        TestObserver<Boolean> observer = presenter.checkVCode("missing", "13800000001", mActivity).test();
        // The view overload delivers on the main thread, so the looper must be idled before the
        // error is seen.
        shadowOf(Looper.getMainLooper()).idle();
        observer.assertError(e -> ExceptionEngine.HTTP_ERROR == ((ApiException) e).getCode());
    }
}
