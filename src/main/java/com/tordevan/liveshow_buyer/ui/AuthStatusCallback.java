/*
 * Request callback that turns the status field of a JSON reply into the state shown on
 * AuthResultActivity. Each of four known statuses sets the action button, status text and status
 * image together; NORMAL and DISPOSE hide the button, while FAIL and NOT_VERIFY show it with a
 * retry or go-to label.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class AuthStatusCallback implements RequestCallback {
	
	final AuthResultActivity activity;
	
	AuthStatusCallback(AuthResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			// A missing status gives null, so the equals call below throws and lands in the catch,
			// leaving the views as they were; any status outside the four handled here also leaves
			// them unchanged.
			String status = json.getString("status");
			if (status.equals("NORMAL")) {
				// 已提交审核
				activity.actionButton.setVisibility(View.GONE);
				activity.statusText.setVisibility(View.VISIBLE);
				activity.statusImage.setVisibility(View.VISIBLE);
				activity.statusText.setText(activity.getString(R.string.auth_state_committed));
				activity.statusImage.setImageResource(R.drawable.auth_committed);
			} else if (status.equals("DISPOSE")) {
				// 已冻结
				activity.actionButton.setVisibility(View.GONE);
				activity.statusText.setVisibility(View.VISIBLE);
				activity.statusImage.setVisibility(View.VISIBLE);
				activity.statusText.setText(activity.getString(R.string.auth_state_disposed));
				activity.statusImage.setImageResource(R.drawable.auth_disposed);
			} else if (status.equals("FAIL")) {
				// 不通过
				activity.actionButton.setVisibility(View.VISIBLE);
				activity.statusText.setVisibility(View.VISIBLE);
				activity.statusImage.setVisibility(View.VISIBLE);
				activity.actionButton.setText(activity.getString(R.string.auth_repeat));
				activity.statusText.setText(activity.getString(R.string.auth_state_fail));
				activity.statusImage.setImageResource(R.drawable.auth_normal);
			} else if (status.equals("NOT_VERIFY")) {
				// 未认证
				activity.actionButton.setVisibility(View.VISIBLE);
				activity.statusText.setVisibility(View.VISIBLE);
				activity.statusImage.setVisibility(View.VISIBLE);
				activity.actionButton.setText(activity.getString(R.string.auth_goto));
				activity.statusText.setText(activity.getString(R.string.auth_state_not));
				activity.statusImage.setImageResource(R.drawable.auth_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure() {
	}

}
