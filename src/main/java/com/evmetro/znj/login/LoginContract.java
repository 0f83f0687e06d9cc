/*
 * Declares the calls between the login screen and its presenter: the presenter's request methods,
 * and three roles the presenter reports to, namely the main login view, the SMS-code view told
 * whether the phone is new, and the view told that a new-device code was sent.
 */
package com.evmetro.znj.login;

import com.evmetro.lib.base.BaseView;

public interface LoginContract {
    interface Presenter {
        void getUserInfo();

        void obtainVerifyCode(String phone, String type);

        void obtainVerifyCodeBySmsLogin(String phone, String type);

        void submitLoginRequest(String phone, String password);

        void submitLoginRequest(String phone, String password, String invitationCode);

        /**
         * vcode is the code requested with obtainVerifyCode.
         */
        void submitLoginRequest2(String phone, String password, String vcode);
    }

    interface View extends BaseView {
        void showLoginSuccess();

        void onFailureForLoginMultipleAccounts();
    }

    interface PhoneSmsView extends BaseView {
        void setPresenter(Presenter presenter);

        void showNewUser(boolean newUser);
    }

    interface IllegalPhoneView {
        void setPresenter(Presenter presenter);

        void sendVerifyCodeSuccess();
    }
}
