/*
 * Edits one SKU price row of CounterPriceActivity as the user types, mirroring the result into the
 * activity's list and the currency label. Since it calls setText on its own edit, onTextChanged
 * runs again with the rewritten text before the outer call returns.
 */
package com.tordevan.liveshow_buyer.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.util.ToastUtil;

/**
 * Limits a price to two decimals and normalizes a leading "." or "0". It then stores whatever the
 * edit holds at the end into activity.list, at the index given by the edit's Integer tag.
 */
final class PriceTextWatcher implements TextWatcher {
	final CounterPriceActivity activity;
	private final EditText priceEdit;
	private final TextView currencyView;
	private final SkuPrice skuPrice;

	PriceTextWatcher(CounterPriceActivity activity,
			EditText priceEdit, TextView currencyView, SkuPrice skuPrice) {
		this.activity = activity;
		this.priceEdit = priceEdit;
		this.currencyView = currencyView;
		this.skuPrice = skuPrice;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {

		// The edit's tag must be an Integer index into activity.list.
		if (charsequence.length() == 0) {
			activity.list.get((Integer) priceEdit.getTag()).setPrice("");
			currencyView.setText("");
		} else if (TextUtils.isEmpty(skuPrice.getCurrency())) {
			ToastUtil.getInstance().showToast(activity,
					R.string.price_altert_message);
			priceEdit.setText("");
		} else {
			// 删除.后多于两位的字符
			if (charsequence.toString().contains(".")) {
				// Example: "12.345" has length 6 and the dot at index 2, so 6 - 1 - 2 = 3 > 2 and
				// the text is cut to "12.34".
				if (charsequence.length() - 1
						- charsequence.toString().indexOf(".") > 2) {
					charsequence = charsequence.toString().subSequence(0,
							charsequence.toString().indexOf(".") + 3);
					priceEdit.setText(charsequence);
					priceEdit.setSelection(charsequence.length());
				}
			}
			// 如果第一个为.，自动补0
			if (charsequence.toString().trim().startsWith(".")) {
				charsequence = "0" + charsequence;
				priceEdit.setText(charsequence);
				// The cursor goes after "0.", e.g. ".5" becomes "0.5".
				priceEdit.setSelection(2);// 光标位置
			}
			// 如果第一位是0，第二位不是.，则只保留0
			if (charsequence.toString().startsWith("0")
					&& charsequence.toString().trim().length() > 1) {
				// Example: "05" becomes "0" while "0.5" passes; later steps still read the old
				// charsequence, but the save reads the edit.
				if (!charsequence.toString().substring(1, 2).equals(".")) {
					priceEdit.setText(charsequence.subSequence(0, 1));
					priceEdit.setSelection(1);
				}
			}
			// 只能显示一个金额单位
			if (!TextUtils.isEmpty(charsequence)
					&& !TextUtils.isEmpty(skuPrice.getCurrency())) {
				currencyView.setText(skuPrice.getCurrency());
			} else {
				currencyView.setText("");
			}
			//保存数据
			activity.list.get((Integer) priceEdit.getTag()).setPrice(
					priceEdit.getText().toString());
		}
	}
}
