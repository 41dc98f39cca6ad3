/*
 * Screen for answering one customer question. It reads the LiveQuestion and two image base URLs
 * from the intent, shows the product image and name, the asker's avatar, the ask time and text,
 * and sends the typed reply through CustomerAskApi. Image URLs are built as base + "/" + relative
 * path. ReplyAskCallback gets the activity and the sent text, and can reach the package-visible
 * views and image options.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.CustomerAskApi;
import com.tordevan.liveshow_buyer.model.LiveQuestion;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.DateFormatter;
import com.tordevan.liveshow_buyer.util.ImageUtil;
import com.tordevan.liveshow_buyer.util.ToastUtil;

public class ReplyAskActivity extends BaseActivity implements View.OnClickListener {

	private LiveQuestion ask;

	ImageView headImage;
	TextView nameText;
	private TextView contentText;
	LinearLayout contentLayout;
	EditText replyInput;
	private DisplayImageOptions productImageOptions;
	private String headBase;
	private DisplayImageOptions headImageOptions;
	private String productBase;
	DisplayImageOptions replyImageOptions;

	/**
	 * Must run after setContentView and before ask is used; a missing "ask" extra makes setTitle
	 * throw.
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		ask = (LiveQuestion) intent.getSerializableExtra("ask");
		// A missing base is null, so the built URL would start with "null/".
		headBase = intent.getStringExtra("headBase");
		productBase = intent.getStringExtra("productBase");
		setTitle(ask.getAskUserName());
	}

	@Override
	protected final void initView() {
		setContentView(R.layout.activity_reply_ask);

		getIntentValue();

		ImageView productImage = (ImageView) findViewById(R.id.live_reply_product_image);
		TextView productName = (TextView) findViewById(R.id.live_reply_product_name);
		TextView askTime = (TextView) findViewById(R.id.live_reply_ask_time);
		ImageView askHeadImage = (ImageView) findViewById(R.id.live_reply_ask_head);
		contentText = (TextView) findViewById(R.id.live_reply_ask_content);
		contentLayout = (LinearLayout) findViewById(R.id.live_reply_ask_content_layout);
		this.headImage = (ImageView) findViewById(R.id.live_reply_head);
		nameText = (TextView) findViewById(R.id.live_reply_name);
		replyInput = (EditText) findViewById(R.id.live_reply_input);
		Button replyButton = (Button) findViewById(R.id.live_reply_btn);
		replyButton.setOnClickListener(this);

		productImageOptions = ImageUtil.createDisplayOptions(R.drawable.loading_product_default);
		// Avatars use round options with their own placeholders; the product image uses plain
		// display options.
		headImageOptions = ImageUtil.createRoundOptions(R.drawable.loading_head);
		replyImageOptions = ImageUtil.createRoundOptions(R.drawable.reply_avatar_default);
		ImageUtil.displayImage(productBase + "/" + ask.getProductImgUrl(), productImage, productImageOptions);
		productName.setText(ask.getProductName());
		// DateFormatter turns the stored ask time into the displayed send date.
		askTime.setText(DateFormatter.getSendDate(ask.getAskTime()));
		ImageUtil.displayImage(headBase + "/" + ask.getAskUserHeadUrl(), askHeadImage, headImageOptions);
		contentText.setText(ask.getAskContent());
	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		return true;
	}

	/**
	 * Does nothing for empty text, toasts for text over 250 characters, and otherwise sends the
	 * reply for ask.getId(). Example: 251 characters only show the toast; 250 are sent.
	 */
	@Override
	public void onClick(View v) {			
		String content = replyInput.getText().toString();
		if(TextUtils.isEmpty(content)){
			return;
		}
		if(content.length() > 250){
			ToastUtil.getInstance().showToast(this, R.string.live_show_ask_length);
			return;
		}
		Request<?> request = new CustomerAskApi(this).answerCustomerAsk(ask.getId(), content, new ReplyAskCallback(this, content));
		addRequest(request);
	}

}
