/*
 * Lists the seller's live products with pull-to-refresh and paging. It shows the cached list
 * first, then one second later either loads or refreshes from the server. As the user reaches the
 * bottom it fetches 10 rows per page, and LivesCallback feeds each page back through setListData.
 * New products stay in AppPrefs as unposted until UploadCallback removes them, are shown at the
 * top, and are sent by uploadProducts on start, refresh, creation and network reconnect. Posted
 * items are cached back to AppPrefs when the view is destroyed.
 */
package com.tordevan.liveshow_buyer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.LiveProductAdapter;
import com.tordevan.liveshow_buyer.adapter.PicCallback;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.api.PublishApi;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

public final class ProductListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, OnClickListener,
		OnScrollListener, PicCallback {

	/**
	 * Read and changed by the callbacks in this package; null until the first setListData.
	 */
	LiveProductAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private LinearLayout listLayout;
	private LinearLayout emptyLayout;
	/**
	 * True while a page request runs; it blocks scroll-triggered loads and is cleared by
	 * LivesCallback on either outcome.
	 */
	boolean loading;
	private NetworkReceiver networkReceiver;
	private final int pageSize = 10;
	/**
	 * Next page to request. LivesCallback sets it to the page after the one it asked for on each
	 * successful response, so after page 1 loads it reads 2.
	 */
	int pageIndex = 1;
	int totalCount;

	@Override
	protected int getLayoutId() {
		return R.layout.shop_product;
	}

	@Override
	protected void initView(View view) {
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_layout);
		refreshLayout.setColorSchemeResources(R.color.skyblue);
		refreshLayout.setOnRefreshListener(this);

		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
		listLayout.setOnClickListener(this);
		emptyLayout.setOnClickListener(this);

		// While adapter is still null, this cached list takes the branch that puts unposted
		// products in front and starts their upload.
		List<LiveProduct> list = AppPrefs.getInstance().getProductList();
		setListData(list);
		// In that branch, list now also holds the unposted products, so those alone keep the list
		// view shown.
		if (list.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
		// With no cached products the check loads page 1 with fromCache true; otherwise it runs a
		// full refresh.
		new Handler().postDelayed(new ProductCheckRunnable(this, list), 1000);
	}

	void loadLives(boolean fromCache) {
		loading = true;
		addRequest(new PublishApi(getActivity()).getLives(fromCache, pageIndex,
				pageSize, new LivesCallback(this)));
	}

	void deleteProduct(int productId) {
		addRequest(new PublishApi(getActivity()).deleteProduct(productId,
				new RefreshCallback(this)));
	}

	/**
	 * A pageIndex of 2 here means the first page was just loaded. An empty result with no unposted
	 * products then shows the empty view, and the data replaces the list instead of being appended.
	 */
	final void setListData(List<LiveProduct> list) {
		// For example, page 1 returning no products with no unposted products shows emptyLayout,
		// while an empty page 3 keeps the list.
		if (pageIndex == 2 && list.size() == 0 && AppPrefs.getInstance().getUnPostProductList().isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}

		// The adapter is built around the given list itself, which is changed in place.
		if (adapter == null) {
			List<LiveProduct> unPostProducts = AppPrefs.getInstance()
					.getUnPostProductList();
			list.addAll(0, unPostProducts);
			uploadProducts(unPostProducts);

			adapter = new LiveProductAdapter(getActivity(), list);
			listView.setAdapter(adapter);
			adapter.setOnProductItemClickListener(this);
		} else {
			// Page 1 just arrived (first load or refresh), so the list is replaced, with unposted
			// products in front; later pages are appended.
			if (pageIndex == 2) {
				list.addAll(0, AppPrefs.getInstance().getUnPostProductList());
				adapter.setData(list);
			} else {
				adapter.appendItems(list);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is enabled only when the first row sits at position 0 with its top edge
		// at 0, so swiping down mid-list scrolls instead. An empty list keeps it disabled.
		boolean enable = false;
		if (listView != null && listView.getChildCount() > 0) {
			boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
			boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
			enable = firstItemVisible && topOfFirstItemVisible;
		}
		refreshLayout.setEnabled(enable);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads when scrolling stops on the
		// last row, no load is running, and fewer rows than totalCount are shown.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !loading && adapter != null
				&& adapter.getCount() < totalCount) {
			refreshLayout.setRefreshing(true);
			loadLives(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (networkReceiver != null) {
			getActivity().unregisterReceiver(networkReceiver);
		}
	}

	@Override
	public void onRefresh() {
		// Paging restarts at page 1 without cache, and every unposted product not already being
		// sent is retried.
		pageIndex = 1;
		loadLives(false);
		uploadProducts(AppPrefs.getInstance().getUnPostProductList());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:// 新建商品，加入列表并上传
				// The new product goes to the top of the list and is stored with upload false, so
				// the uploadProducts call right after sends it.
				LiveProduct lp = (LiveProduct) data.getSerializableExtra("product");
				adapter.getData().add(0, lp);
				adapter.notifyDataSetChanged();
				emptyLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				lp.setUpload(false);
				AppPrefs.getInstance().upsertUnPostProduct(lp);
				uploadProducts(AppPrefs.getInstance().getUnPostProductList());
				break;
			case 2:// 刷新列表
				refreshLayout.setRefreshing(true);
				onRefresh();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onProductSelected(LiveProduct product) {
		// Products with verify 1 whose live has ended open the create screen under request 1. All
		// others open the detail view under request 2, which refreshes on return.
		if (product.getVerify() == 1) {
			if (product.isEndLive()) {// 已结束直播
				Intent intent = new Intent(getActivity(),
						CreateLiveActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("product", product);
				startActivityForResult(intent, 1);
			} else {// 未结束，进入直播详情页
				Intent intent = new Intent(getActivity(),
						CreateLiveActivity.class);
				intent.putExtra("type", 2);// 带产品显示产品详情
				intent.putExtra("product", product);
				startActivityForResult(intent, 2);
			}
		} else {
			Intent intent = new Intent(getActivity(), CreateLiveActivity.class);
			intent.putExtra("type", 2);// 带产品显示产品详情
			intent.putExtra("product", product);
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onProductDelete(int productId) {
		// Deletes only after confirmation. The product id is passed unchanged to deleteProduct.
		ConfirmDialog.newInstance("商品删除", "是否删除商品？", "", "", 0, 0, true,
				new DeleteConfirmCallback(this, productId)).show(
				getChildFragmentManager(), "confirmDialog");
	}

	@Override
	public void onPicClicked(String imgDomain, List<String> imgUrls,
			int position) {
		Intent intent = new Intent(getActivity(), PictureViewerActivity.class);
		intent.putExtra("pictures", (Serializable) imgUrls);
		intent.putExtra("canDelete", false);
		intent.putExtra("position", position);
		intent.putExtra("imageDomain", imgDomain);
		startActivity(intent);
	}

	/**
	 * Each product with upload false is flagged true and saved before its request is sent, so a
	 * refresh or reconnect meanwhile skips it. UploadCallback clears the flag on failure and
	 * removes the product on success.
	 */
	private void uploadProducts(List<LiveProduct> unPostProducts) {
		if (unPostProducts == null || unPostProducts.size() == 0) {
			return;
		}
		for (int i = 0; i < unPostProducts.size(); i++) {
			final LiveProduct product = unPostProducts.get(i);
			if (!product.isUpload()) {
				product.setUpload(true);
				AppPrefs.getInstance().upsertUnPostProduct(product);
				Request request = new LiveShowApi(getActivity())
						.createLiveShow(product.getBrand().getBrandId(), product
								.getCategory().getCategoryId(), product
								.getDescription(), product.getImgs(),
								product.getCounterPrices(),
								new UploadCallback(this, product));
				if (request != null) {
					RequestManager.getInstance().addToQueue(request, "CreateLive");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listLayout:
		case R.id.emptyLayout:// 构造点击直播创建商品列表的intent
			Intent intent = new Intent(getActivity(), CreateLiveActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listens for connectivity changes on the activity until onDestroy, so unposted products
		// are sent when a network comes back.
		networkReceiver = new NetworkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(networkReceiver, filter);
	}

	private class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {// 有网络连接
				uploadProducts(AppPrefs.getInstance().getUnPostProductList());
			}
		}

	}

	@Override
	public void onDestroyView() {
		// Only posted items are cached for the next initView; unposted ones stay in their own
		// AppPrefs list.
		if (adapter != null) {
			AppPrefs.getInstance().setProductList(adapter.getPostProductItems());
		}
		super.onDestroyView();
	}
}
