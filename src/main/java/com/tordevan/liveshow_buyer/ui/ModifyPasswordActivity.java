/*
 * Reads three password fields that initView assigns, so initView must run before the static
 * helpers, which take the activity as an argument. checkInput shows a toast for the first rule
 * that fails and returns false. submitModify queues a changePassword request with a
 * ModifyPasswordCallback bound to the activity.
 */
package com.tordevan.liveshow_buyer.ui;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.BusinessApi;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.ToastUtil;

/**
 * Password change form. Input is checked locally, then sent through BusinessApi.
 */
public class ModifyPasswordActivity extends BaseActivity
{
    EditText oldPasswordInput;
    
    EditText newPasswordInput;
    
    EditText confirmPasswordInput;
    
    private Button submitButton;
    
    /**
     * 校验输入，不合法时提示
     */
    static boolean checkInput(ModifyPasswordActivity activity)
    {
        // Rules are checked in order, and only the first failure is reported.
        boolean valid = false;
        String oldPassword = activity.oldPasswordInput.getText().toString();
        String newPassword = activity.newPasswordInput.getText().toString();
        String confirmPassword = activity.confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword))
        {
            ToastUtil.getInstance().showToast(activity,
                    activity.getResources().getString(R.string.modify_pwd_old_empty));
        }
        else if (TextUtils.isEmpty(newPassword))
        {
            ToastUtil.getInstance().showToast(activity,
                    activity.getResources().getString(R.string.modify_pwd_new_empty));
        }
        else if (!newPassword.equals(confirmPassword))
        {
            ToastUtil.getInstance().showToast(activity,
                    activity.getResources().getString(R.string.modify_pwd_not_same));
        }
        else
        {
            valid = true;
        }
        return valid;
    }
    
    static void submitModify(ModifyPasswordActivity activity)
    {
        // Field text is read again at submit time, new password first and then old, and the
        // request is handed to addRequest from BaseActivity.
        activity.addRequest(new BusinessApi(activity).changePassword(
                activity.newPasswordInput.getText().toString(),
                activity.oldPasswordInput.getText().toString(),
                new ModifyPasswordCallback(activity)));
    }
    
    @Override
    protected final void initView()
    {
        setContentView(R.layout.modify_password);
        oldPasswordInput = (EditText)findViewById(R.id.modify_pwd_old);
        newPasswordInput = (EditText)findViewById(R.id.modify_pwd_new);
        confirmPasswordInput = (EditText)findViewById(R.id.modify_pwd_confirm);
        submitButton = (Button)findViewById(R.id.modify_pwd_submit);
        submitButton.setOnClickListener(new PasswordSubmitListener(this));
    }

    @Override
    protected final boolean isHomeAsUpEnabled()
    {
        return true;
    }

}
