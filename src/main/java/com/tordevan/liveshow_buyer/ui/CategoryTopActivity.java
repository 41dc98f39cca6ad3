/*
 * Shows a multi-select list of top-level categories whose picks are mirrored as CounterItem chips,
 * and the confirm button returns the chip list as the "category" extra. Tops are shown from stored
 * preferences first and then refetched, or fetched with useCache true when nothing is stored. Each
 * display marks the list from the chips, and the incoming selection is read at the end of initView
 * so it can also mark an adapter that already exists.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.SelectableCategoryAdapter;
import com.tordevan.liveshow_buyer.api.ApiCallback;
import com.tordevan.liveshow_buyer.api.ApiError;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.model.CounterItem;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.view.CounterIntroSelectLayout;
import com.tordevan.liveshow_buyer.view.ItemRemoveListener;

import java.io.Serializable;
import java.util.List;

/**
 * 选择类目 类目只有一级，并且可以多选
 */
public class CategoryTopActivity extends BaseActivity {

    /**
     * The chips decide the selection: confirm returns them, and setCategoryTopDataShow marks the
     * list from them.
     */
    CounterIntroSelectLayout selectedLayout;

    private ListView topListView;

    SelectableCategoryAdapter topAdapter;

    @Override
    protected final void initView() {
        setContentView(R.layout.activity_category_top);

        /** 已经选中的数据 **/
        selectedLayout = (CounterIntroSelectLayout) findViewById(R.id.selected_layout);
        selectedLayout.setItemClickListener(new ItemRemoveListener() {

            @Override
            public void onItemRemove(int id) {
                // Nothing is listed yet, so there are no flags to clear.
                if (topAdapter == null) {
                    return;
                }
                // Every top with the removed id is unflagged, and the data is set again to redraw.
                List<Category> data = topAdapter.getData();
                for (Category item : data) {
                    if (item.getCategoryId() == id) {
                        item.setSelect(false);
                    }
                }
                topAdapter.setData(data);
            }
        });

        topListView = (ListView) findViewById(R.id.category_top_list_view);
        topListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item = topAdapter.getItem(position);

                // The flag is toggled and the chip follows the new flag: flagged adds a chip,
                // unflagged removes the chip with this id.
                if (item.isSelect()) {
                    item.setSelect(false);
                } else {
                    item.setSelect(true);
                }
                topAdapter.notifyDataSetChanged();

                if (item.isSelect()) {
                    selectedLayout.addItem(getCounterItem(item));
                } else {
                    selectedLayout.removeItem(item.getCategoryId());
                }
            }
        });

        /** 确认 **/
        Button confirmBtn = (Button) findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CounterItem> data = selectedLayout.getItems();
                // A non-null chip list, even an empty one, is returned with RESULT_OK; with null,
                // the screen finishes without a result and the caller gets RESULT_CANCELED.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("category", (Serializable) data);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        // 设置顶级类目
        List<Category> top = AppPrefs.getInstance().getCategoryTopData();
        // Stored tops are shown at once and refreshed with useCache false; with nothing stored,
        // the only request passes useCache true.
        if (top != null && top.size() > 0) {
            setCategoryTopDataShow(top);
            loadTopCategories(false);
        } else {
            loadTopCategories(true);
        }

        // This runs after stored tops are shown, so topAdapter can mark the passed items. With no
        // stored data, topAdapter is still null here; setCategoryTopDataShow marks them from the
        // chips when the tops arrive.
        getIntentValue();
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    private void loadTopCategories(boolean useCache) {
        // Only a successful result is handled, and onTopCategoriesLoaded redraws the list with the
        // chips' marks.
        LiveShowApi api = new LiveShowApi(this);
        addRequest(api.getTopCategoryList(useCache, new ApiCallback<JSONObject>(this) {
            @Override
            public void onResult(boolean ok, ApiError error, JSONObject response) {
                if (ok) {
                    onTopCategoriesLoaded(response);
                }
            }
        }));
    }

    // 解析顶级类目数据，保存到本地并显示
    void onTopCategoriesLoaded(JSONObject json) {
        // Expects a "list" array of Category; it is stored before display.
        List<Category> list = JSON.parseArray(json.getString("list"), Category.class);
        AppPrefs.getInstance().setCategoryTopData(list);
        setCategoryTopDataShow(list);
    }

    final CounterItem getCounterItem(Category category) {
        // Builds a chip from the category's id and name; chips are matched back by that id.
        CounterItem item = new CounterItem();
        item.setId(category.getCategoryId());
        item.setName(category.getName());
        return item;
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Null when the extra is absent, which leaves both the chips and the list unmarked.
        List<CounterItem> items = (List<CounterItem>) intent.getSerializableExtra("category");
        if (items != null) {
            selectedLayout.addItems(items);
            if (topAdapter != null) {
                topAdapter.setItemsSelect(items);
            }
        }
    }

    final void setCategoryTopDataShow(List<Category> data) {
        if (topAdapter == null) {

            // The adapter is created with mode value 2 on first display; later displays only
            // replace its data.
            topAdapter = new SelectableCategoryAdapter(CategoryTopActivity.this, data, 2);
            topListView.setAdapter(topAdapter);
        } else {
            topAdapter.setData(data);
        }
        // Tops, new or reloaded, come without flags, so they are marked from the chips.
        topAdapter.setItemsSelect(selectedLayout.getItems());
    }
}
