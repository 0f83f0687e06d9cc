/*
 * Keeps the logged-in user's session in static fields: a cached uid, a cached UserInfo and a flag
 * saying whether cookies should be attached. A password or SMS login clears cookies, calls the
 * login endpoint, sets the flag, then fetches the user info and stores it through saveUserInfo
 * into shared preferences, the Realm database and the push alias. Reads fall back from memory to
 * preferences for the uid and to the database for the UserInfo. clear undoes the per-user part of
 * this and clearAll also drops the saved phone and pattern hash. The forum permission checks read
 * the cached UserInfo.
 */
package com.evmetro.znj.login;

import com.evmetro.lib.utils.ListUtils;
import com.evmetro.lib.utils.StringUtils;
import com.evmetro.znj.BuildConfig;
import com.evmetro.znj.common.SharedPreferenceManager;
import com.evmetro.znj.common.jpush.JPushManager;
import com.evmetro.znj.db.RealmHelper;
import com.evmetro.znj.login.entity.DbUserInfo;
import com.evmetro.znj.login.entity.UserInfo;
import com.evmetro.znj.main.userinfo.UserService;
import com.evmetro.znj.util.Constants;
import com.evmetro.znj.util.RetrofitManager;
import com.evmetro.znj.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {

    /**
     * Values of 0 or below mean not loaded, which makes getUid reread preferences.
     */
    private static int uid;
    private static UserInfo userInfo;

    /**
     * Starts true, turned on after a successful login call and off by clear.
     */
    private static boolean needAttachCookie = true;

    /**
     * Logged in means a positive uid from memory or preferences, so a stored uid of 0 or below
     * counts as logged out.
     */
    public static boolean checkLoginState() {
        return getUid() > 0;
    }

    public static int getUid() {
        // clearUid sets -1, so the next call rereads preferences, which after clear no longer hold
        // a uid.
        if (uid <= 0) {
            uid = SharedPreferenceManager.instance().getUid();
        }
        return uid;
    }

    public static boolean hasSetPayPassword() {
        return SharedPreferenceManager.instance().getHasPayPassword();
    }

    /**
     * Removes the push alias, stored flags, uid and database user, but keeps the saved phone and
     * pattern hash for the next login.
     */
    public static void clear() {
        JPushManager.clearAlias();
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.instance();
        preferenceManager.removeRemainUnlockCount();
        preferenceManager.removeRealNameAuthorityState();
        preferenceManager.removeAuthInfo();
        preferenceManager.removeHasPayPassword();
        preferenceManager.removeUid();
        RealmHelper.deleteUserInfo();
        clearUid();
        clearUserInfo();

        // The session is gone, so cookies stop being attached until a login sets the flag again.
        LoginManager.setNeedAttachCookie(false);
    }

    public static void clearAll() {
        LoginManager.clear();
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.instance();
        preferenceManager.removePatternSha1();
        preferenceManager.removePhone();
    }

    private static void clearUid() {
        uid = -1;
    }

    private static void clearUserInfo() {
        userInfo = null;
    }

    public static boolean isNeedAttachCookie() {
        return needAttachCookie;
    }

    public static void setNeedAttachCookie(boolean needAttachCookie) {
        LoginManager.needAttachCookie = needAttachCookie;
    }

    public static Observable<UserInfo> getUserInfo(String phone, String password) {
        return getUserInfo(makePwdLoginParams(phone, password));
    }

    public static Observable<UserInfo> getUserInfo(String phone, String vcode, String code) {
        return getUserInfo(makeSmsLoginParams(phone, vcode, code));
    }

    /**
     * Order matters: old cookies are cleared before the login call, the attach flag is set true
     * only once the login reply maps without error, and only then is the user info requested and
     * saved; a failed login leaves the flag unchanged.
     */
    private static Observable<UserInfo> getUserInfo(Map<String, Object> params) {
        RetrofitManager retrofitManager = RetrofitManager.getInstance();
        retrofitManager.clearCookies();
        final UserService apiService = retrofitManager.getUserService();
        return apiService.login(Constants.Url.LOGIN, params).map(RxUtil.transformerBaseJson())
                .doOnNext(aBoolean -> LoginManager.setNeedAttachCookie(true))
                .flatMap(aBoolean -> apiService.getUserInfo()).map(RxUtil.transformerJson())
                .doOnNext(userInfo -> LoginManager.saveUserInfo(userInfo));
    }

    /**
     * logintype 1 marks a password login.
     */
    public static Map<String, Object> makePwdLoginParams(String phone, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("logintype", 1);
        params.put("loginname", phone);
        params.put("password", password);
        return params;
    }

    /**
     * logintype 2 marks an SMS code login; invitationCode is added only for a non-empty code, and
     * deviceType is always 2 here.
     */
    public static Map<String, Object> makeSmsLoginParams(String phone, String vcode, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("logintype", 2);
        params.put("loginname", phone);
        params.put("vcode", vcode);
        if (!StringUtils.isEmpty(code)) {
            params.put("invitationCode", code);
        }
        params.put("appType", BuildConfig.APP_TYPE);
        params.put("deviceType", 2);
        return params;
    }

    /**
     * Unlike the login path, this neither clears cookies nor changes the attach flag; the save
     * runs on the io thread.
     */
    public static Observable<UserInfo> getUserInfoFromServer() {
        return RetrofitManager.getInstance().getUserService().getUserInfo().map(RxUtil.transformerJson())
                .doOnNext(userInfo -> LoginManager.saveUserInfo(userInfo))
                .subscribeOn(Schedulers.io());
    }

    public static void saveUserInfo(UserInfo info) {
        // A null info re-saves the already cached user, so some user must be cached before calling
        // with null.
        if (null != info) {
            LoginManager.userInfo = info;
        }
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.instance();
        preferenceManager.setUid(userInfo.getUid());
        preferenceManager.setPhone(userInfo.getPhone());
        // Only bit 0 counts: a flag of 3 (binary 11) gives true, 2 (binary 10) gives false.
        preferenceManager.setHasPaypassword((userInfo.getHasSetPaypassword() & 0x01) == 0x01);
        preferenceManager.setHeadImgUrl(userInfo.getHeadImg());
        preferenceManager.setNickname(userInfo.getNickName());
        JPushManager.setAlias();
        DbUserInfo dbUserInfo = new DbUserInfo();
        // The user is copied into a Realm row so getUserInfo can rebuild it when the in-memory
        // copy is gone.
        dbUserInfo.cloneUserInfo(userInfo);
        RealmHelper.insertUserInfo(dbUserInfo);
    }

    public static Observable<UserInfo> getUserInfo() {
        // Observable.just(1) defers the lookup until subscription, on the schedulers
        // applySchedulers sets; memory wins over the database, and whichever result is emitted
        // becomes the cached user.
        return Observable.just(1).flatMap(integer -> {
            if (null != userInfo) {
                return Observable.just(userInfo);
            }
            return Observable.just(new UserInfo(RealmHelper.getUserInfo()));
        }).compose(RxUtil.applySchedulers()).
                doOnNext(info -> userInfo = info);
    }

    /**
     * Emits sectionId if it is in the user's Sq forum id list, otherwise 0.
     */
    public static Observable<Integer> checkSqPermission(int sectionId) {
        return getUserInfo()
                .flatMap(userInfo -> Observable.just(userInfo.getSqForumIdList()))
                .flatMap(sqForumIdList -> {
                    if (!ListUtils.isEmpty(sqForumIdList)) {
                        for (Integer forumId : sqForumIdList) {
                            // forumId is unboxed for the comparison, so values compare by number:
                            // sectionId 5 with list [3, 5] emits 5, an empty list emits 0, and
                            // sectionId 0 emits 0 either way.
                            if (forumId == sectionId) {
                                return Observable.just(forumId);
                            }
                        }
                    }
                    return Observable.just(0);
                })
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits sectionId if it is in the user's forum id list, otherwise 0.
     */
    public static Observable<Integer> checkFmPermission(int sectionId) {
        // Same check as checkSqPermission but against getForumIdList, and with no trailing
        // observeOn, so results come on the thread getUserInfo delivers on.
        return getUserInfo()
                .flatMap(new Function<UserInfo, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(UserInfo userInfo) throws Exception {
                        List<Integer> fmForumIdList = userInfo.getForumIdList();
                        if (!ListUtils.isEmpty(fmForumIdList)) {
                            for (Integer forumId : fmForumIdList) {
                                if (forumId == sectionId) {
                                    return Observable.just(forumId);
                                }
                            }
                        }
                        return Observable.just(0);
                    }
                });
    }
}
