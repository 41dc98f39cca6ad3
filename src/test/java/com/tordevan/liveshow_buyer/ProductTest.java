package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tordevan.liveshow_buyer.model.Brand;
import com.tordevan.liveshow_buyer.model.Category;
import com.tordevan.liveshow_buyer.model.LiveProduct;
import com.tordevan.liveshow_buyer.model.ProductImage;
import com.tordevan.liveshow_buyer.model.ProductProperty;
import com.tordevan.liveshow_buyer.model.Property;
import com.tordevan.liveshow_buyer.model.SkuPrice;
import com.tordevan.liveshow_buyer.model.ValueOption;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.BrandSelectActivity;
import com.tordevan.liveshow_buyer.ui.CategoryActivity;
import com.tordevan.liveshow_buyer.ui.CounterPriceActivity;
import com.tordevan.liveshow_buyer.ui.CreateLiveActivity;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;
import com.tordevan.liveshow_buyer.ui.PictureViewerActivity;
import com.tordevan.liveshow_buyer.ui.ProductListFragment;
import com.tordevan.liveshow_buyer.ui.SpecsSelectActivity;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My products, create, edit, delete (the picker and viewer are in PictureTest). */
public class ProductTest extends AppTestBase {

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Posts a product with three pictures straight to the server replacement in the app's session. */
    void saveOnServer(String description) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "liveshow/save").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", SessionManager.getInstance().getCookieString());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"brandId\":1,\"categoryId\":111,\"description\":\"" + description + "\",\"pic\":[{\"id\":5,"
                    + "\"url\":\"p5.png\"},{\"id\":6,\"url\":\"p6.png\"},{\"id\":7,\"url\":\"p7.png\"}],\"liveShowPVPrice\":"
                    + "[{\"skuId\":0,\"price\":1250,\"currency\":\"CNY\",\"pvs\":[{\"pid\":1,\"vid\":101}]},{\"skuId\":0,"
                    + "\"price\":3000,\"currency\":\"CNY\",\"pvs\":[{\"pid\":1,\"vid\":102}]}]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Lets the requests still running reach the app before the server stops, so none lands in the next test. */
    @After
    public void finishRequests() throws Exception {
        drain();
    }

    static void drain() throws Exception {
        Object queue = read(RequestManager.class, "requestQueue", RequestManager.getInstance());
        Set<?> running = (Set<?>) read(RequestQueue.class, "mCurrentRequests", queue);
        waitFor(running::isEmpty);
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String title(Activity a) {
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The options menu as the action bar asks the screen for it. */
    static Menu menu(Activity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.listView);
    }

    static ProductListFragment products(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment) return (ProductListFragment) f;
        }
        throw new AssertionError("no product list");
    }

    /** The view of a list row, laid out as the screen shows it. */
    static View row(Activity main, int row) {
        ListView l = list(main);
        l.setSelection(row);
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 800);
        return l.getChildAt(row - l.getFirstVisiblePosition());
    }

    static String rowText(Activity main, int row, int id) {
        View view = row(main, row);
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The intent as the receiving screen gets it: its extras copied through a parcel, as Android does. */
    static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Starts the screen that the given intent asks for. */
    static Activity open(Intent intent) throws Exception {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), parcelled(intent));
    }

    /** A picture file such as the picker's copies or the camera's shot. */
    static String picture(String path) throws Exception {
        File f = new File(path.startsWith("/") ? path : DeviceUtil.getSdImagePath() + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), PNG);
        return f.getPath();
    }

    /** Answers the screen that the given one started for a result. */
    static Intent answer(Activity from, Class<?> expected, int resultCode, Intent data) {
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        shadowOf(from).receiveResult(asked, resultCode, data);
        return asked;
    }

    static GridView pics(Activity create) {
        return (GridView) create.findViewById(R.id.pic_grid);
    }

    static ProductImage pic(Activity create, int i) {
        return (ProductImage) pics(create).getAdapter().getItem(i);
    }

    /** Taps the add tile and hands back what the picker returns. */
    static void addPictures(Activity create, String... paths) {
        pics(create).performItemClick(null, pics(create).getAdapter().getCount() - 1, 0);
        answer(create, MediaChooseActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("imageChooseMap", new ArrayList<String>(Arrays.asList(paths))));
    }

    static boolean uploading(Activity create) {
        for (int i = 0; i < pics(create).getAdapter().getCount(); i++) {
            if (pic(create, i).isLoading()) return true;
        }
        return false;
    }

    /** Logs in to an account without products and opens "create" from the empty view. */
    CreateLiveActivity openCreate(String user) throws Exception {
        MainActivity main = login(user, "pw1");
        later(1000);
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        click(main, R.id.emptyLayout);
        return (CreateLiveActivity) next(main);
    }

    static Category category(int id, String name) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setName(name);
        return category;
    }

    static void specs(Activity create, int... valueIds) {
        ProductProperty colour = new ProductProperty();
        Property p = new Property();
        p.setPropertyId(1);
        p.setName("颜色");
        colour.setProperty(p);
        for (int id : valueIds) {
            ValueOption v = new ValueOption();
            v.setValueId(id);
            v.setName("v" + id);
            v.setSelect(true);
            colour.getValue().add(v);
        }
        click(create, R.id.select_specs_layout);
        answer(create, SpecsSelectActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("specs", new ArrayList<ProductProperty>(Arrays.asList(colour))));
    }

    static void prices(Activity create, String... prices) {
        click(create, R.id.counter_price_layout);
        @SuppressWarnings("unchecked")
        List<SkuPrice> list = (List<SkuPrice>) parcelled(shadowOf(create).peekNextStartedActivityForResult().intent)
                .getSerializableExtra("counterPrice");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCurrency("CNY");
            list.get(i).setPrice(prices[i]);
        }
        answer(create, CounterPriceActivity.class, Activity.RESULT_OK, new Intent().putExtra("counterPrice", (ArrayList<SkuPrice>) list));
    }

    /** Fills brand, category, specs and price as their pickers return them. */
    static void choose(Activity create) {
        Brand brand = new Brand();
        brand.setBrandId(1);
        brand.setName("Aurora");
        click(create, R.id.brand_layout);
        answer(create, BrandSelectActivity.class, Activity.RESULT_OK, new Intent().putExtra("brand", brand));
        click(create, R.id.catogry_layout);
        answer(create, CategoryActivity.class, Activity.RESULT_OK, new Intent().putExtra("category", category(111, "T恤")));
        specs(create, 101, 102);
        prices(create, "12.50", "30");
    }

    static JSONObject lastRequestBody() throws Exception {
        Request<?> request = (Request<?>) read(RequestManager.class, "currentRequest", RequestManager.getInstance());
        return JSON.parseObject(new String(request.getBody(), StandardCharsets.UTF_8));
    }

    @Test
    public void tabsSwitchPagesTitlesAndSelection() throws Exception {
        MainActivity main = login("tabs", "pw1");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.m_tab_title_productlist), title(main));
        assertTrue(main.findViewById(R.id.tab_icon_one).isSelected() && main.findViewById(R.id.tab_lbl_one).isSelected());
        click(main, R.id.tab_btn_thr);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getString(R.string.m_tab_title_personal), title(main));
        assertTrue(main.findViewById(R.id.tab_icon_thr).isSelected() && main.findViewById(R.id.tab_lbl_thr).isSelected());
        assertFalse(main.findViewById(R.id.tab_icon_one).isSelected() || main.findViewById(R.id.tab_lbl_one).isSelected());
        click(main, R.id.tab_btn_two);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.m_tab_title_reply), title(main));
        assertTrue(main.findViewById(R.id.tab_lbl_two).isSelected() && !main.findViewById(R.id.tab_icon_thr).isSelected());
        click(main, R.id.tab_btn_one);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getString(R.string.m_tab_title_productlist), title(main));
    }

    @Test
    public void myProductsLoadPageByPageAndRefresh() throws Exception {
        MainActivity main = login("pager", "pw1");
        for (int i = 1; i <= 12; i++) saveOnServer("d" + i);
        later(1000);
        waitFor(() -> list(main).getAdapter() != null && list(main).getAdapter().getCount() == 10);
        assertTrue(list(main).isShown());
        assertEquals("d12", rowText(main, 0, R.id.product_desc));
        assertEquals(main.getString(R.string.product_verify_ing), rowText(main, 0, R.id.disc));
        assertEquals("Aurora", rowText(main, 0, R.id.product_dapper));
        assertEquals("T恤", rowText(main, 0, R.id.product_size));
        assertEquals("CNY 12.5 - 30", rowText(main, 0, R.id.share));
        assertEquals(3, ((GridView) row(main, 0).findViewById(R.id.grid)).getAdapter().getCount());
        row(main, 9);
        products(main).onScrollStateChanged(list(main), 0);
        waitFor(() -> list(main).getAdapter().getCount() == 12);
        assertEquals("d1", rowText(main, 11, R.id.product_desc));
        row(main, 11);
        products(main).onScrollStateChanged(list(main), 0);
        settle();
        assertEquals(12, list(main).getAdapter().getCount());
        saveOnServer("d13");
        products(main).onRefresh();
        waitFor(() -> list(main).getAdapter().getCount() == 10 && rowText(main, 0, R.id.product_desc).equals("d13"));
    }

    @Test
    public void cachedRowsShowAtOnceWithStatusByVerifyAndEmptyServerListShowsTheEmptyView() throws Exception {
        List<LiveProduct> cached = new ArrayList<LiveProduct>();
        int[][] kinds = {{0, 0, 0}, {1, 1, 0}, {1, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {4, 0, 0}}; // verify, ended, started
        for (int i = 0; i < kinds.length; i++) {
            LiveProduct p = new LiveProduct();
            p.setProductId(i + 1);
            p.setVerify(kinds[i][0]);
            p.setEndLive(kinds[i][1] == 1);
            p.setStartLive(kinds[i][2] == 1);
            p.setBrandName("b" + i);
            p.setCategory(category(12, "c"));
            p.setMinPrice("5");
            p.setMaxPrice(i == 0 ? "9" : "5");
            p.setDuration(2.6f);
            cached.add(p);
        }
        AppPrefs.getInstance().setProductList(cached);
        MainActivity main = login("cache", "pw1");
        assertEquals(6, list(main).getAdapter().getCount());
        int[] status = {R.string.product_verify_ing, R.string.end_live_txt, R.string.start_live_txt,
                R.string.product_verify_ok, R.string.product_verify_failed, R.string.product_verify_offline};
        int[] colour = {R.color.live_product_saved, R.color.live_product_endind, R.color.live_product_started,
                R.color.live_product_publish, R.color.live_product_saved, R.color.live_product_offline};
        String edit = "", delete = "";
        for (int i = 0; i < 6; i++) {
            TextView disc = (TextView) row(main, i).findViewById(R.id.disc);
            assertEquals(main.getString(status[i]), disc.getText().toString());
            assertEquals(main.getResources().getColor(colour[i]), disc.getCurrentTextColor());
            edit += row(main, i).findViewById(R.id.top_divider).getVisibility() == View.VISIBLE ? i : "";
            delete += row(main, i).findViewById(R.id.bottom_devider).getVisibility() == View.VISIBLE ? i : "";
        }
        assertEquals("015", edit);
        assertEquals("05", delete);
        assertEquals("5 - 9", rowText(main, 0, R.id.share));
        assertEquals("5", rowText(main, 1, R.id.share));
        assertEquals("3", rowText(main, 1, R.id.stock));
        later(1000);
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        assertFalse(main.findViewById(R.id.listLayout).isShown());
        click(main, R.id.emptyLayout);
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateLiveActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(1, create.getIntExtra("type", 0));
    }

    /** Creates a product from the list's create entry through the create screen; returns {its intent, its result}. */
    static Intent[] make(MainActivity main, String description) throws Exception {
        click(main, main.findViewById(R.id.emptyLayout).isShown() ? R.id.emptyLayout : R.id.listLayout);
        Intent createIntent = shadowOf(main).getNextStartedActivity();
        CreateLiveActivity create = (CreateLiveActivity) open(createIntent);
        assertEquals(main.getString(R.string.create_live), title(create));
        addPictures(create, picture("a.png"), picture("b.png"), picture("c.png"));
        assertTrue(pic(create, 0).isLoading());
        waitFor(() -> !uploading(create));
        assertEquals("(3/12)", text(create, R.id.pic_num));
        assertTrue(pic(create, 2).getUrl().startsWith("u"));
        type(create, R.id.desc_input, description);
        choose(create);
        assertEquals("CNY 12.50 - 30.00", text(create, R.id.price_text));
        click(create, R.id.finish_btn);
        assertTrue(create.isFinishing());
        return new Intent[]{createIntent, shadowOf(create).getResultIntent()};
    }

    @Test
    public void createdProductShowsAtOnceThenIsPostedAndReplacedByTheServerCopy() throws Exception {
        MainActivity main = login("maker", "pw1");
        later(1000);
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        Intent[] made = make(main, "new coat");
        shadowOf(main).receiveResult(made[0], Activity.RESULT_OK, made[1]);
        assertEquals(main.getString(R.string.product_verify_failed), rowText(main, 0, R.id.disc));
        assertFalse(main.findViewById(R.id.emptyLayout).isShown());
        waitFor(() -> rowText(main, 0, R.id.disc).equals(main.getString(R.string.product_verify_ing)));
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("new coat", rowText(main, 0, R.id.product_desc));
        assertEquals("CNY 12.5 - 30", rowText(main, 0, R.id.share));
        assertEquals(3, ((GridView) row(main, 0).findViewById(R.id.grid)).getAdapter().getCount());
        assertTrue(AppPrefs.getInstance().getUnPostProductList().isEmpty());
    }

    @Test
    public void unpostedProductIsPostedAgainOnRefreshAndWhenTheNetworkComesBack() throws Exception {
        MainActivity main = login("offline", "pw1");
        later(1000);
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent[] made = make(main, "first");
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).receiveResult(made[0], Activity.RESULT_OK, made[1]);
        products(main).onRefresh();
        settle();
        assertEquals(main.getString(R.string.network_unavailable), toast());
        assertEquals(1, AppPrefs.getInstance().getUnPostProductList().size());
        assertEquals(main.getString(R.string.product_verify_failed), rowText(main, 0, R.id.disc));
        shadowOf(cm).setActiveNetworkInfo(online);
        products(main).onRefresh();
        waitFor(() -> rowText(main, 0, R.id.disc).equals(main.getString(R.string.product_verify_ing)));
        assertTrue(AppPrefs.getInstance().getUnPostProductList().isEmpty());

        made = make(main, "second");
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).receiveResult(made[0], Activity.RESULT_OK, made[1]);
        settle();
        assertEquals("second", AppPrefs.getInstance().getUnPostProductList().get(0).getDescription());
        shadowOf(cm).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> list(main).getAdapter().getCount() == 2
                && rowText(main, 0, R.id.disc).equals(main.getString(R.string.product_verify_ing)));
        assertEquals("second", rowText(main, 0, R.id.product_desc));
        assertTrue(AppPrefs.getInstance().getUnPostProductList().isEmpty());
    }

    /** Logs in, puts one product on the server and waits for the list to show it. */
    MainActivity withOneProduct(String user) throws Exception {
        MainActivity main = login(user, "pw1");
        saveOnServer("old");
        later(1000);
        waitFor(() -> rowText(main, 0, R.id.product_desc).equals("old"));
        return main;
    }

    @Test
    public void editOpensFilledSendsTheChangeAndReloadsTheList() throws Exception {
        MainActivity main = withOneProduct("editor");
        row(main, 0).findViewById(R.id.top_divider).performClick();
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, editIntent.getIntExtra("type", 0));
        CreateLiveActivity edit = (CreateLiveActivity) open(editIntent);
        assertEquals(main.getString(R.string.again_onsale), title(edit));
        assertEquals("old", text(edit, R.id.desc_input));
        assertEquals("Aurora", text(edit, R.id.brand_text));
        assertEquals("T恤", text(edit, R.id.category_text));
        assertEquals("(3/12)", text(edit, R.id.pic_num));
        assertEquals("CNY 12.50 - 30.00", text(edit, R.id.price_text));
        assertFalse(text(edit, R.id.specs_text).isEmpty());
        type(edit, R.id.desc_input, "better");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("description"), lastRequestBody().getJSONArray("liveShowUpdateBlock"));
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(main.getString(R.string.msg_create_live_success), toast());
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> rowText(main, 0, R.id.product_desc).equals("better"));
    }

    @Test
    public void updateListsOnlyTheChangedFields() throws Exception {
        MainActivity main = withOneProduct("changer");
        row(main, 0).findViewById(R.id.top_divider).performClick();
        CreateLiveActivity edit = (CreateLiveActivity) open(shadowOf(main).getNextStartedActivity());
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList(), lastRequestBody().getJSONArray("liveShowUpdateBlock"));
        prices(edit, "12.5", "31");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("price"), lastRequestBody().getJSONArray("liveShowUpdateBlock"));
        specs(edit, 101);
        prices(edit, "12.5");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("pvs"), lastRequestBody().getJSONArray("liveShowUpdateBlock"));
        click(edit, R.id.catogry_layout);
        answer(edit, CategoryActivity.class, Activity.RESULT_OK, new Intent().putExtra("category", category(112, "衬衫")));
        assertEquals("", text(edit, R.id.specs_text) + text(edit, R.id.price_text));
        specs(edit, 104);
        prices(edit, "8");
        type(edit, R.id.desc_input, "other");
        addPictures(edit, picture("d.png"));
        waitFor(() -> !uploading(edit));
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("pic", "description", "categoryId", "pvs"),
                lastRequestBody().getJSONArray("liveShowUpdateBlock"));
    }

    @Test
    public void deleteAsksThenDeletesOnTheServerAndReloads() throws Exception {
        MainActivity main = withOneProduct("deleter");
        row(main, 0).findViewById(R.id.bottom_devider).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) products(main).getChildFragmentManager().findFragmentByTag("confirmDialog");
        assertEquals("是否删除商品？", ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        assertEquals(0, list(main).getAdapter().getCount());
    }

    @Test
    public void finishChecksEachFieldAndAFailedUploadDropsItsTile() throws Exception {
        CreateLiveActivity create = openCreate("checker");
        click(create, R.id.finish_btn);
        settle();
        DialogFragment dialog = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        TextView message = (TextView) dialog.getDialog().findViewById(R.id.tv_dialog_message);
        assertEquals(create.getString(R.string.image_not_enough), message.getText().toString());
        assertEquals(create.getResources().getColor(R.color.warning_text), message.getCurrentTextColor());
        dialog.dismiss();
        click(create, R.id.select_specs_layout);
        assertEquals(create.getString(R.string.please_choose_category), toast());
        click(create, R.id.counter_price_layout);
        assertEquals(create.getString(R.string.please_choose_spec), toast());
        addPictures(create, picture("a.png"), picture("b.png"), picture("c.png"));
        click(create, R.id.finish_btn);
        assertEquals(create.getString(R.string.image_is_uploading), toast());
        waitFor(() -> !uploading(create));
        click(create, R.id.finish_btn);
        assertEquals(create.getString(R.string.please_choose_brand), toast());
        Brand brand = new Brand();
        brand.setBrandId(1);
        brand.setName("Aurora");
        click(create, R.id.brand_layout);
        answer(create, BrandSelectActivity.class, Activity.RESULT_OK, new Intent().putExtra("brand", brand));
        click(create, R.id.finish_btn);
        assertEquals(create.getString(R.string.please_choose_category), toast());
        click(create, R.id.catogry_layout);
        answer(create, CategoryActivity.class, Activity.RESULT_OK, new Intent().putExtra("category", category(111, "T恤")));
        click(create, R.id.finish_btn);
        assertEquals(create.getString(R.string.please_choose_spec), toast());
        specs(create, 101);
        click(create, R.id.finish_btn);
        assertEquals(create.getString(R.string.please_count_price), toast());
        assertFalse(create.isFinishing());

        server.stop();
        addPictures(create, picture("d.png"));
        assertEquals("(4/12)", text(create, R.id.pic_num));
        waitFor(() -> create.getString(R.string.failure_image_upload).equals(toast()));
        assertEquals("(3/12)", text(create, R.id.pic_num));
        assertEquals(4, pics(create).getAdapter().getCount());
        assertEquals(-1, pic(create, 3).getId());
    }

    @Test
    public void rowPicturesOpenTheViewerReadOnly() throws Exception {
        MainActivity main = withOneProduct("looker");
        ((GridView) row(main, 0).findViewById(R.id.grid)).performItemClick(null, 1, 1);
        Intent viewIntent = shadowOf(main).getNextStartedActivity();
        PictureViewerActivity viewer = (PictureViewerActivity) open(viewIntent);
        assertEquals(Arrays.asList("p5.png", "p6.png", "p7.png"), viewIntent.getSerializableExtra("pictures"));
        assertEquals(server.getBaseUrl() + "files", viewIntent.getStringExtra("imageDomain"));
        assertEquals("2/3", title(viewer));
        assertNull(menu(viewer).findItem(R.id.image_browser_delete));
    }
}
