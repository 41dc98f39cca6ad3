package com.tordevan.liveshow_buyer.net;

import com.a.a.e_2;

public interface ResultCallback {
	public void onResult(String result);
	
	public void onResultWithResponse(String result, e_2 response);
}
