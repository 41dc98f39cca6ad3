/*
 * Shows a paged list of customer asks with pull-to-refresh and load-more on scroll. getReplyList
 * sends a request for pageIndex with a ReplyListCallback, which on success stores totalCount,
 * calls setListShow and then advances pageIndex. The loading flag blocks a second load-more while
 * one is in flight. Pull-to-refresh and a reply screen returning RESULT_OK both start again from
 * page 1.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.AskAdapter;
import com.tordevan.liveshow_buyer.api.CustomerAskApi;
import com.tordevan.liveshow_buyer.model.QuestionList;
import com.tordevan.liveshow_buyer.ui.base.BaseFragment;

public final class ReplyListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	SwipeRefreshLayout refreshLayout;

	private ListView listView;
	AskAdapter adapter;

	/**
	 * Total number of asks reported by the last reply; load-more stops once the adapter holds this
	 * many.
	 */
	int totalCount;
	/**
	 * Next page to request, starting at 1; page 1 replaces the rows and higher pages append.
	 */
	int pageIndex = 1;
	boolean loading = false;

	private void getReplyList(boolean showDialog) {
		loading = true;
		
		addRequest(new CustomerAskApi(getActivity()).getCustomerAskList(pageIndex, showDialog, new ReplyListCallback(this)));
	}

	protected final void loadData() {
		// Only a load with no rows yet shows the progress dialog; calling this again while rows
		// exist does nothing, so the pages already loaded are kept.
		if (adapter == null || adapter.getCount() <= 0) {
			pageIndex = 1;
			getReplyList(true);
		}
	}

	@Override
	protected final void initView(View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.default_red);
		refreshLayout.setOnRefreshListener(this);

		listView = (ListView) view.findViewById(R.id.ask_list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ReplyItemClickListener(this));
	}

	final void setListShow(QuestionList questionList) {
		if (adapter == null) {
			adapter = new AskAdapter(getActivity(), questionList.getList());
			adapter.setHeadBase(questionList.getHeadBase());
			adapter.setProductBase(questionList.getProductBase());
			listView.setAdapter(adapter);
		} else {
			// pageIndex still names the page just received here, because the callback increments
			// it only after this call.
			if (pageIndex == 1) {
				adapter.setHeadBase(questionList.getHeadBase());
				adapter.setProductBase(questionList.getProductBase());
				adapter.setData(questionList.getList());
			} else {
				adapter.setHeadBase(questionList.getHeadBase());
				adapter.setProductBase(questionList.getProductBase());
				adapter.appendData(questionList.getList());
			}
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_ask_list;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				refreshLayout.setRefreshing(true);
				onRefresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onRefresh() {
		pageIndex = 1;
		getReplyList(false);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean enabled = false;
		// Refresh is enabled only when the first row sits exactly at the top, so a pull-down
		// inside the list scrolls it instead of refreshing.
		if (listView != null && listView.getChildCount() > 0) {
			boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
			boolean firstItemTop = listView.getChildAt(0).getTop() == 0;
			enabled = firstItemVisible && firstItemTop;
		}
		refreshLayout.setEnabled(enabled);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动到底部时加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !loading && adapter != null
				&& adapter.getCount() < totalCount) {
			// The refresh spinner doubles as the load-more indicator, and the callback stops it.
			refreshLayout.setRefreshing(true);
			getReplyList(false);
		}
	}

}
