/*
 * Activity whose initView sets no layout and binds no views.
 */
package com.tordevan.liveshow_buyer.ui;

import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

public class SelectProductsActivity extends BaseActivity {

	@Override
	protected final void initView() {

	}

}
