/*
 * Drives the catalog pickers the way a user does: each test logs in a new account, opens the
 * create screen or the counter introduction, and opens a picker with a click. nextFor builds the
 * picker from the intent its opener started for a result and keeps that intent in asked. answer
 * later hands the picker's result back under that same intent, so every nextFor needs its answer
 * before the next nextFor. The rows, chips and ticked helpers read what the pickers show, checked
 * against what the server replacement serves.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tordevan.liveshow_buyer.adapter.CategoryAdapter;
import com.tordevan.liveshow_buyer.model.AccountData;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.model.CounterItem;
import com.tordevan.liveshow_buyer.model.PropertyValue;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.AccountFragment;
import com.tordevan.liveshow_buyer.ui.CounterIntroActivity;
import com.tordevan.liveshow_buyer.ui.CounterPriceActivity;
import com.tordevan.liveshow_buyer.ui.CreateLiveActivity;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.view.CounterIntroSelectLayout;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalog pickers: category, main categories, brand, specs, counter price, counter introduction. */
public class CatalogTest extends AppTestBase {
    /**
     * Intent of the picker most recently opened by nextFor; answer delivers the result under it,
     * and each nextFor overwrites it.
     */
    private Intent asked;

    /** Builds the screen the given one started last for a result, checking the request code. */
    private Activity nextFor(Activity from, int requestCode) throws Exception {
        // Takes the recorded start away, so a second call needs another click first.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The request code tells the pickers apart: in these tests 1 main brands, 2 main
        // categories, 3 brand, 4 category, 5 specs and 6 counter price.
        assertEquals(requestCode, started.requestCode);
        asked = started.intent;
        return start(Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked);
    }

    /** Hands the finished picker's result to the screen that asked for it, as Android would. */
    private void answer(Activity picker, Activity opener) {
        // The picker must already have finished itself; otherwise no result has been set to
        // deliver.
        assertTrue(picker.isFinishing());
        // Delivers the picker's own result code and data to the opener's onActivityResult for the
        // stored intent.
        shadowOf(opener).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        // Builds each row with no recycled view and reads it as a TextView, so it suits only
        // adapters whose row root is a TextView; an expandable list's adapter gives group headers
        // and shown children in screen order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, (ViewGroup) list)).getText().toString());
        }
        // An empty list gives an empty string.
        return String.join(",", out);
    }

    private static void tap(ListView list, int position) {
        // Fires the list's item click with the position also used as the id; the row view passed
        // is freshly built, not the one on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String chips(Activity picker) {
        List<String> out = new ArrayList<String>();
        // Reads the chip bar's own item list rather than its views, so names come in the order the
        // bar holds them.
        for (CounterItem item : ((CounterIntroSelectLayout) picker.findViewById(R.id.selected_layout)).getItems()) {
            out.add(item.getName());
        }
        return String.join(",", out);
    }

    private static boolean ticked(ListView tops, int position) {
        // Reads the model's select flag, not how the row looks.
        return ((Category) tops.getAdapter().getItem(position)).isSelect();
    }

    private static boolean ticked(ExpandableListView groups, int group, int child) {
        // Group and child are indexes within the brand groups, not flattened list positions.
        return ((Brand) groups.getExpandableListAdapter().getChild(group, child)).isSelect();
    }

    /** Types key by key, as the price field's watcher sees a user type. */
    private static void keys(TextView field, String keys) {
        // Each append changes the text once, so the field's watcher runs after every character and
        // can refuse or trim it; setText would hand it the whole string in one change.
        for (char c : keys.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private CreateLiveActivity create(String user) throws Exception {
        // Logs in first, so the screen's requests carry the session.
        login(user, "pw1");
        return start(CreateLiveActivity.class, new Intent().putExtra("type", 1));
    }

    /** The counter introduction as the account tab's counter row opens it. */
    private CounterIntroActivity intro(String user, String brand, String category) throws Exception {
        login(user, "pw1");
        // The brand and category extras are JSON lists of id and name, or an empty string, the way
        // the account tab passes them.
        return start(CounterIntroActivity.class, new Intent().putExtra("brief", "")
                .putExtra("brand", brand).putExtra("category", category));
    }

    /** Opens the category picker from the create screen, taps a top and returns its leaves once shown. */
    private ListView leaves(CreateLiveActivity create, int top) throws Exception {
        // Opens the category picker, which is started with request code 4.
        click(create, R.id.catogry_layout);
        Activity picker = nextFor(create, 4);
        ListView tops = picker.findViewById(R.id.category_top_list_view);
        ListView leaves = picker.findViewById(R.id.category_list_view);
        // The leaf list gets its adapter once the categories have loaded.
        waitFor(() -> leaves.getAdapter() != null);
        tap(tops, top);
        int topId = ((Category) tops.getAdapter().getItem(top)).getCategoryId();
        // Tapping a top loads its leaves asynchronously; waiting for the adapter's parent id to
        // match keeps the test from reading the leaves of the top shown before.
        waitFor(() -> ((CategoryAdapter) leaves.getAdapter()).getParentId() == topId);
        return leaves;
    }

    private void pickCategory(CreateLiveActivity create, int top, int leaf) throws Exception {
        ListView leaves = leaves(create, top);
        tap(leaves, leaf);
        // The leaf list's context is the picker activity, which answer reads the result from.
        answer((Activity) leaves.getContext(), create);
    }

    private ViewGroup openSpecs(CreateLiveActivity create) throws Exception {
        click(create, R.id.select_specs_layout);
        // The specs picker uses request code 5; its rows are added only once the category's
        // properties arrive.
        ViewGroup rows = nextFor(create, 5).findViewById(R.id.specs_container);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    private void done(ViewGroup specRows, CreateLiveActivity create) {
        // The title bar's right button confirms the choice.
        click((Activity) specRows.getContext(), R.id.title_right_btn);
        answer((Activity) specRows.getContext(), create);
    }

    private static View value(ViewGroup specRows, int row, int value) {
        // The value index is a position inside one row's specs_layout, in the order the row lays
        // out its values.
        return ((ViewGroup) specRows.getChildAt(row).findViewById(R.id.specs_layout)).getChildAt(value);
    }

    private static void addValue(ViewGroup specRows, int row, String name) {
        // Tapping the input shows the new-value field and cancel ends it; as the tests show, the
        // typed value is still added, trimmed, and refused with a toast when the row already has
        // it.
        View item = specRows.getChildAt(row);
        item.findViewById(R.id.specs_input).performClick();
        ((TextView) item.findViewById(R.id.specs_input_new)).setText(name);
        item.findViewById(R.id.specs_input_cancel).performClick();
    }

    private static String skus(CreateLiveActivity create) throws Exception {
        List<String> out = new ArrayList<String>();
        // Reads the create screen's private counterPrices list. Each SKU becomes
        // /property:value:name for each of its values, so a value typed in by hand shows value id
        // 0.
        for (SkuPrice sku : (List<SkuPrice>) read(CreateLiveActivity.class, "counterPrices", create)) {
            String name = "";
            for (PropertyValue pv : sku.getPvs()) {
                name += "/" + pv.getPropertyId() + ":" + pv.getValueId() + ":" + pv.getValueName();
            }
            out.add(name);
        }
        return String.join(",", out);
    }

    private static TextView price(Activity price, int row, int id) {
        return ((ViewGroup) price.findViewById(R.id.ll_enter)).getChildAt(row).findViewById(id);
    }

    @Test
    public void categoryPickerShowsTheLeavesOfTheTappedTopAndReturnsOne() throws Exception {
        CreateLiveActivity create = create("cat1");
        ListView leaves = leaves(create, 2);
        Activity picker = (Activity) leaves.getContext();
        ListView tops = picker.findViewById(R.id.category_top_list_view);
        // The tops come in the server's order, and the tapped one is marked while the others are
        // not.
        assertEquals("女装,箱包,美妆", rows(tops));
        assertTrue(ticked(tops, 2) && !ticked(tops, 0));
        assertEquals("面霜,精华,香水", rows(leaves)); // 护肤's leaves, then 香水
        tap(leaves, 1);
        answer(picker, create);
        assertEquals("精华", text(create, R.id.category_text));
        leaves = leaves(create, 2); // reopened with the current category: its leaf is marked
        assertTrue(((Category) leaves.getAdapter().getItem(1)).isSelect());
    }

    @Test
    public void mainCategoriesPickerTogglesChipsAndRows() throws Exception {
        // The category extra preselects 美妆 (id 3) and fills the text before any picker opens.
        CounterIntroActivity intro = intro("top1", "", "[{\"id\":3,\"name\":\"美妆\"}]");
        assertEquals("美妆", text(intro, R.id.category_text));
        Category earlier = new Category(); // stored on an earlier visit, before the server had the other tops
        earlier.setCategoryId(1);
        earlier.setName("女装");
        // Only 女装 is stored, yet the picker shows three tops once loaded, so the server's list
        // replaces the stored one.
        AppPrefs.getInstance().setCategoryTopData(Arrays.asList(earlier));
        click(intro, R.id.category_layout);
        Activity picker = nextFor(intro, 2);
        // Chips start from what the opener passed, even before the tops load.
        assertEquals("美妆", chips(picker));
        ListView tops = picker.findViewById(R.id.category_top_list_view);
        waitFor(() -> tops.getAdapter() != null && tops.getAdapter().getCount() == 3);
        // The preselected 美妆 is ticked at position 2 once the tops arrive.
        assertTrue(ticked(tops, 2));
        tap(tops, 1);
        // Tapping an unticked top adds its chip at the end.
        assertEquals("美妆,箱包", chips(picker));
        tap(tops, 2);
        // Tapping a ticked top removes its chip and clears its tick.
        assertEquals("箱包", chips(picker));
        assertFalse(ticked(tops, 2));
        ((ViewGroup) picker.findViewById(R.id.selected_layout)).getChildAt(0).performClick();
        // Clicking the only chip removed it and also unticked its row.
        assertEquals("", chips(picker));
        assertFalse(ticked(tops, 1));
        tap(tops, 0);
        // Confirms with only 女装 ticked, which replaces the earlier 美妆 on the opener.
        click(picker, R.id.confirm_button);
        answer(picker, intro);
        assertEquals("女装", text(intro, R.id.category_text));
    }

    @Test
    public void brandPickerForAProductSearchesJumpsAndReturnsOneBrand() throws Exception {
        CreateLiveActivity create = create("br1");
        click(create, R.id.brand_layout);
        // The brand picker is started with request code 3. Its confirm button is hidden because a
        // tap on a brand returns at once.
        Activity picker = nextFor(create, 3);
        ExpandableListView groups = picker.findViewById(R.id.expand_list);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(View.GONE, picker.findViewById(R.id.confirm_button).getVisibility());
        // Each letter's header is followed by its brands, in the server replacement's order.
        assertEquals("A,Aurora,Avenue,B,Bellamy,Bloom,C,Coral,Cascade,M,Meridian,Maple", rows(groups));

        type(picker, R.id.brand_search_input, "OR");
        ListView found = picker.findViewById(R.id.brand_search_result_list);
        // Matching ignores case: OR finds Aurora and Coral. A non-empty query hides the grouped
        // list, and an empty one shows it again.
        assertEquals("Aurora,Coral", rows(found));
        assertEquals(View.GONE, groups.getVisibility());
        type(picker, R.id.brand_search_input, "");
        assertEquals(View.VISIBLE, groups.getVisibility());

        ViewGroup index = picker.findViewById(R.id.alphabetical_list);
        // The test expects a touch on the index's child at position 2 to select B.
        View letterB = index.getChildAt(2);
        // The touch lands at the vertical centre of that child, in the index's own coordinates.
        float y = (letterB.getTop() + letterB.getBottom()) / 2f;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Runs whatever the touch posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", text(picker, R.id.group_title));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.group_title_layout).getVisibility());
        // Flattened position 3 is B's header, after A's header and its two brands.
        assertEquals(3, groups.getFirstVisiblePosition());
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the letter overlay again.
        assertEquals(View.GONE, picker.findViewById(R.id.group_title_layout).getVisibility());

        // Flattened position 4 is Bellamy, B's first brand; a tap returns it and finishes the
        // picker.
        tap(groups, 4);
        answer(picker, create);
        assertEquals("Bellamy", text(create, R.id.brand_text));
        click(create, R.id.brand_layout);
        ExpandableListView again = nextFor(create, 3).findViewById(R.id.expand_list);
        // Reopened, the picker ticks the returned brand (group 1, child 0) and not its neighbour.
        assertTrue(ticked(again, 1, 0) && !ticked(again, 1, 1));
    }

    @Test
    public void mainBrandsPickerCollectsChipsFromTheGroupsAndTheSearch() throws Exception {
        CounterIntroActivity intro = intro("br2", "[{\"id\":1,\"name\":\"Aurora\"}]", "");
        assertEquals("Aurora", text(intro, R.id.brand_text));
        click(intro, R.id.counter_brand_layout);
        // The main brands picker uses request code 1 and collects several brands.
        Activity picker = nextFor(intro, 1);
        ExpandableListView groups = picker.findViewById(R.id.expand_list);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals("Aurora", chips(picker));
        // The preselected Aurora is ticked in group 0 as well as shown as a chip.
        assertTrue(ticked(groups, 0, 0));
        // Flattened position 5 is Bloom, B's second brand.
        tap(groups, 5);
        type(picker, R.id.brand_search_input, "mer");
        ListView found = picker.findViewById(R.id.brand_search_result_list);
        assertEquals("Meridian", rows(found));
        // A tap on a search result adds it as a chip too.
        tap(found, 0);
        assertEquals("Aurora,Bloom,Meridian", chips(picker));
        type(picker, R.id.brand_search_input, "");
        // Back on the groups, Meridian (group 3, child 0) is ticked, so a chip added from the
        // search also marks its grouped row.
        assertTrue(ticked(groups, 3, 0));
        ((ViewGroup) picker.findViewById(R.id.selected_layout)).getChildAt(0).performClick();
        // Clicking the first chip removed Aurora and unticked it in its group.
        assertFalse(ticked(groups, 0, 0));
        click(picker, R.id.confirm_button);
        answer(picker, intro);
        // The counter screen joins the chosen brands with the ideographic comma 、.
        assertEquals("Bloom、Meridian", text(intro, R.id.brand_text));
    }

    @Test
    public void specsPickerReturnsTickedAndAddedValuesAndTheCreateScreenBuildsTheSkus() throws Exception {
        CreateLiveActivity create = create("sp1");
        // Top 0, leaf 0 is a category whose first property is 颜色.
        pickCategory(create, 0, 0);
        ViewGroup rows = openSpecs(create);
        Activity picker = (Activity) rows.getContext();
        assertEquals("颜色", ((TextView) rows.getChildAt(0).findViewById(R.id.specs_words)).getText().toString());
        click(picker, R.id.title_right_btn);
        assertEquals(picker.getString(R.string.specs_unset), toast());
        // Confirming with nothing ticked shows the unset toast and keeps the picker open.
        assertFalse(picker.isFinishing());
        // Ticks two values of the first property and one of the second.
        value(rows, 0, 0).performClick();
        value(rows, 0, 2).performClick();
        value(rows, 1, 0).performClick();
        addValue(rows, 1, " XL ");
        addValue(rows, 1, "S");
        // " XL " is added trimmed; "S" is already one of the row's values, so it is refused with a
        // toast.
        assertEquals(picker.getString(R.string.specs_add_repeat), toast());
        // The added value comes after the row's three server values, at index 3.
        assertEquals("XL", ((TextView) value(rows, 1, 3)).getText().toString());
        done(rows, create);
        // The chosen values are listed property by property, each after two spaces.
        assertEquals("  白色  红色  S  XL", text(create, R.id.specs_text));
        // The SKUs are every pairing of the ticked values, first property outer: 2 colours times 2
        // sizes gives 4, and the hand-added XL carries value id 0.
        assertEquals("/1:101:白色/2:201:S,/1:101:白色/2:0:XL,/1:103:红色/2:201:S,/1:103:红色/2:0:XL", skus(create));
    }

    @Test
    public void specsMergeTheEarlierChoiceAndACategoryWithoutPropertiesGivesOthers() throws Exception {
        CreateLiveActivity create = create("sp2");
        pickCategory(create, 0, 1);
        ViewGroup rows = openSpecs(create);
        value(rows, 0, 1).performClick();
        addValue(rows, 0, "米色");
        done(rows, create);

        // reopened: the server's values keep the earlier ticks by name, the added value is appended
        rows = openSpecs(create);
        String shown = "";
        for (int i = 0; i < 3; i++) {
            // A value's text is followed by + when it is selected.
            shown += ((TextView) value(rows, 0, i)).getText() + (value(rows, 0, i).isSelected() ? "+ " : " ");
        }
        assertEquals("白色 蓝色+ 米色+ ", shown);
        done(rows, create);
        // Only the first property has ticked values, so each ticked value makes one SKU: 蓝色 with
        // its server id and 米色 with id 0.
        assertEquals("/1:104:蓝色,/1:0:米色", skus(create));

        // another category clears specs and prices; 钱包 has no properties
        pickCategory(create, 1, 1);
        assertEquals("钱包", text(create, R.id.category_text));
        assertEquals("", text(create, R.id.specs_text));
        assertEquals("", skus(create));
        rows = openSpecs(create);
        // The only row is the text saying there are no specs.
        assertEquals(create.getString(R.string.pl_no_specs), ((TextView) rows.getChildAt(0)).getText().toString());
        done(rows, create);
        assertEquals("  其他", text(create, R.id.specs_text));
        // With no properties, confirming gives the single value 其他, with property and value ids 0.
        assertEquals("/0:0:其他", skus(create));
    }

    @Test
    public void counterPriceTakesAPricePerSkuInOneCurrencyAndConvertsOnSwitch() throws Exception {
        CreateLiveActivity create = create("pr1");
        // Top 2, leaf 0 is a category whose first property includes 30ml; two of its values are
        // ticked, making two SKUs.
        pickCategory(create, 2, 0);
        ViewGroup rows = openSpecs(create);
        value(rows, 0, 0).performClick();
        value(rows, 0, 1).performClick();
        done(rows, create);

        ConnectivityManager net = (ConnectivityManager) create.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null); // the currencies can't load
        click(create, R.id.counter_price_layout);
        // The price screen is started with request code 6.
        Activity price = nextFor(create, 6);
        TextView first = price(price, 0, R.id.et_enter_price);
        TextView second = price(price, 1, R.id.et_enter_price);
        // Each SKU row is labelled with its values, each after a space.
        assertEquals(" 30ml", price(price, 0, R.id.tv_sku).getText().toString());
        keys(first, "5");
        assertEquals(price.getString(R.string.price_altert_message), toast());
        // Without currencies a price can't be entered: the toast shows and the typed key is
        // dropped.
        assertEquals("", first.getText().toString());

        // the header loads the currencies and opens them; the user's country currency comes first
        shadowOf(net).setActiveNetworkInfo(online);
        click(price, R.id.ll_currency_type);
        ListView currencies = price.findViewById(R.id.lv_currency);
        // With the network back, clicking the currency header loads the list, and the test waits
        // until it is shown.
        waitFor(() -> currencies.getVisibility() == View.VISIBLE);
        // The selected currency is 人民币, matching the country 中国 given at registration.
        assertEquals("人民币", text(price, R.id.tv_currency));
        keys(first, "13.605");
        // The watcher keeps two decimals, so typing 13.605 key by key stops at 13.60.
        assertEquals("13.60", first.getText().toString());
        assertEquals("CNY", price(price, 0, R.id.tv_currency).getText().toString());
        click(price, R.id.btn_screen_choose_submit);
        assertEquals(price.getString(R.string.toast_enter_price), toast());
        // Submitting with the second price still empty shows a toast and keeps the screen open.
        assertFalse(price.isFinishing());
        keys(second, "05.68");
        // A leading zero before a digit is dropped, so 05.68 becomes 0.68.
        assertEquals("0.68", second.getText().toString());
        tap(currencies, 1);
        assertEquals("美元", text(price, R.id.tv_currency));
        // Switching to the second currency converts every entered price with the loaded rates,
        // still to two decimals: 13.60 becomes 2.00 and 0.68 becomes 0.10.
        assertEquals("2.00", first.getText().toString());
        assertEquals("0.10", second.getText().toString());
        click(price, R.id.btn_screen_choose_submit);
        answer(price, create);
        // The create screen shows the currency code, then the lowest and the highest price.
        assertEquals("USD 0.10 - 2.00", text(create, R.id.price_text));

        // prices as the server and the saved products give them back (JSON, no rates)
        List<SkuPrice> saved = JSON.parseArray(JSON.toJSONString(read(CreateLiveActivity.class, "counterPrices", create)),
                SkuPrice.class);
        price = start(CounterPriceActivity.class, new Intent().putExtra("counterPrice", (Serializable) saved));
        // Opened with saved prices, the screen selects their currency.
        assertEquals("美元", text(price, R.id.tv_currency));
        tap((ListView) price.findViewById(R.id.lv_currency), 0);
        // Switching back to the first currency shows 13.60 again for the first SKU.
        assertEquals("13.60", price(price, 0, R.id.et_enter_price).getText().toString());
    }

    @Test
    public void counterIntroFromTheAccountTabSavesAndShowsAgain() throws Exception {
        MainActivity main = login("ci1", "pw1");
        // The third tab is the account tab.
        click(main, R.id.tab_btn_thr);
        click(main, R.id.counter_row); // before the account has loaded: nothing to open yet
        // Clicking before the account data arrives started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The counter row opens the introduction only once the account tab holds its data.
        waitFor(() -> account(main) != null);
        click(main, R.id.counter_row);
        Activity intro = next(main);
        // The brief is typed with spaces around it; after saving it is read back trimmed.
        type(intro, R.id.counter_brief_input, "  正品专柜  ");
        click(intro, R.id.counter_brand_layout);
        Activity brands = nextFor(intro, 1);
        ExpandableListView groups = brands.findViewById(R.id.expand_list);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        // Flattened position 7 is Coral, C's first brand.
        tap(groups, 7);
        click(brands, R.id.confirm_button);
        answer(brands, intro);
        click(intro, R.id.category_layout);
        Activity tops = nextFor(intro, 2);
        ListView list = tops.findViewById(R.id.category_top_list_view);
        waitFor(() -> list.getAdapter() != null);
        tap(list, 2);
        // Ticking 美妆 and then 女装 keeps that order in the text.
        tap(list, 0);
        click(tops, R.id.confirm_button);
        answer(tops, intro);
        assertEquals("美妆、女装", text(intro, R.id.category_text));
        click(intro, R.id.counter_brief_confirm);
        // Saving posts to the server, and the screen finishes once the reply arrives.
        waitFor(intro::isFinishing);
        assertEquals(intro.getString(R.string.add_counter_success), toast());

        // the broadcast reloads the account tab, which opens the introduction with what was saved
        waitFor(() -> "正品专柜".equals(account(main).getBrief()));
        click(main, R.id.counter_row);
        Activity again = next(main);
        // Reopened from the reloaded tab, the introduction shows the trimmed brief and the saved
        // brand and categories.
        assertEquals("正品专柜", text(again, R.id.counter_brief_input));
        assertEquals("Coral", text(again, R.id.brand_text));
        assertEquals("美妆、女装", text(again, R.id.category_text));
    }

    /**
     * Finds the account tab among the main screen's fragments and reads its private accountInfo;
     * null when no such tab is attached.
     */
    private static AccountData account(MainActivity main) throws Exception {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AccountFragment) {
                return (AccountData) read(AccountFragment.class, "accountInfo", tab);
            }
        }
        return null;
    }
}
