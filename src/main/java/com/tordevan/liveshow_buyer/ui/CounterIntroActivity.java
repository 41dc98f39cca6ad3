/*
 * Edits a counter's slogan, brands and categories. Tapping a row opens BrandSelectActivity
 * (request 1, mode 2) or CategoryTopActivity (request 2) with the current selection as a
 * Serializable list. onActivityResult takes the returned lists back and shows their names joined
 * by "、". Confirm sends the trimmed slogan and both lists through BusinessApi.updateBrief.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.api.BusinessApi;
import com.tordevan.liveshow_buyer.model.CounterItem;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 专柜介绍：编辑宣传语、品牌和经营类目
 */
public class CounterIntroActivity extends BaseActivity implements View.OnClickListener {

    /** 品牌 **/
    private TextView brandText;
    /** 经营类目 **/
    private TextView categoryText;
    /** 宣传语 **/
    private EditText briefInput;

    /**
     * Null until filled from the intent or a picker result; both are passed unchanged to the
     * pickers and to updateBrief.
     */
    private List<CounterItem> selectedBrands;
    private List<CounterItem> selectedCategories;

    @Override
    protected final void initView() {
        setContentView(R.layout.activity_counter_brief);

        briefInput = (EditText) findViewById(R.id.counter_brief_input);

        findViewById(R.id.counter_brand_layout).setOnClickListener(this);
        findViewById(R.id.category_layout).setOnClickListener(this);
        findViewById(R.id.counter_brief_confirm).setOnClickListener(this);

        brandText = (TextView) findViewById(R.id.brand_text);
        categoryText = (TextView) findViewById(R.id.category_text);

        // Runs after the views are found because it writes the incoming values into them.
        getIntentValue();
    }

    /**
     * "brand" and "category" arrive as JSON array strings of CounterItem. Each is parsed only when
     * non-empty.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        String brief = intent.getStringExtra("brief");
        String brand = intent.getStringExtra("brand");
        String category = intent.getStringExtra("category");

        if (!TextUtils.isEmpty(brief)) {
            briefInput.setText(brief);
        }

        if (!TextUtils.isEmpty(brand)) {
            selectedBrands = JSON.parseArray(brand, CounterItem.class);
            setBrandTextShow();
        }

        if (!TextUtils.isEmpty(category)) {
            selectedCategories = JSON.parseArray(category, CounterItem.class);
            setCategoryTextShow();
        }
    }

    // 显示选择的品牌
    private void setBrandTextShow() {
        // Names are joined with "、", for example ["A", "B", "C"] becomes "A、B、C"; a null or empty
        // list clears the text.
        if (selectedBrands != null && selectedBrands.size() > 0) {
            String showString = "";
            for (int i = 0; i < selectedBrands.size(); i++) {
                if (i == 0) {
                    showString = selectedBrands.get(i).getName();
                } else {
                    showString += "、" + selectedBrands.get(i).getName();
                }
            }
            brandText.setText(showString);
        } else {
            brandText.setText("");
        }
    }

    // 显示选择的类目
    private void setCategoryTextShow() {
        // Same joining as for brands; a null or empty list clears the category text.
        if (selectedCategories != null && selectedCategories.size() > 0) {
            String showString = "";
            for (int i = 0; i < selectedCategories.size(); i++) {
                if (i == 0) {
                    showString = selectedCategories.get(i).getName();
                } else {
                    showString += "、" + selectedCategories.get(i).getName();
                }
            }
            categoryText.setText(showString);
        } else {
            categoryText.setText("");
        }
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are taken; a cancelled picker leaves the previous selection and
        // text unchanged, and the request codes match those used in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                // The brand picker in mode 2 can return an empty or null list, which clears the
                // brand text.
                selectedBrands = (List<CounterItem>) data.getSerializableExtra("brand");
                setBrandTextShow();
                break;
            case 2:
                // The category picker can return an empty list, which clears the category text.
                selectedCategories = (List<CounterItem>) data.getSerializableExtra("category");
                setCategoryTextShow();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.counter_brand_layout:
            Intent intent = new Intent(this, BrandSelectActivity.class);
            // A null list is sent as a null extra, so the picker starts with no chips; mode 2
            // makes the picker multi-select with a confirm button.
            intent.putExtra("brand", (Serializable) selectedBrands);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 1);
            break;
        case R.id.category_layout:
            Intent categoryIntent = new Intent(this, CategoryTopActivity.class);
            // The category picker reads this list under the same "category" key and returns its
            // chips under it too.
            categoryIntent.putExtra("category", (Serializable) selectedCategories);
            startActivityForResult(categoryIntent, 2);
            break;
        case R.id.counter_brief_confirm:
            // The slogan is trimmed before sending; the lists may be null if nothing was passed in
            // or picked.
            String brief = briefInput.getText().toString().trim();
            BusinessApi api = new BusinessApi(this);
            // The request is registered through addRequest, and its outcome is handled by
            // CounterIntroCallback.
            addRequest(api.updateBrief(brief, selectedBrands, selectedCategories, new CounterIntroCallback(
                    this)));
            break;
        }
    }
}
