/*
 * Lets the buyer enter a counter-offer price for each SKU passed in under the "counterPrice"
 * extra, in one currency chosen from a drop-down list. initView builds one price row per SkuPrice
 * and then fills the currency list, from the AppPrefs cache when present (then refreshed over the
 * network) or only from the network. The SkuPrice list, the matching EditText list and
 * currencyRate are shared state: choosing a new currency rewrites every SKU's currency and rate,
 * and converts prices already entered. Submit returns the same list under the same extra key once
 * every price is filled in.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.CircleAdapter;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.model.PropertyValue;
import com.tordevan.liveshow_buyer.model.RateInfo;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.ImageUtil;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.util.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 议价
 */
public class CounterPriceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds one inflated item_enter_price row per SKU, added in the same order as list.
	 */
	private LinearLayout LL_price;
	// 产品实际货币
	private RateInfo currencyRate;
	// 价格输入框
	private List<EditText> listEdittext = new ArrayList<EditText>();

	private ImageView iconCurrency;// 货币的小图标

	private TextView tv_currency;// 货币的名称

	private ImageView iconArrow;// 下拉箭头

	private CircleAdapter mAdapter;

	private ListView listView;// listview

	private View view_drop;

	private DisplayImageOptions imageOptions;

	/**
	 * SKUs received from the intent and later returned; its indexes match listEdittext and the row
	 * order in LL_price.
	 */
	List<SkuPrice> list;// 商品价格列表集合

	private boolean expand;// 加载完成后是否切换货币下拉列表

	String regionCurrency;// 用户所在地区的货币的缩写

	/**
	 * 处理货币列表的返回数据
	 */
	static void onCurrencyListLoaded(CounterPriceActivity activity,
			JSONObject json) {
		// The region currency and its cached copy change only when the response carries a
		// non-empty userCountry, so an empty value keeps the previous region.
		if (json.containsKey("userCountry")) {
			String userCountry = json.getString("userCountry");
			if (!TextUtils.isEmpty(userCountry)) {
				AppPrefs.getInstance().setUserCountryCurrency(userCountry);
				activity.regionCurrency = userCountry;
			}
		}
		// The parsed list is cached before it is shown, so the next visit can display it without
		// waiting for the network.
		List<RateInfo> currencies = JSON.parseArray(json.getString("list"), RateInfo.class);
		AppPrefs.getInstance().setCurrencyList(currencies);
		activity.setCurrencyDataShow(currencies);
	}

	/**
	 * proc is true when nothing cached is on screen and false for the background refresh after the
	 * cached list is shown; the request is registered through addRequest.
	 */
	private void getCurrencys(boolean proc) {
		LiveShowApi api = new LiveShowApi(this);
		addRequest(api.getListCurrency(proc, new CounterPriceCallback(this)));
	}

	/**
	 * 下拉货币列表的改变
	 */
	private void dropdownChangeState() {
		// view_drop is shown and hidden together with the list, and a tap on it also closes the
		// list through onClick.
		if (listView.getVisibility() == View.VISIBLE) {
			// 由打开转到关闭
			listView.setVisibility(View.GONE);
			view_drop.setVisibility(View.GONE);
			iconArrow.setImageResource(R.drawable.ic_triangle_n);
		} else {
			listView.setVisibility(View.VISIBLE);
			view_drop.setVisibility(View.VISIBLE);
			iconArrow.setImageResource(R.drawable.ic_triangle_p);
		}
	}

	@SuppressWarnings("unchecked")
	private void getIntentValue() {

		Intent intent = getIntent();
		// Filled before any currency handling, because setCurrencyDataShow, onClick and
		// onItemClick all read list.
		list = (List<SkuPrice>) intent.getSerializableExtra("counterPrice");

		for (int i = 0, size = list.size(); i < size; i++) {
			SkuPrice bean = list.get(i);

			View view = LayoutInflater.from(this).inflate(
					R.layout.item_enter_price, null);

			TextView skuName = (TextView) view.findViewById(R.id.tv_sku);
			EditText edittext = (EditText) view
					.findViewById(R.id.et_enter_price);

			// The tag is the SKU index, the same index used in list and listEdittext.
			edittext.setTag(i);
			// 把输入框放在集合中
			listEdittext.add(edittext);

			TextView skuCurrency = (TextView) view.findViewById(R.id.tv_currency);
			// The currency label is set only for a SKU that already has a price; a SKU without a
			// price keeps the label from the layout.
			if (!TextUtils.isEmpty(bean.getPrice())) {
				edittext.setText(bean.getPrice());
				edittext.setSelection(bean.getPrice().length());
				skuCurrency.setText(bean.getCurrency());
			}

			skuName.setText(getSkuName(bean)); // 商品第i个的规格

			edittext.addTextChangedListener(new PriceTextWatcher(this,
					edittext, skuCurrency, bean));

			LL_price.addView(view);
		}

	}

	/**
	 * 通过集合得到商品的规格
	 */
	private String getSkuName(SkuPrice mSkuData) {

		String skuName = "";
		// Each value name gets a leading space, so values "Red" and "XL" give " Red XL", and a SKU
		// with no pvs gives "".
		for (int j = 0; j < mSkuData.getPvs().size(); j++) {
			PropertyValue skuBean = mSkuData.getPvs().get(j);
			skuName = skuName + " " + skuBean.getValueName();
		}
		return skuName;
	}

	/**
	 * 显示货币下拉列表
	 */
	final void setCurrencyDataShow(List<RateInfo> mListAllCurrency) {
		if (mAdapter == null) {
			mAdapter = new CircleAdapter(this, mListAllCurrency);
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setData(mListAllCurrency);
		}

		if (list != null) {
			// Only the first SKU's currency picks the header currency, since every SKU is kept on
			// one currency.
			String currency = list.get(0).getCurrency();
			// 1 货币不为空时
			if (!TextUtils.isEmpty(currency)) {
				for (int i = 0; i < mListAllCurrency.size(); i++) {
					RateInfo rate = mListAllCurrency.get(i);
					if (rate.getCurrency().equals(currency)) {
						iconCurrency.setVisibility(View.VISIBLE);
						tv_currency.setText(rate.getName());
						// 加载图片
						ImageUtil.displayImage(rate.getCircleFlag(),
								iconCurrency, imageOptions);

						currencyRate = rate;

						break;
					}
				}
			} else {
				// 货币为空时

				// 得到用户所在地区的货币信息
				for (int i = 0; i < mListAllCurrency.size(); i++) {
					RateInfo rate = mListAllCurrency.get(i);

					// If regionCurrency is null or has no match, no header is shown and
					// currencyRate stays as it was.
					if (rate.getCurrency().equals(regionCurrency)) {
						iconCurrency.setVisibility(View.VISIBLE);
						tv_currency.setText(rate.getName());
						// 加载图片
						ImageUtil.displayImage(rate.getCircleFlag(),
								iconCurrency, imageOptions);

						currencyRate = rate;

						break;
					}

				}

				// Applies the currency found here, or one matched by an earlier call, to every
				// SKU, so all of them start out in the user's region currency.
				if (currencyRate != null) {
					// 货币为空时，更改为用户所在地区的币种
					for (int i = 0, size = list.size(); i < size; i++) {
						SkuPrice skuPriceBean = list.get(i);
						skuPriceBean.setCurrency(currencyRate.getCurrency());
						skuPriceBean.setRate(currencyRate.getRate());
					}
				}

			}
		}

		// expand is set when the header was tapped before any currencies were loaded, so the list
		// opens once data arrives, and only that once.
		if (expand) {
			expand = false;
			dropdownChangeState();
		}

	}

	@Override
	protected final void initView() {

		setContentView(R.layout.activity_enter_price);

		imageOptions = ImageUtil
				.createDisplayOptions(R.drawable.ic_defaultflag);

		// 下拉列表
		// 下拉列表布局的显示方式
		LinearLayout mLLcurrencyType = (LinearLayout) findViewById(R.id.ll_currency_type);
		LL_price = (LinearLayout) findViewById(R.id.ll_enter);
		iconCurrency = (ImageView) findViewById(R.id.iv_currency_icon);
		tv_currency = (TextView) findViewById(R.id.tv_currency);
		iconArrow = (ImageView) findViewById(R.id.iv_dropdown_arrow);
		listView = (ListView) findViewById(R.id.lv_currency);
		view_drop = findViewById(R.id.view_drop);
		Button btn_submit = (Button) findViewById(R.id.btn_screen_choose_submit);

		// 控件事件
		mLLcurrencyType.setOnClickListener(this);
		view_drop.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		// 获取上一个activity传递过来的数据
		getIntentValue();
		List<RateInfo> mLists = AppPrefs.getInstance().getCurrencyList();
		// Read before setCurrencyDataShow runs, so SKUs without a currency can fall back to the
		// region currency while still showing the cached list.
		regionCurrency = AppPrefs.getInstance().getUserCountryCurrency();
		if (mLists != null && mLists.size() > 0) {
			// 显示货币列表
			setCurrencyDataShow(mLists);
			// 再从网络获取一次数据
			getCurrencys(false);
		} else {
			getCurrencys(true);
		}

	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_currency_type:
			// With no currencies loaded yet, expand makes setCurrencyDataShow open the list as
			// soon as data arrives.
			if (mAdapter != null && mAdapter.getCount() > 0) {
				// 改变状态（展开、折叠）
				dropdownChangeState();
			} else {
				expand = true;
				getCurrencys(true);
			}
			break;
		case R.id.view_drop:

			dropdownChangeState();
			break;
		case R.id.btn_screen_choose_submit:
			// 收起软键盘
			UiUtil.hideKeyboard(this);
			boolean isEmpty = false;
			// Checks the prices held in the SkuPrice models, not the EditText contents, and stops
			// at the first empty one with a toast.
			int size = list.size();
			for (int i = 0; i < size; i++) {
				String price = list.get(i).getPrice();
				if (TextUtils.isEmpty(price)) {// 如果有任何一项的价格为空，则为true。
					ToastUtil.getInstance().showToast(this,
							R.string.toast_enter_price);
					isEmpty = true;
					break;
				}
			}
			if (!isEmpty) {
				Intent intent = new Intent();
				// Returns the edited list under the key it came in with, so the caller reads the
				// result the same way it sent it.
				intent.putExtra("counterPrice", (Serializable) list);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (mAdapter != null && mAdapter.getCount() > 0) {
			// 返回的currency_code、rate、name、currency

			RateInfo currencyBean = mAdapter.getItem(position);
			// 设置货币的小图标
			iconCurrency.setVisibility(View.VISIBLE);
			// 设置货币的名称
			tv_currency.setText(currencyBean.getName());
			// 加载图片
			ImageUtil.displayImage(currencyBean.getCircleFlag(), iconCurrency,
					imageOptions);
			// 下拉列表切换状态
			dropdownChangeState();

			// 判断用户原来是否选择过货币类型
			if (currencyRate == null) {
				// The first selection only labels every SKU with the currency and rate; any prices
				// already typed are kept unconverted.
				for (int i = 0, size = list.size(); i < size; i++) {
					SkuPrice bean = list.get(i);
					bean.setCurrency(currencyBean.getCurrency());
					bean.setRate(currencyBean.getRate());
				}
				currencyRate = currencyBean;
			} else {
				// Selecting the currency that is already active changes nothing but the header and
				// the list state.
				if (!currencyRate.getCurrency().equals(
						currencyBean.getCurrency())) {
					for (int i = 0, size = list.size(); i < size; i++) {
						SkuPrice skuPriceBean = list.get(i);
						skuPriceBean.setCurrency(currencyBean.getCurrency());

						String priceStr = skuPriceBean.getPrice();
						String rate = currencyRate.getRate();
						if (!TextUtils.isEmpty(priceStr)) {
							// Converts through the rates: the price is multiplied by the old rate
							// and divided by the new one. For example, "100" with an old rate of
							// "6.5" and a new rate of "1" gives 650.0, written as "650.00".
							float mPriceFloat = Float.parseFloat(priceStr)
									* Float.parseFloat(rate)
									/ Float.parseFloat(currencyBean.getRate());
							// 固定使用小数点，保证之后能再次解析
							priceStr = String.format(Locale.US, "%.2f", mPriceFloat);
							skuPriceBean.setPrice(priceStr);
							// The model is updated before the field, so the value kept in the list
							// is the formatted one even while the field's text is being replaced.
							listEdittext.get(i).setText(priceStr);
						}

						skuPriceBean.setRate(currencyBean.getRate());
					}

				}
				// Becomes the source rate for the next conversion, which is why it is set only
				// after the loop has used the old value.
				currencyRate = currencyBean;
			}
		}

	}

}
