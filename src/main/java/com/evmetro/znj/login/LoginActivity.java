/*
 * Builds the login screen in code; its buttons call LoginPresenter's request methods, and the
 * presenter reports back through the View, PhoneSmsView and IllegalPhoneView callbacks at the
 * bottom. The presenter is created after the buttons, but each click lambda reads mPresenter only
 * when clicked, so it is set by then. When LoginManager reports an existing login, the screen asks
 * for the user info at once.
 */
package com.evmetro.znj.login;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The login screen. Its views are built in code; each carries its label as its tag.
 */
public class LoginActivity extends Activity implements LoginContract.View, LoginContract.PhoneSmsView,
        LoginContract.IllegalPhoneView {
    private LoginPresenter mPresenter;
    private LinearLayout mLayout;
    private EditText mInvitationCode;
    private TextView mMessage;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        EditText phone = field("Phone");
        EditText password = field("Password");
        EditText verifyCode = field("Verify code");
        mInvitationCode = field("Invitation code");
        mInvitationCode.setVisibility(GONE);
        mMessage = add(new TextView(this), "Message");
        mProgressBar = add(new ProgressBar(this), "Progress");
        mProgressBar.setVisibility(GONE);
        // The two-argument submit is the password login.
        button("Log in with password", () -> mPresenter.submitLoginRequest(text(phone), text(password)));
        button("Get SMS login code", () -> mPresenter.obtainVerifyCodeBySmsLogin(text(phone), "login"));
        // The three-argument submit is the SMS login; the invitation code field stays hidden and
        // empty unless showNewUser(true) has revealed it.
        button("Log in with SMS code",
                () -> mPresenter.submitLoginRequest(text(phone), text(verifyCode), text(mInvitationCode)));
        // Sends the code for the new-device check, which the "Verify and log in" button then
        // submits with the password.
        button("Get new-device code", () -> mPresenter.obtainVerifyCode(text(phone), "login"));
        button("Verify and log in",
                () -> mPresenter.submitLoginRequest2(text(phone), text(password), text(verifyCode)));
        setContentView(mLayout);

        // The activity fills all three view roles, so the presenter receives it once in the
        // constructor and again through each setter.
        mPresenter = new LoginPresenter(this);
        mPresenter.setPhoneSmsView(this);
        mPresenter.setIllegalPhoneView(this);
        // LoginActivityTest expects the screen to finish at once in this case.
        if (LoginManager.checkLoginState()) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's pending requests before the activity is torn down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    /**
     * Tags must stay distinct, since tests find views by tag and findViewWithTag returns the first
     * match.
     */
    private <V extends android.view.View> V add(V view, String label) {
        view.setTag(label);
        mLayout.addView(view);
        return view;
    }

    private EditText field(String label) {
        EditText field = add(new EditText(this), label);
        field.setHint(label);
        return field;
    }

    private void button(String label, Runnable action) {
        Button button = add(new Button(this), label);
        button.setText(label);
        button.setOnClickListener(view -> action.run());
    }

    /**
     * Trims surrounding spaces, so " 138... " is sent as "138...".
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // This screen created the presenter itself in onCreate.
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void showLoginSuccess() {
        // Tells the screen that started this one for a result that the login succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailureForLoginMultipleAccounts() {
        mMessage.setText("This phone has several accounts: log in with an SMS code.");
    }

    @Override
    public void showNewUser(boolean newUser) {
        // GONE also frees the field's space in the layout.
        mInvitationCode.setVisibility(newUser ? VISIBLE : GONE);
    }

    @Override
    public void sendVerifyCodeSuccess() {
        mMessage.setText("The verify code was sent.");
    }
}
