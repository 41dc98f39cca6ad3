/*
 * Shows the seller's account on a tab and starts the in-app update check. Account data is shown
 * first from the copy cached in AppPrefs. It is then fetched again through BusinessApi: once in
 * initData, again from a task posted two seconds after initView, and again on each broadcast
 * AccountRefreshReceiver gets. Each server reply goes from CounterInfoCallback into
 * handleAccountInfo, which caches it and redraws. Update checks reply through UpdateCheckCallback,
 * which may call showUpdateDialog. UpdateConfirmListener then either starts the download or,
 * through showSettingsDialog, sends the user to system settings.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.BusinessApi;
import com.tordevan.liveshow_buyer.model.AccountData;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseFragment;
import com.tordevan.liveshow_buyer.util.ImageUtil;
import com.tordevan.liveshow_buyer.util.UiUtil;

public final class AccountFragment extends BaseFragment implements View.OnClickListener {
    
    private ImageView avatarView;
    private TextView shoppeView;
    private TextView usernameView;
    /**
     * Null until the prefs cache or a server reply fills it; the helper callbacks read it
     * directly, so it is package-private.
     */
    AccountData accountInfo;
    /**
     * Made visible by UpdateCheckCallback only when the server reports a newer version; nothing in
     * this class hides it again.
     */
    ImageView updateBadge;
    private View detailRow;
    private View modifyPasswordRow;
    private DisplayImageOptions imageOptions;
    private AccountRefreshReceiver accountReceiver;

    /**
     * A null account leaves the avatar and both labels as they were, so a missing cache does not
     * blank the views.
     */
    private void bindAccount(AccountData account) {
        if (account != null) {
            ImageUtil.displayImage(account.getHeadPicUrl(), avatarView, imageOptions);
            shoppeView.setText(account.getShoppe());
            usernameView.setText(account.getUsername());
        }
    }

    /**
     * The server reply comes later through CounterInfoCallback.
     */
    void loadAccountInfo() {
        // addRequest hands the request to BaseFragment, which keeps it alongside the fragment's
        // other requests.
        Request<?> request = new BusinessApi(getActivity()).getCounterInfo(new CounterInfoCallback(this));
        addRequest(request);
    }

    /**
     * Turns the relative avatar path into a full URL, caches the account, then redraws. For
     * example, imgPath "S" and headPicUrl "p.jpg" become "S/p.jpg"; an empty headPicUrl is left
     * empty. If anything here throws, CounterInfoCallback catches it before bindAccount runs, so
     * the screen keeps its old values.
     */
    void handleAccountInfo(JSONObject result) {
        String imgServer = result.getString("imgPath");
        accountInfo = JSON.parseObject(result.getString("business"), AccountData.class);
        // 头像地址处理
        String imgPath = accountInfo.getHeadPicUrl();
        if (!TextUtils.isEmpty(imgPath)) {
            accountInfo.setHeadPicUrl(imgServer + "/" + imgPath);
        }
        // Saving before binding means the next initView can show this reply at once, before any
        // network call.
        AppPrefs.getInstance().saveAccountDetail(accountInfo);
        bindAccount(accountInfo);
    }

    void showUpdateDialog(String details, final String downloadUrl, final String version) {
        // The version string is appended straight to the localized title text, with no separator
        // added here.
        String title = getString(R.string.check_update) + version;
        ConfirmDialog dialog = UiUtil.newConfirmDialog(title, details, getString(R.string.no), getString(R.string.yes),
                0, new UpdateConfirmListener(this, downloadUrl, version));
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "updateDialog");
        // The update reply arrives asynchronously and may land after the host saved its state; a
        // plain commit would then throw IllegalStateException, while this variant commits and
        // accepts the state loss.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * showWhenLatest is true for the manual check button, so a "latest version" toast appears, and
     * false for the automatic delayed check, which stays silent when up to date.
     */
    void checkForUpdate(boolean showWhenLatest) {
        BusinessApi api = new BusinessApi(getActivity());
        addRequest(api.checkAppVersion(showWhenLatest, getString(R.string.check_update_url), new UpdateCheckCallback(this,
                showWhenLatest)));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.account_fragment;
    }

    @Override
    protected final void initView(View root) {
        // Registered against the activity, not the fragment, so onDestroyView must unregister this
        // same instance or the activity keeps receiving into a dead view.
        accountReceiver = new AccountRefreshReceiver(this, (byte) 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_filter");
        getActivity().registerReceiver(accountReceiver, intentFilter);
        avatarView = (ImageView) root.findViewById(R.id.head_image);
        shoppeView = (TextView) root.findViewById(R.id.shoppe);
        usernameView = (TextView) root.findViewById(R.id.username);
        detailRow = root.findViewById(R.id.detail_row);
        modifyPasswordRow = root.findViewById(R.id.modify_password_row);
        root.findViewById(R.id.counter_row).setOnClickListener(this);
        root.findViewById(R.id.check_update).setOnClickListener(this);
        updateBadge = (ImageView) root.findViewById(R.id.update_badge);
        detailRow.setOnClickListener(this);
        modifyPasswordRow.setOnClickListener(this);
        imageOptions = ImageUtil.createDisplayOptions(R.drawable.account_default);
        // 显示存储数据
        accountInfo = AppPrefs.getInstance().getAccountDetail();
        if (accountInfo != null) {
            bindAccount(accountInfo);
        }
        // 重新加载信息
        new Handler().postDelayed(new DelayedUpdateTask(this), 2000);
    }

    /**
     * Together with the delayed task, this means the account is requested twice on start, about
     * two seconds apart.
     */
    protected final void initData() {
        loadAccountInfo();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_row:
                Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
                // accountInfo is passed even if still null, unlike the counter_row case below.
                intent.putExtra("counter_data", accountInfo);
                startActivity(intent);
                break;
            case R.id.modify_password_row:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            case R.id.counter_row:
                // Nothing to edit until the account is cached or loaded, so the tap is ignored.
                if (accountInfo == null) {
                    break;
                }
                Intent brandInfoIntent = new Intent(getActivity(), CounterIntroActivity.class);
                brandInfoIntent.putExtra("brief", accountInfo.getBrief());
                brandInfoIntent.putExtra("brand", accountInfo.getBrand());
                brandInfoIntent.putExtra("category", accountInfo.getCategory());
                startActivity(brandInfoIntent);
                break;
            case R.id.check_update:
                checkForUpdate(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver in initView; it runs on every view teardown, so each
        // initView needs its matching registration.
        getActivity().unregisterReceiver(accountReceiver);
    }

    /**
     * Used when installing from unknown sources is switched off. The empty negative label is
     * passed as is, and confirming goes through SettingsOpenListener.
     */
    void showSettingsDialog() {
        ConfirmDialog dialog = UiUtil.newConfirmDialog(getString(R.string.setting_title), getString(R.string.setting_msg), "",
                getString(R.string.setting_confirm), 0, new SettingsOpenListener(this));
        dialog.show(getChildFragmentManager(), "appSetting");
    }

}
