/*
 * Chat reply screen that inflates its layout and registers itself as the click listener of the
 * content area, the asker's avatar and the reply button.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

public class ReplyChatActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected final void initView() {
		setContentView(R.layout.activity_reply_chat);
		
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.reply_chat_content);
		findViewById(R.id.live_reply_product_image);
		findViewById(R.id.live_reply_product_name);
		findViewById(R.id.reply_chat_item_1);
		findViewById(R.id.reply_chat_item_2);
		findViewById(R.id.reply_chat_item_3);
		findViewById(R.id.reply_chat_item_4);
		findViewById(R.id.reply_chat_item_5);
		findViewById(R.id.reply_chat_item_6);
		findViewById(R.id.reply_chat_item_7);
		findViewById(R.id.reply_chat_item_8);
		ImageView headImage = (ImageView) findViewById(R.id.live_chat_ask_head);
		findViewById(R.id.live_reply_input);
		Button replyButton = (Button) findViewById(R.id.live_reply_btn);
		

		// One listener serves all three views, so onClick can tell them apart only by the v it
		// receives.
		contentLayout.setOnClickListener(this);
		
		headImage.setOnClickListener(this);

		replyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
}
