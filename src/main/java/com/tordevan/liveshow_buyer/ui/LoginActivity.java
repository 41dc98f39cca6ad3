/*
 * Logs the user in with a name and password, either entered in the form or taken automatically
 * from saved preferences. onClick checks the inputs and sends a login request that shows progress.
 * onSuccess handles both paths: it stores the name, the password when remember is on, the login
 * flag and the user id. A manual login then opens the main screen unless the activity was started
 * with from=true. onResume pre-fills the inputs from preferences; after an earlier successful
 * login with remember on and both values saved, it sends a login request and goes straight to the
 * main screen.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.UserApi;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.util.UiUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        RequestCallback {

    private CheckBox rememberCheckBox; // 显示【始终登录】复选框的控件
    private EditText userNameInput; // 用户名输入控件
    private EditText passwordInput; // 密码输入控件
    /**
     * Set to true when onResume sends the saved-credential request and false for a manual login;
     * onSuccess navigates and finishes only for a manual login.
     */
    private boolean autoLogin = false; // 自动登录标识位
    /**
     * From the boolean "from" extra; when true, a successful manual login just finishes back to
     * the caller instead of opening the main screen.
     */
    private boolean fromSource = false; // 标识用户选择登录的源头

    private void getIntentValue() {
        Intent intent = getIntent();
        fromSource = intent.getBooleanExtra("from", false);
        if (fromSource) {
        }
    }

    /**
     * 判断登录时用户名、密码输入框是否为空
     *
     * @param userNameInput
     *            用户名输入框
     * @param passwordInput
     *            密码输入框
     * @return 用户名和密码是否符合输入要求的布尔标志
     */
    private boolean isUserNameAndPwdValid(EditText userNameInput,
                                          EditText passwordInput) {
        // The name is checked first, so at most one toast appears; the result is true only when
        // both fields are non-empty.
        boolean validFlag = false;
        if (TextUtils.isEmpty(getString(userNameInput))) {
            ToastUtil.getInstance()
                    .showToast(this, R.string.input_user_name_hint);
            return validFlag;
        } else {
            if (TextUtils.isEmpty(getString(passwordInput))) {
                ToastUtil.getInstance().showToast(this,
                        R.string.input_password_hint);
            } else {
                validFlag = true;
            }
        }
        return validFlag;
    }

    @Override
    protected final void initView() {
        // The intent is read before the layout is set; the checkbox starts from the stored
        // remember flag, and RememberPwdListener handles later changes.
        getIntentValue();
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        userNameInput = (EditText) findViewById(R.id.user_name);
        passwordInput = (EditText) findViewById(R.id.password);
        rememberCheckBox = (CheckBox) findViewById(R.id.remember_pwd);
        rememberCheckBox.setChecked(AppPrefs.getInstance().isRememberPwd());
        rememberCheckBox.setOnCheckedChangeListener(new RememberPwdListener(
                this));
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        com.umeng.analytics.g.c(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                if (isUserNameAndPwdValid(userNameInput, passwordInput)) {
                    autoLogin = false;
                    UiUtil.hideKeyboard(this);
                    UserApi api = new UserApi(this);
                    addRequest(api.loginWithProgress(getString(userNameInput),
                            getString(passwordInput), this));
                }
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs prefs = AppPrefs.getInstance();
        String userName = prefs.getUserName();
        String password = prefs.getPassword();
        if (!TextUtils.isEmpty(userName)) {
            userNameInput.setText(userName);
        }
        // The saved password is filled in only while remember is on; a saved name is always filled
        // in.
        if (!TextUtils.isEmpty(password) && prefs.isRememberPwd()) {
            passwordInput.setText(password);
        }
        // Auto login sends the request, then opens the main screen and finishes at once without
        // waiting for onSuccess.
        if (prefs.isLoginSuccess() && prefs.isRememberPwd()
                && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password)) {
            UserApi api = new UserApi(this);
            addRequest(api.login(userName, password, this));
            autoLogin = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(JSONObject json) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setUserName(getString(userNameInput));
        if (prefs.isRememberPwd()) { // 仅记住密码选中的状态下需要把密码存入
            // Prefs
            prefs.setPassword(getString(passwordInput));
        }
        prefs.setIsLoginSuccess(true);
        prefs.setUserId(json.getIntValue("userId"));
        if (!autoLogin) {
            if (!fromSource) {
                startActivity(new Intent(this, MainActivity.class));
            }
            LoginActivity.this.finish();
        }
    }
}
