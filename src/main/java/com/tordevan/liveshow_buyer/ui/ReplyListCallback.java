package com.tordevan.liveshow_buyer.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.model.QuestionList;
import com.tordevan.liveshow_buyer.net.RequestCallback;

/**
 * Applies one page of the reply list to the fragment.
 */
final class ReplyListCallback implements RequestCallback {
	
	final ReplyListFragment fragment;
	/** The page asked for: a refresh may reset pageIndex before this reply comes. */
	private final int page;
	
	ReplyListCallback(ReplyListFragment fragment) {
		this.fragment = fragment;
		page = fragment.pageIndex;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		// A refresh since this page was asked for has reset pageIndex, and its own reply comes (and
		// ends the loading); this one would replace its rows or add a page out of turn.
		if (page != fragment.pageIndex) {
			return;
		}
		// Cleared on both paths so the next scroll can load again.
		fragment.loading = false;
		if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
			fragment.refreshLayout.setRefreshing(false);
		}
		QuestionList datas = JSON.parseObject(json.toJSONString(), QuestionList.class);
		fragment.totalCount = datas.getTotal();
		fragment.setListShow(datas);
		// Incremented after setListShow, which reads pageIndex to choose between replace and
		// append. For example, after page 1 loads, the next request asks for page 2.
		fragment.pageIndex ++;
	}

	@Override
	public final void onFailure() {
		fragment.loading = false;
		if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
			fragment.refreshLayout.setRefreshing(false);
		}
	}
	
}
