/*
 * Drives the login screens, using the verify-code helpers it inherits and LoginManager's login
 * Observables. It reports to up to three views: the main login view given to the constructor, plus
 * optional SMS and illegal-phone views, each handed this presenter when set. Every request is
 * registered through addSubscribe, and most are wrapped in RxUtil.transformerRetryWhen with the
 * view they report to. Each ends in a SimpleDisposableObserver whose onNext tells the view about
 * success.
 */
package com.evmetro.znj.login;

import com.evmetro.lib.http.exception.ApiException;
import com.evmetro.znj.BuildConfig;
import com.evmetro.znj.common.SimpleDisposableObserver;
import com.evmetro.znj.common.presenter.VerifyCodePresenter;
import com.evmetro.znj.login.entity.UserInfo;
import com.evmetro.znj.login.entity.UserStateInfo;
import com.evmetro.znj.util.Constants;
import com.evmetro.znj.util.RetrofitManager;
import com.evmetro.znj.util.RxUtil;

public class LoginPresenter extends VerifyCodePresenter implements LoginContract.Presenter {
    private LoginContract.View mView;
    private LoginContract.PhoneSmsView mPhoneSmsView;
    private LoginContract.IllegalPhoneView mIllegalPhoneView;

    public LoginPresenter(LoginContract.View view) {
        this.mView = view;
    }

    /**
     * Must be called before obtainVerifyCodeBySmsLogin, which reports to this view without a null
     * check.
     */
    public void setPhoneSmsView(LoginContract.PhoneSmsView phoneSmsView) {
        mPhoneSmsView = phoneSmsView;
        mPhoneSmsView.setPresenter(this);
    }

    public void setIllegalPhoneView(LoginContract.IllegalPhoneView illegalPhoneView) {
        mIllegalPhoneView = illegalPhoneView;
        mIllegalPhoneView.setPresenter(this);
    }

    @Override
    public void getUserInfo() {
        // Sets the attach flag first, as a login does, before asking the server for the user info.
        LoginManager.setNeedAttachCookie(true);
        //需要重试
        addSubscribe(LoginManager.getUserInfoFromServer()
                .compose(RxUtil.transformerRetryWhen(mView))
                .subscribeWith(new SimpleDisposableObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        mView.showLoginSuccess();
                    }
                })
        );
    }

    @Override
    public void obtainVerifyCode(String phone, String type) {
        addSubscribe(super.obtainVCode(Constants.Url.OBTAIN_VERIFY_CODE, phone, type,
                mView)
                .subscribeWith(new SimpleDisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // Only the "login" type reports back, and only when an illegal-phone view
                        // was set; other types finish without a callback.
                        if ("login".equals(type)) {
                            if (null != mIllegalPhoneView) {
                                mIllegalPhoneView.sendVerifyCodeSuccess();
                            }
                        }
                    }
                }));
    }

    @Override
    public void obtainVerifyCodeBySmsLogin(String phone, String type) {
        //need to do retry for network failed
        addSubscribe(RetrofitManager.getInstance().getApiService().obtainVerifyCode2(Constants.Url.OBTAIN_VERIFY_CODE, phone, type, BuildConfig.APP_TYPE)
                .map(RxUtil.transformerJson())
                .compose(RxUtil.transformerRetryWhen(mPhoneSmsView))
                .subscribeWith(new SimpleDisposableObserver<UserStateInfo>() {
                    @Override
                    public void onNext(UserStateInfo userStateInfo) {
                        mPhoneSmsView.showNewUser(userStateInfo.isNewUser());
                    }
                }));
    }

    @Override
    public void submitLoginRequest(String phone, String password) {
        //需要重试
        addSubscribe(LoginManager.getUserInfo(phone, password)
                .compose(RxUtil.transformerRetryWhen(mView))
                .subscribeWith(new SimpleDisposableObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        mView.showLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 2017 goes to the multiple-accounts handler and other ApiExceptions
                        // to the default handling; errors of other types end here with no further
                        // handling.
                        if (e instanceof ApiException) {
                            if (2017 == ((ApiException) e).getCode()) {
                                mView.onFailureForLoginMultipleAccounts();
                            } else {
                                super.onError(e);
                            }
                        }
                    }
                }));
    }

    /**
     * The password argument is passed as the SMS code, so this runs an SMS login with an optional
     * invitation code.
     */
    @Override
    public void submitLoginRequest(String phone, String password, String invitationCode) {
        //需要重试
        addSubscribe(LoginManager.getUserInfo(phone, password, invitationCode)
                .compose(RxUtil.transformerRetryWhen(mView))
                .subscribeWith(new SimpleDisposableObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        mView.showLoginSuccess();
                    }
                }));
    }

    @Override
    public void submitLoginRequest2(String phone, String password, String vcode) {
        //需要重试
        addSubscribe(super.checkVCode(Constants.Url.CHECK_VERIFY_CODE, phone, vcode, "login")
                .flatMap(aBoolean -> LoginManager.getUserInfo(phone, password))
                .compose(RxUtil.transformerRetryWhen(mView))
                .subscribeWith(new SimpleDisposableObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        mView.showLoginSuccess();
                    }
                }));
    }
}
