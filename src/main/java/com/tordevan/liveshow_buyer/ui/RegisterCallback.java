package com.tordevan.liveshow_buyer.ui;

import com.a.a.e_2;
import com.tordevan.liveshow_buyer.net.RequestCallback;

final class RegisterCallback implements RequestCallback {
	final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onFailure() {

    }

    /**
     * Errors while handling the reply are caught and logged. A network failure is ignored.
     */
    @Override
    public final void onSuccess(e_2 result) {
        try {
        	activity.handleRegisterSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
