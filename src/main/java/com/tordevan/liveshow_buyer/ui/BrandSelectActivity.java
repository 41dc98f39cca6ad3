/*
 * Shows a brand picker that combines a grouped, fully expanded brand list, a letter index that
 * jumps to a group, and a name search that swaps the grouped list for a flat result list. Brand
 * groups are shown from stored preferences when present and then requested from LiveShowApi; each
 * successful response is stored and redrawn through setDataShow. In mode 1 a tap returns that
 * Brand at once, while in mode 2 taps toggle each Brand's select flag, mirror it as a CounterItem
 * chip, and confirm returns the chip list. Select flags are copied between the grouped and search
 * adapters whenever a chip is removed, a search result is tapped or the search field is emptied.
 */
package com.tordevan.liveshow_buyer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.CategoryExpandAdapter;
import com.tordevan.liveshow_buyer.adapter.SubCategoryAdapter;
import com.tordevan.liveshow_buyer.api.ApiCallback;
import com.tordevan.liveshow_buyer.api.ApiError;
import com.tordevan.liveshow_buyer.api.LiveShowApi;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.model.BrandGroup;
import com.tordevan.liveshow_buyer.model.CounterItem;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.base.BaseActivity;
import com.tordevan.liveshow_buyer.util.ToastUtil;
import com.tordevan.liveshow_buyer.view.AlphabeticalListView;
import com.tordevan.liveshow_buyer.view.CounterIntroSelectLayout;
import com.tordevan.liveshow_buyer.view.ItemRemoveListener;
import com.tordevan.liveshow_buyer.view.ItemSelectListener;
import com.tordevan.liveshow_buyer.view.ResizeLayout;
import com.tordevan.liveshow_buyer.view.ResizeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Brand picker with a grouped list, an A–Z index and a name search. The "from" extra sets the
 * mode: 1 returns one Brand at once; 2 collects several into the selected layout and returns them
 * as a CounterItem list on confirm.
 */
public class BrandSelectActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ItemSelectListener, ResizeListener {

    /**
     * 品牌组
     */
    CategoryExpandAdapter brandAdapter;

    /**
     * 品牌搜索列表
     */
    SubCategoryAdapter searchAdapter;
    /**
     * Cleared and refilled on every non-empty search rather than replaced, then handed to the
     * search adapter; it is built from the Brand objects the grouped adapter returns.
     */
    private List<Brand> searchResults = new ArrayList<Brand>();

    private EditText searchInput;
    /**
     * Tapping this view only hides the soft keyboard (see onClick); the search text itself stays
     * as it is.
     */
    View searchClearView;

    private ListView searchResultList;

    /**
     * 分组 品牌列表 A B C...
     */
    ExpandableListView groupList;

    /**
     * Holds the chips picked in mode 2; its getItems() is what confirm returns, and setDataShow
     * uses it to flag brands in freshly shown data.
     */
    CounterIntroSelectLayout selectedItemsLayout;

    private AlphabeticalListView alphabetIndex;

    private LinearLayout groupHeaderLayout;

    private TextView groupTitleView;

    /**
     * Read from the "brandId" extra with default 0 and used only in mode 1, where setDataShow
     * flags the brand with this id.
     */
    int selectedBrandId;// 已经选中的品牌ID

    // 1 选择品牌单选，2 选择品牌多选
    static int from;

    /**
     * Chips passed in through the "brand" extra; null when the extra is absent.
     */
    private List<CounterItem> initialSelected;

    @Override
    protected final void initView() {
        // getIntentValue must run before the mode check below and before any setDataShow call,
        // because both read from, selectedBrandId and initialSelected.
        setContentView(R.layout.activity_brand_select);
        getIntentValue();

        ResizeLayout rootLayout = (ResizeLayout) findViewById(R.id.root);
        // The root layout reports size changes to onResize, which hides the letter index while the
        // keyboard is up.
        rootLayout.setResizeListener(this);

        selectedItemsLayout = (CounterIntroSelectLayout) findViewById(R.id.selected_layout);
        selectedItemsLayout.setItemClickListener(new ItemRemoveListener() {

            @Override
            public void onItemRemove(int id) {
                // brandAdapter stays null until the first brand data has been shown, so a removal
                // before that only touches the search list. Every brand with the removed id is
                // unflagged, and the data is set again to redraw.
                if (brandAdapter != null) {
                    List<BrandGroup> data = brandAdapter.getData();
                    for (BrandGroup group : data) {
                        for (Brand item : group.getSubChildren()) {
                            if (item.getBrandId() == id) {
                                item.setSelect(false);
                            }
                        }
                    }
                    brandAdapter.setData(data);
                }

                // searchAdapter exists only after the first non-empty search.
                if (searchAdapter != null) {
                    List<Brand> results = searchAdapter.getData();
                    for (Brand item : results) {
                        if (item.getBrandId() == id) {
                            item.setSelect(false);
                        }
                    }
                    searchAdapter.setData(results);
                }
            }
        });
        if (initialSelected != null) {
            // Chips are added before any data is shown so that setDataShow in mode 2 can flag the
            // matching brands.
            selectedItemsLayout.addItems(initialSelected);
        }

        Button confirmBtn = (Button) findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(this);
        // Mode 1 hides the chips and the confirm button because a tap returns at once; any other
        // from value leaves the layout's own visibility.
        if (from == 1) {// 选择品牌单选
            selectedItemsLayout.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
        } else if (from == 2) {// 选择品牌多选
            selectedItemsLayout.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
        }

        groupList = (ExpandableListView) findViewById(R.id.expand_list);
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups that setDataShow expands
                // cannot be collapsed by tapping their headers.
                return true;
            }
        });

        searchClearView = findViewById(R.id.brand_search_clear);
        searchClearView.setOnClickListener(this);
        searchResultList = (ListView) findViewById(R.id.brand_search_result_list);
        searchInput = (EditText) findViewById(R.id.brand_search_input);
        searchInput.addTextChangedListener(this);
        alphabetIndex = (AlphabeticalListView) findViewById(R.id.alphabetical_list);
        groupHeaderLayout = (LinearLayout) findViewById(R.id.group_title_layout);
        groupTitleView = (TextView) findViewById(R.id.group_title);

        // The letter index reports touches to onItemSelected.
        alphabetIndex.setSelectedListener(this);

        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                Brand brand = brandAdapter.getChild(groupPosition, childPosition);

                searchInput.setText("");

                if (from == 1) {// 选择品牌单选
                    finishWithBrand(brand);
                } else if (from == 2) {// 选择品牌多选
                    // The flag is toggled first and the chip then follows the new flag: tapping an
                    // unflagged brand with id 7 flags it and adds chip 7; tapping it again unflags
                    // it and calls removeItem(7).
                    if (brand.isSelect()) {
                        brand.setSelect(false);
                    } else {
                        brand.setSelect(true);
                    }
                    brandAdapter.notifyDataSetChanged();
                    if (brand.isSelect()) {
                        selectedItemsLayout.addItem(getCounterItem(brand));
                    } else {
                        selectedItemsLayout.removeItem(brand.getBrandId());
                    }
                }
                return true;
            }
        });

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // searchAdapter is non-null here because the result list only has items after
                // setSearchListShow has created it.
                Brand brand = searchAdapter.getItem(position);
                if (from == 1) {// 选择品牌单选
                    finishWithBrand(brand);
                } else if (from == 2) {// 选择品牌多选
                    if (brand.isSelect()) {
                        brand.setSelect(false);
                    } else {
                        brand.setSelect(true);
                    }

                    // The chip is updated from the flag just toggled, the same way as for taps in
                    // the grouped list.
                    if (brand.isSelect()) {
                        selectedItemsLayout.addItem(getCounterItem(brand));
                    } else {
                        selectedItemsLayout.removeItem(brand.getBrandId());
                    }

                    searchAdapter.notifyDataSetChanged();

                    // The same flag is copied to every grouped brand with this id so the grouped
                    // list agrees once the search is cleared. brandAdapter is non-null here
                    // because setSearchListData returns early without it.
                    List<BrandGroup> data = brandAdapter.getData();
                    for (BrandGroup group : data) {
                        for (Brand item : group.getSubChildren()) {
                            if (item.getBrandId() == brand.getBrandId()) {
                                item.setSelect(brand.isSelect());
                            }
                        }
                    }
                    brandAdapter.setData(data);
                }
            }
        });

        // from local preference
        List<BrandGroup> local = AppPrefs.getInstance().getBrandData();
        // Stored groups are shown at once and then refreshed with useCache false; with nothing
        // stored, the only request passes useCache true.
        if (local != null && local.size() > 0) {
            setDataShow(local);
            loadBrands(false);
        } else {
            loadBrands(true);
        }
    }

    /**
     * The request is registered through addRequest, and only a successful result reaches
     * onBrandsLoaded; a failed result does nothing in this callback.
     */
    private void loadBrands(boolean useCache) {
        LiveShowApi api = new LiveShowApi(this);
        addRequest(api.getBrands(useCache, new ApiCallback<JSONObject>(this) {
            @Override
            public void onResult(boolean ok, ApiError error, JSONObject response) {
                if (ok) {
                    onBrandsLoaded(response);
                }
            }
        }));
    }

    // 解析品牌数据，保存到本地并显示
    void onBrandsLoaded(JSONObject json) {
        // Expects the response's "list" field to hold a JSON array of BrandGroup; the parsed list
        // is stored before display so the next opening can show it from preferences.
        List<BrandGroup> list = JSON.parseArray(json.getString("list"), BrandGroup.class);
        AppPrefs.getInstance().setBrandData(list);
        setDataShow(list);
    }

    // 单选时返回选中的品牌
    void finishWithBrand(Brand brand) {
        Intent intent = new Intent();
        // The caller reads a single Brand from the "brand" extra here, while confirm in mode 2
        // puts a CounterItem list under the same key.
        intent.putExtra("brand", brand);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a chip from the brand's id and name only; chips are later matched back to brands by
     * that id.
     */
    final CounterItem getCounterItem(Brand brand) {
        CounterItem item = new CounterItem();
        item.setId(brand.getBrandId());
        item.setName(brand.getName());
        return item;
    }

    @Override
    protected final boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // none
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field instead of using s; a non-empty key switches to the search list
        // and hides the grouped list and the letter index.
        String key = searchInput.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            searchResultList.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
            alphabetIndex.setVisibility(View.GONE);
            setSearchListData(key);
        } else {
            searchResultList.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
            alphabetIndex.setVisibility(View.VISIBLE);

            // Before any brand data or any search exists there are no flags to copy back.
            if (brandAdapter == null || searchAdapter == null) {
                return;
            }

            // An empty key copies each search result's flag onto every grouped brand with the same
            // id, comparing every brand with every result.
            List<BrandGroup> data = brandAdapter.getData();
            List<Brand> results = searchAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.get(i).getSubChildren().size(); j++) {
                    Brand brand = data.get(i).getSubChildren().get(j);
                    for (int k = 0; k < results.size(); k++) {
                        Brand result = results.get(k);
                        if (brand.getBrandId() == result.getBrandId()) {
                            brand.setSelect(result.isSelect());
                        }
                    }
                }
            }
            brandAdapter.setData(data);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // none
    }

    private void setSearchListData(String key) {
        // Returns early until brand data has been shown, so typing before the first load leaves
        // the result list unchanged.
        if (brandAdapter == null) {
            return;
        }
        searchResults.clear();
        // Flattens all groups into one list so the search covers every brand in group order.
        List<Brand> data = new ArrayList<Brand>();
        for (int j = 0; j < brandAdapter.getData().size(); j++) {
            data.addAll(brandAdapter.getData().get(j).getSubChildren());
        }

        for (int i = 0; i < data.size(); i++) {
            Brand brand = data.get(i);
            String name = brand.getName();
            // A brand matches when its name contains the key, or when both lowercased do; for
            // example key "ab" matches the name "ABC" through the second test.
            if (name.contains(key) || name.toLowerCase().contains(key.toLowerCase())) {
                searchResults.add(data.get(i));
            }
        }
        setSearchListShow(searchResults);
    }

    private void setSearchListShow(List<Brand> results) {
        // The search adapter is created on the first search with the same mode value as the
        // grouped adapter; later searches only replace its data.
        if (searchAdapter == null) {
            searchAdapter = new SubCategoryAdapter(this, results, from);
            searchResultList.setAdapter(searchAdapter);
        } else {
            searchAdapter.setData(results);
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // "brandId" defaults to 0 and "from" defaults to 1 when absent; initialSelected is null
        // unless the "brand" extra holds a list.
        selectedBrandId = intent.getIntExtra("brandId", 0);
        from = intent.getIntExtra("from", 1);

        initialSelected = (List<CounterItem>) intent.getSerializableExtra("brand");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.brand_search_clear:
            // 隐藏软键盘
            if (searchClearView.getVisibility() == View.VISIBLE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (v.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            break;
        case R.id.confirm_button:
            // A non-empty chip list is returned under "brand" with RESULT_OK. With no chips, mode
            // 1 shows a toast and stays open, while mode 2 still returns the empty or null list.
            List<CounterItem> data = selectedItemsLayout.getItems();
            if (data != null && data.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("brand", (Serializable) data);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (from == 1) {
                    ToastUtil.getInstance().showToast(this, R.string.select_brand);
                } else if (from == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("brand", (Serializable) data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onResize(int w, int h) {
        // When w is less than h the index is hidden, otherwise it is shown; each change is posted
        // 50 ms later on a Handler of the current thread.
        if (w < h) {// 键盘出现
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alphabetIndex.setVisibility(View.GONE);
                }
            }, 50);
        } else {// 键盘隐藏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alphabetIndex.setVisibility(View.VISIBLE);
                }
            }, 50);
        }
    }

    /**
     * 显示品牌组列表，并设置选中状态
     */
    final void setDataShow(List<BrandGroup> data) {
        // 设置选中状态
        if (from == 1) {// 选择品牌单选
            // In mode 1 only the brand whose id equals selectedBrandId is flagged; with the
            // default 0, only a brand whose id is 0 would be flagged.
            for (int i = 0; i < data.size(); i++) {
                List<Brand> group = data.get(i).getSubChildren();
                for (int j = 0; j < group.size(); j++) {
                    Brand item = group.get(j);
                    if (item.getBrandId() == selectedBrandId) {
                        item.setSelect(true);
                    }
                }
            }
        } else if (from == 2) {// 选择品牌多选
            // In mode 2 each brand whose id matches a chip is flagged. Flags are only ever set
            // true here, never cleared.
            List<CounterItem> items = selectedItemsLayout.getItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    List<Brand> group = data.get(i).getSubChildren();
                    for (int j = 0; j < group.size(); j++) {
                        Brand item = group.get(j);
                        for (int k = 0; k < items.size(); k++) {
                            if (item.getBrandId() == items.get(k).getId()) {
                                item.setSelect(true);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // 设置加载数据
        if (brandAdapter == null) {
            // On first display the adapter is created and every group is expanded; later calls
            // only hand the new data to the existing adapter.
            brandAdapter = new CategoryExpandAdapter(this, data, from);
            groupList.setAdapter(brandAdapter);
            for (int i = 0, count = brandAdapter.getGroupCount(); i < count; i++) {
                groupList.expandGroup(i);// 使组列表都自动展开
            }
        } else {
            brandAdapter.setData(data);
        }
    }

    @Override
    public void onItemSelected(boolean visable, String alphabetical) {
        // While the index is touched, the header shows the letter and the list jumps to the group
        // whose name equals it. For example, "B" selects the group named "B", and a letter with no
        // group leaves the position unchanged.
        if (visable) {
            groupHeaderLayout.setVisibility(View.VISIBLE);
            groupTitleView.setText(alphabetical);
            if (brandAdapter != null) {
                // The loop does not stop at the first match, so if several groups share a name the
                // last one is selected.
                for (int i = 0, count = brandAdapter.getGroupCount(); i < count; i++) {
                    if (alphabetical.equals(brandAdapter.getGroup(i).getName())) {
                        groupList.setSelectedGroup(i);
                    }
                }
            }
        } else {
            // Touch on the index ended, so the floating letter header is hidden again.
            groupHeaderLayout.setVisibility(View.GONE);
        }
    }
}
