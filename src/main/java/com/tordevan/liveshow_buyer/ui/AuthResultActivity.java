/*
 * Shows the verification result. initView binds the status image, text and action button, and
 * gives AuthGoClickListener this activity. It then queues a BusinessApi status request whose
 * AuthStatusCallback also receives the activity. The fields are package-private, so those classes
 * in this package can reach them.
 */
package com.tordevan.liveshow_buyer.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.BusinessApi;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

public class AuthResultActivity extends BaseActivity {
    ImageView statusImage;
    TextView statusText;
    Button actionButton;
    @Override
    protected final void initView() {
        setContentView(R.layout.auth_result);
        statusImage = (ImageView)findViewById(R.id.auth_status_image);
        statusText = (TextView)findViewById(R.id.auth_status_text);
        actionButton = (Button)findViewById(R.id.auth_go);
        actionButton.setOnClickListener(new AuthGoClickListener(this));
        BusinessApi authResultApi = new BusinessApi(this);
        addRequest(authResultApi.getAuthResult(new AuthStatusCallback(this)));
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }
}
