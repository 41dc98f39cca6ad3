/*
 * Read-only account details screen. initView inflates the layout, binds the eight text fields, and
 * wires the edit and logout rows to listener objects that receive this activity. The fields are
 * filled from an AccountData passed as a serializable extra; nothing is fetched here.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.AccountData;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

public class AccountDetailActivity extends BaseActivity {
    private TextView phoneView;
    private TextView emailView;
    private TextView firstNameView;
    private TextView lastNameView;
    private TextView countryView;
    private TextView wechatView;
    private TextView addressView;
    private TextView areaView;
    private View editView;
    private AccountData counterData;
    @Override
    protected final void initView() {
        setContentView(R.layout.account_detail);
        phoneView = (TextView) findViewById(R.id.sp_account_detail_phone);
        emailView = (TextView) findViewById(R.id.sp_account_detail_email);
        firstNameView = (TextView) findViewById(R.id.sp_account_detail_firstname);
        lastNameView = (TextView) findViewById(R.id.sp_account_detail_lastname);
        countryView = (TextView) findViewById(R.id.sp_account_detail_country);
        areaView = (TextView) findViewById(R.id.sp_account_detail_area);
        addressView = (TextView) findViewById(R.id.sp_account_detail_address);
        editView = findViewById(R.id.sp_account_detail_edit_view);
        wechatView = (TextView) findViewById(R.id.sp_account_detail_wechat);
        editView.setOnClickListener(new AccountDetailClickListener(this));
        findViewById(R.id.sp_account_detail_logout_view).setOnClickListener(new AccountLogoutListener(this));
        // The key is "counter_data"; when the extra is missing, every field keeps whatever text
        // the layout gives it.
        counterData = (AccountData)getIntent().getSerializableExtra("counter_data");
        if(counterData != null){
            phoneView.setText(counterData.getPhone());
            emailView.setText(counterData.getEmail());
            firstNameView.setText(counterData.getFirstname());
            lastNameView.setText(counterData.getLastname());
            countryView.setText(counterData.getCountry());
            addressView.setText(counterData.getAddress());
            areaView.setText(counterData.getArea());
            wechatView.setText(counterData.getWechatOrQQ());
        }
    }

    /**
     * Overrides BaseActivity's hook and always answers true for this screen.
     */
    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }
}
