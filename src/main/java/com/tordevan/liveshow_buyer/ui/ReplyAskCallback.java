/*
 * After a reply is sent, marks the screen's result as OK for the activity that opened it, clears
 * the input and shows the sent text with the seller's cached avatar. The text shown is the message
 * captured when the request was built, not what the input holds now.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.util.ImageUtil;

final class ReplyAskCallback implements RequestCallback {
	final ReplyAskActivity activity;
    private final String message;
    
    ReplyAskCallback(ReplyAskActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
    public final void onFailure() {

    }

    @Override
    public final void onSuccess(JSONObject result) {
        // 回复成功，显示回复内容
        activity.setResult(Activity.RESULT_OK);
        activity.replyInput.setText("");
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.nameText.setText(message);
        // The avatar URL comes from the account cached by AccountFragment.handleAccountInfo, which
        // is already a full URL.
        ImageUtil.displayImage(AppPrefs.getInstance().getAccountDetail().getHeadPicUrl(), activity.headImage, activity.replyImageOptions);
    }
}
