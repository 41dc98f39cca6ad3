/*
 * Shows a two-pane category picker: top-level categories on the left, the leaf categories of the
 * chosen top on the right, and a tap on a leaf returns it as the "category" extra. Tops and the
 * per-top leaf cache are loaded from stored preferences first and the tops are then refetched;
 * leaf lists are fetched per top id on demand and kept in categoryCache. setCategoryTopDataShow
 * selects the first top on first display and either shows its cached leaves or requests them,
 * while onCategoriesLoaded flags the leaf matching the incoming id and shows the list only if that
 * top is still the selected one.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.CategoryAdapter;
import com.tordevan.liveshow_buyer.adapter.SelectableCategoryAdapter;
import com.tordevan.liveshow_buyer.api.ApiCallback;
import com.tordevan.liveshow_buyer.api.ApiError;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends BaseActivity {

    /** 类目列表 */
    private ListView listView;

    /**
     * Created on the first setCategoryShow call and reused afterwards; it always holds the leaves
     * of one top id.
     */
    CategoryAdapter categoryAdapter;

    /** 顶级类目列表 */
    private ListView topListView;

    /**
     * Created with mode value 1 on first display; its flagged item is the top whose leaves
     * onCategoriesLoaded may show.
     */
    SelectableCategoryAdapter topCategoryAdapter;

    /** 子类目缓存，key 为顶级类目ID */
    HashMap<Integer, List<Category>> categoryCache = new HashMap<Integer, List<Category>>();

    /**
     * Read from the "category" int extra, defaulting to 0; leaves with this id are flagged when
     * loaded or shown from the cache.
     */
    int selectedCategoryId;// 已经选中的类目ID

    @Override
    protected final void initView() {
        setContentView(R.layout.activity_category);
        // Must run before the stored tops are shown, because that display flags cached leaves by
        // selectedCategoryId.
        getIntentValue();

        topListView = (ListView) findViewById(R.id.category_top_list_view);
        listView = (ListView) findViewById(R.id.category_list_view);

        topListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 更新字体颜色
                topCategoryAdapter.setItemSelect(position);

                // A cached top shows its leaves at once; otherwise they are requested and appear
                // when the response arrives.
                int topId = topCategoryAdapter.getItem(position).getCategoryId();

                // 加载子类目
                if (categoryCache.containsKey(topId)) {
                    setCategoryShow(topId, categoryCache.get(topId));
                } else {
                    loadCategories(topId);
                }
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // All flags in every cached list are cleared first, so only the tapped leaf is
                // flagged before it is returned and the screen closes.
                Category item = categoryAdapter.getItem(position);

                // 设置选中状态
                clearCategorySelect();
                item.setSelect(true);
                categoryAdapter.notifyDataSetChanged();

                finishWithCategory(item);
            }
        });

        // 设置顶级类目
        List<Category> top = AppPrefs.getInstance().getCategoryTopData();
        // The empty map created at the field is replaced by the stored map here, before
        // setCategoryTopDataShow reads the cache.
        categoryCache = AppPrefs.getInstance().getCategoryData();

        // Stored tops are shown at once and then refreshed with useCache false; with nothing
        // stored, the request passes useCache true.
        if (top != null && top.size() > 0) {
            setCategoryTopDataShow(top);
            loadTopCategories(false);
        } else {
            loadTopCategories(true);
        }
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    private void loadTopCategories(boolean useCache) {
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

    /**
     * topId is final so the callback can pass it on; only a successful result is handled.
     */
    final void loadCategories(final int topId) {
        LiveShowApi api = new LiveShowApi(this);
        addRequest(api.getCategoryList(topId, new ApiCallback<JSONObject>(this) {
            @Override
            public void onResult(boolean ok, ApiError error, JSONObject response) {
                if (ok) {
                    onCategoriesLoaded(topId, response);
                }
            }
        }));
    }

    // 解析顶级类目数据，保存到本地并显示
    void onTopCategoriesLoaded(JSONObject json) {
        // Expects a "list" array of Category; it is stored before display so the next opening can
        // show it immediately.
        List<Category> list = JSON.parseArray(json.getString("list"), Category.class);
        AppPrefs.getInstance().setCategoryTopData(list);
        setCategoryTopDataShow(list);
    }

    // 解析子类目数据，设置选中状态并缓存
    void onCategoriesLoaded(int topId, JSONObject json) {
        List<Category> list = new ArrayList<Category>();
        // The nested "list" tree is flattened into its leaves, and the leaf matching
        // selectedCategoryId is flagged.
        collectLeafCategories(json.getJSONArray("list"), list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCategoryId() == selectedCategoryId) {
                list.get(i).setSelect(true);
            }
        }
        // The list is shown only on the first load for this top, and only while that top is still
        // the selected one; a later response just replaces the cached list.
        List<Category> selectedTops = topCategoryAdapter.getSelectCategories();
        if (!categoryCache.containsKey(topId) && selectedTops.size() > 0
                && selectedTops.get(0).getCategoryId() == topId) {
            setCategoryShow(topId, list);
        }
        // Each response overwrites the cached list for this top, whether or not it was shown.
        categoryCache.put(topId, list);
    }

    // 返回选中的类目
    void finishWithCategory(Category category) {
        Intent intent = new Intent();
        intent.putExtra("category", category);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 清除所有缓存类目的选中状态
    void clearCategorySelect() {
        // Clears only the cached leaf lists; the flags in the top list are left as they are.
        for (Map.Entry<Integer, List<Category>> entry : categoryCache.entrySet()) {
            List<Category> value = entry.getValue();
            for (int i = 0; i < value.size(); i++) {
                value.get(i).setSelect(false);
            }
        }
    }

    // 递归收集没有子类目的叶子类目
    private List<Category> collectLeafCategories(JSONArray array, List<Category> container) {
        // Walks the tree depth-first in array order. For [A with children A1 and A2, B with no
        // children] the container receives A1, A2, B, copying only categoryId and name for each.
        for (int i = 0; i < array.size(); i++) {
            JSONArray children = array.getJSONObject(i).getJSONArray("children");
            if (children.size() == 0) {
                Category item = new Category();
                JSONObject json = array.getJSONObject(i);

                item.setCategoryId(json.getIntValue("categoryId"));
                item.setName(json.getString("name"));
                container.add(item);
            } else {
                collectLeafCategories(children, container);
            }
        }
        return container;
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Missing extra gives 0.
        selectedCategoryId = intent.getIntExtra("category", 0);
    }

    final void setCategoryShow(int topId, List<Category> results) {
        // The adapter receives the top id together with the leaves; later calls replace both.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this, topId, results);
            listView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setData(topId, results);
        }
    }

    final void setCategoryTopDataShow(List<Category> data) {
        // On a reload the first flagged top in the current adapter is found and the item with the
        // same id in the new data is flagged, so the selection survives; -1 means nothing was
        // flagged.
        if (topCategoryAdapter != null) {
            // 获取当前选中的顶级类目ID
            int selectedTopId = -1;
            for (int i = 0; i < topCategoryAdapter.getCount(); i++) {
                Category item = topCategoryAdapter.getItem(i);
                if (item.isSelect()) {// 选中该item时
                    selectedTopId = item.getCategoryId();
                    break;
                }
            }
            // 设置数据是否选中状态
            if (selectedTopId != -1) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getCategoryId() == selectedTopId) {
                        data.get(i).setSelect(true);
                        break;
                    }
                }
            }

            topCategoryAdapter.setData(data);
        } else {// 第一次加载
            // On first display the first top is flagged, and its leaves are shown from the cache
            // with the incoming id flagged, or requested when not cached.
            topCategoryAdapter = new SelectableCategoryAdapter(this, data, 1);
            topListView.setAdapter(topCategoryAdapter);

            if (topCategoryAdapter.getCount() > 0) {
                topCategoryAdapter.getItem(0).setSelect(true);
                topCategoryAdapter.notifyDataSetChanged();

                int itemId = topCategoryAdapter.getItem(0).getCategoryId();
                if (categoryCache.containsKey(itemId)) {
                    // 设置数据是否选中状态
                    for (int i = 0; i < categoryCache.get(itemId).size(); i++) {
                        if (categoryCache.get(itemId).get(i).getCategoryId() == selectedCategoryId) {
                            categoryCache.get(itemId).get(i).setSelect(true);
                        }
                    }
                    // 显示数据
                    setCategoryShow(itemId, categoryCache.get(itemId));

                } else {
                    loadCategories(itemId);
                }
            }
        }
    }
}
