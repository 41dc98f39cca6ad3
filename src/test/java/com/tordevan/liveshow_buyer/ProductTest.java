package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.*;
import android.os.*;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tordevan.liveshow_buyer.model.*;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.*;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.SessionManager;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main tabs, my products, create, edit, delete, the picture picker and the picture viewer. */
public class ProductTest extends AppTestBase {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** MediaStore's images, which the picker's queries filter and sort as MediaStore does. */
    public static class Media extends ContentProvider {
        static SQLiteDatabase db;
        static String scanned;

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return db.query("images", p, s, a, null, null, o);
        }

        /** "scan_file": Android swaps the camera intent's file URI for the MediaStore URI returned here. */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void phone() {
        Media.db = SQLiteDatabase.create(null);
        Media.db.execSQL("create table images (_id integer primary key, _data, mime_type, date_modified integer)");
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets the requests still running reach the app before the server stops, so none lands in the next test. */
    @After
    public void drain() throws Exception {
        Set<?> running = (Set<?>) read(RequestQueue.class, "mCurrentRequests",
                read(RequestManager.class, "requestQueue", RequestManager.getInstance()));
        waitFor(running::isEmpty);
    }

    /** Posts a product with three pictures to the server replacement in the app's session. */
    void saveOnServer(String desc) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "liveshow/save").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", SessionManager.getInstance().getCookieString());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{brandId:1,categoryId:111,description:'" + desc + "',pic:[{id:5,url:'p5.png'},{id:6,url:'p6.png'},"
                    + "{id:7,url:'p7.png'}],liveShowPVPrice:[{price:1250,currency:'CNY',pvs:[{pid:1,vid:101}]},"
                    + "{price:3000,currency:'CNY',pvs:[{pid:1,vid:102}]}]}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    static String title(Activity a) {
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.listView);
    }

    static ProductListFragment products(MainActivity main) {
        return (ProductListFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Item i of a list or grid, scrolled to and laid out as the screen shows it (null if there is none). */
    static View item(AbsListView l, int i) {
        l.setSelection(i);
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 1200);
        return l.getChildAt(i - l.getFirstVisiblePosition());
    }

    static String row(Activity main, int id) {
        return text(item(list(main), 0), id);
    }

    /** The intent as the screen it starts gets it: its extras copied through a parcel, as Android does. */
    static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    static Activity open(Intent intent) throws Exception {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), parcelled(intent));
    }

    static String picture(String path) throws Exception {
        File f = new File(path.startsWith("/") ? path : DeviceUtil.getSdImagePath() + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), PNG);
        return f.getPath();
    }

    /** A picture on the phone, as MediaStore lists it. */
    static String photo(String path, String mime, long seconds) throws Exception {
        String file = picture(Environment.getExternalStorageDirectory() + "/" + path);
        new File(file).setLastModified(seconds * 1000);
        Media.db.execSQL("insert into images (_data, mime_type, date_modified) values (?, ?, ?)",
                new Object[]{file, mime, seconds});
        return file;
    }

    /** Answers OK the screen last started for a result, checking which one it is. */
    static Intent answer(Activity from, Class<?> expected, Intent data) {
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, data);
        return asked;
    }

    static GridView pics(Activity create) {
        return (GridView) create.findViewById(R.id.pic_grid);
    }

    static ProductImage pic(Activity create, int i) {
        return (ProductImage) pics(create).getItemAtPosition(i);
    }

    static boolean uploading(Activity create) {
        for (int i = 0; i < pics(create).getCount(); i++) {
            if (pic(create, i).isLoading()) return true;
        }
        return false;
    }

    /** Taps the add tile and hands back the copies that the picker returns; waits for their upload or not. */
    static void addPictures(Activity create, boolean wait, String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : names) paths.add(picture(name));
        pics(create).performItemClick(null, pics(create).getCount() - 1, 0);
        answer(create, MediaChooseActivity.class, new Intent().putExtra("imageChooseMap", paths));
        if (wait) waitFor(() -> !uploading(create));
    }

    MainActivity loginWithNoProducts(String user) throws Exception {
        MainActivity main = login(user, "pw1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        return main;
    }

    MainActivity withOneProduct(String user) throws Exception {
        MainActivity main = login(user, "pw1");
        saveOnServer("old");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> row(main, R.id.product_desc).equals("old"));
        return main;
    }

    CreateLiveActivity openCreate(String user) throws Exception {
        MainActivity main = loginWithNoProducts(user);
        click(main, R.id.emptyLayout);
        return (CreateLiveActivity) open(shadowOf(main).getNextStartedActivity());
    }

    static MediaChooseActivity openPicker(Activity create) throws Exception {
        pics(create).performItemClick(null, pics(create).getCount() - 1, 0);
        MediaChooseActivity picker = (MediaChooseActivity) open(shadowOf(create).getNextStartedActivityForResult().intent);
        waitFor(() -> ((ListView) picker.findViewById(R.id.galleryListView)).getAdapter() != null);
        return picker;
    }

    static View cell(Activity picker, int i) {
        return item((GridView) picker.findViewById(R.id.image_grid), i);
    }

    /** The pickers' results, as brand, category, specs and price screens return them. */
    static void brand(Activity create) {
        Brand brand = new Brand();
        brand.setBrandId(1);
        brand.setName("Aurora");
        click(create, R.id.brand_layout);
        answer(create, BrandSelectActivity.class, new Intent().putExtra("brand", brand));
    }

    static void category(Activity create, int id) {
        Category category = new Category();
        category.setCategoryId(id);
        category.setName("c" + id);
        click(create, R.id.catogry_layout);
        answer(create, CategoryActivity.class, new Intent().putExtra("category", category));
    }

    static void specs(Activity create, int... valueIds) {
        ProductProperty colour = new ProductProperty();
        colour.setProperty(new Property());
        colour.getProperty().setPropertyId(1);
        for (int id : valueIds) {
            ValueOption v = new ValueOption();
            v.setValueId(id);
            v.setName("v" + id);
            v.setSelect(true);
            colour.getValue().add(v);
        }
        click(create, R.id.select_specs_layout);
        answer(create, SpecsSelectActivity.class, new Intent().putExtra("specs", new ArrayList<>(Arrays.asList(colour))));
    }

    @SuppressWarnings("unchecked")
    static void prices(Activity create, String... prices) {
        click(create, R.id.counter_price_layout);
        ArrayList<SkuPrice> list = (ArrayList<SkuPrice>) parcelled(shadowOf(create).peekNextStartedActivityForResult()
                .intent).getSerializableExtra("counterPrice");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCurrency("CNY");
            list.get(i).setPrice(prices[i]);
        }
        answer(create, CounterPriceActivity.class, new Intent().putExtra("counterPrice", list));
    }

    static List<Object> changes() throws Exception {
        Request<?> update = (Request<?>) read(RequestManager.class, "currentRequest", RequestManager.getInstance());
        return JSON.parseObject(new String(update.getBody(), "UTF-8")).getJSONArray("liveShowUpdateBlock");
    }

    static Menu menu(Activity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void tabsSwitchPagesTitlesAndSelection() throws Exception {
        MainActivity main = login("tabs", "pw1");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        int[] tabs = {R.id.tab_btn_thr, R.id.tab_btn_two, R.id.tab_btn_one};
        int[] titles = {R.string.m_tab_title_personal, R.string.m_tab_title_reply, R.string.m_tab_title_productlist};
        int[][] marks = {{R.id.tab_icon_thr, R.id.tab_lbl_thr}, {R.id.tab_icon_two, R.id.tab_lbl_two},
                {R.id.tab_icon_one, R.id.tab_lbl_one}};
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(main.getString(titles[2]), title(main));
        for (int t = 0; t < 3; t++) {
            click(main, tabs[t]);
            assertEquals(2 - t, pager.getCurrentItem());
            assertEquals(main.getString(titles[t]), title(main));
            for (int m = 0; m < 3; m++) {
                assertEquals(m == t, main.findViewById(marks[m][0]).isSelected());
                assertEquals(m == t, main.findViewById(marks[m][1]).isSelected());
            }
        }
    }

    @Test
    public void myProductsLoadPageByPageRefreshAndOpenTheirPictures() throws Exception {
        MainActivity main = login("pager", "pw1");
        for (int i = 1; i <= 12; i++) saveOnServer("d" + i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list(main).getCount() == 10);
        assertEquals("d12 审核中 Aurora T恤 CNY 12.5 - 30", row(main, R.id.product_desc) + " " + row(main, R.id.disc) + " "
                + row(main, R.id.product_dapper) + " " + row(main, R.id.product_size) + " " + row(main, R.id.share));
        item(list(main), 9);
        products(main).onScrollStateChanged(list(main), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list(main).getCount() == 12);
        assertEquals("d1", text(item(list(main), 11), R.id.product_desc));
        products(main).onScrollStateChanged(list(main), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, list(main).getCount());
        saveOnServer("d13");
        products(main).onRefresh();
        products(main).onRefresh();
        waitFor(() -> row(main, R.id.product_desc).equals("d13"));
        settle();
        assertEquals(10, list(main).getCount());

        ((GridView) item(list(main), 0).findViewById(R.id.grid)).performItemClick(null, 1, 1);
        Intent viewIntent = shadowOf(main).getNextStartedActivity();
        Activity viewer = open(viewIntent);
        assertEquals(Arrays.asList("p5.png", "p6.png", "p7.png"), viewIntent.getSerializableExtra("pictures"));
        assertEquals(server.getBaseUrl() + "files", viewIntent.getStringExtra("imageDomain"));
        assertEquals("2/3", title(viewer));
        assertNull(menu(viewer).findItem(R.id.image_browser_delete));
    }

    @Test
    public void cachedRowsShowAtOnceWithTheirStatusThenAnEmptyServerListShowsTheEmptyView() throws Exception {
        List<LiveProduct> cached = new ArrayList<LiveProduct>();
        int[][] kinds = {{0, 0, 0}, {1, 1, 0}, {1, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {4, 0, 0}}; // verify, ended, started
        for (int i = 0; i < kinds.length; i++) {
            LiveProduct p = new LiveProduct();
            p.setVerify(kinds[i][0]);
            p.setEndLive(kinds[i][1] == 1);
            p.setStartLive(kinds[i][2] == 1);
            p.setCategory(new Category());
            p.setMinPrice("5");
            p.setMaxPrice(i == 0 ? "9" : "5");
            p.setDuration(2.6f);
            cached.add(p);
        }
        AppPrefs.getInstance().setProductList(cached);
        MainActivity main = login("cache", "pw1");
        int[] status = {R.string.product_verify_ing, R.string.end_live_txt, R.string.start_live_txt,
                R.string.product_verify_ok, R.string.product_verify_failed, R.string.product_verify_offline};
        int[] colour = {R.color.live_product_saved, R.color.live_product_endind, R.color.live_product_started,
                R.color.live_product_publish, R.color.live_product_saved, R.color.live_product_offline};
        String edit = "", delete = "";
        for (int i = 0; i < 6; i++) {
            View row = item(list(main), i);
            assertEquals(main.getString(status[i]), text(row, R.id.disc));
            assertEquals(main.getResources().getColor(colour[i]), ((TextView) row.findViewById(R.id.disc)).getCurrentTextColor());
            edit += row.findViewById(R.id.top_divider).isShown() ? i : "";
            delete += row.findViewById(R.id.bottom_devider).isShown() ? i : "";
        }
        assertEquals("015 05", edit + " " + delete);
        assertEquals("5 - 9 5 3", row(main, R.id.share) + " " + text(item(list(main), 1), R.id.share) + " "
                + text(item(list(main), 1), R.id.stock));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        click(main, R.id.emptyLayout);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void createdProductShowsAtOnceAndIsPostedAtOnceOnRefreshOrWhenTheNetworkComesBack() throws Exception {
        MainActivity main = loginWithNoProducts("maker");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (String way : new String[]{"online", "refresh", "network"}) {
            click(main, main.findViewById(R.id.emptyLayout).isShown() ? R.id.emptyLayout : R.id.listLayout);
            Intent intent = shadowOf(main).getNextStartedActivity();
            CreateLiveActivity create = (CreateLiveActivity) open(intent);
            assertEquals(main.getString(R.string.create_live), title(create));
            addPictures(create, false, "a.png", "b.png", "c.png");
            assertTrue(pic(create, 0).isLoading());
            waitFor(() -> !uploading(create));
            assertEquals("(3/12)", text(create, R.id.pic_num));
            type(create, R.id.desc_input, way);
            brand(create);
            category(create, 111);
            specs(create, 101, 102);
            prices(create, "12.50", "30");
            assertEquals("CNY 12.50 - 30.00", text(create, R.id.price_text));
            click(create, R.id.finish_btn);
            assertTrue(create.isFinishing());
            if (!way.equals("online")) shadowOf(cm).setActiveNetworkInfo(null);
            shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
            assertEquals(way + main.getString(R.string.product_verify_failed), row(main, R.id.product_desc) + row(main, R.id.disc));
            assertFalse(main.findViewById(R.id.emptyLayout).isShown());
            if (!way.equals("online")) {
                products(main).onRefresh();
                settle();
                assertEquals(main.getString(R.string.network_unavailable), toast());
                assertEquals(way, AppPrefs.getInstance().getUnPostProductList().get(0).getDescription());
                shadowOf(cm).setActiveNetworkInfo(online);
                if (way.equals("refresh")) products(main).onRefresh();
                else main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            waitFor(() -> (way + main.getString(R.string.product_verify_ing)).equals(row(main, R.id.product_desc)
                    + row(main, R.id.disc)));
            assertTrue(AppPrefs.getInstance().getUnPostProductList().isEmpty());
        }
        assertEquals("3 CNY 12.5 - 30 3", list(main).getCount() + " " + row(main, R.id.share) + " "
                + ((GridView) item(list(main), 0).findViewById(R.id.grid)).getCount());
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
        addPictures(create, false, "a.png", "b.png", "c.png");
        int[] asks = {R.string.image_is_uploading, R.string.please_choose_brand, R.string.please_choose_category,
                R.string.please_choose_spec, R.string.please_count_price};
        for (int i = 0; i < asks.length; i++) {
            click(create, R.id.finish_btn);
            assertEquals(create.getString(asks[i]), toast());
            if (i == 0) waitFor(() -> !uploading(create));
            if (i == 1) brand(create);
            if (i == 2) category(create, 111);
            if (i == 3) specs(create, 101);
        }
        assertFalse(create.isFinishing());
        server.stop();
        addPictures(create, false, "d.png");
        assertEquals("(4/12)", text(create, R.id.pic_num));
        waitFor(() -> create.getString(R.string.failure_image_upload).equals(toast()));
        assertEquals("(3/12)", text(create, R.id.pic_num));
        assertEquals(-1, pic(create, 3).getId());
    }

    @Test
    public void editOpensFilledSendsTheChangeAndTheListReloads() throws Exception {
        MainActivity main = withOneProduct("editor");
        item(list(main), 0).findViewById(R.id.top_divider).performClick();
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        CreateLiveActivity edit = (CreateLiveActivity) open(editIntent);
        assertEquals(main.getString(R.string.again_onsale), title(edit));
        assertEquals("old Aurora T恤 (3/12) CNY 12.50 - 30.00", text(edit, R.id.desc_input) + " " + text(edit, R.id.brand_text)
                + " " + text(edit, R.id.category_text) + " " + text(edit, R.id.pic_num) + " " + text(edit, R.id.price_text));
        assertFalse(text(edit, R.id.specs_text).isEmpty());
        type(edit, R.id.desc_input, "better");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("description"), changes());
        waitFor(edit::isFinishing);
        assertEquals(main.getString(R.string.msg_create_live_success), toast());
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> row(main, R.id.product_desc).equals("better"));
    }

    @Test
    public void updateListsOnlyTheChangedFields() throws Exception {
        MainActivity main = withOneProduct("changer");
        item(list(main), 0).findViewById(R.id.top_divider).performClick();
        CreateLiveActivity edit = (CreateLiveActivity) open(shadowOf(main).getNextStartedActivity());
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList(), changes());
        prices(edit, "12.5", "31");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("price"), changes());
        specs(edit, 101);
        prices(edit, "12.5");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("pvs"), changes());
        category(edit, 112);
        assertEquals("", text(edit, R.id.specs_text) + text(edit, R.id.price_text));
        specs(edit, 104);
        prices(edit, "8");
        type(edit, R.id.desc_input, "other");
        addPictures(edit, true, "d.png");
        click(edit, R.id.finish_btn);
        assertEquals(Arrays.asList("pic", "description", "categoryId", "pvs"), changes());
    }

    @Test
    public void deleteAsksThenDeletesOnTheServerAndTheListReloads() throws Exception {
        MainActivity main = withOneProduct("deleter");
        item(list(main), 0).findViewById(R.id.bottom_devider).performClick();
        settle();
        Dialog dialog = ((DialogFragment) products(main).getChildFragmentManager().findFragmentByTag("confirmDialog")).getDialog();
        assertEquals("是否删除商品？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        assertEquals(0, list(main).getCount());
    }

    @Test
    public void pickerListsFoldersTicksPreviewsAndReturnsCopiesThatAreUploaded() throws Exception {
        String c1 = photo("DCIM/Camera/c1.png", "image/png", 1000), c2 = photo("DCIM/Camera/c2.jpg", "image/jpeg", 3000);
        String c3 = photo("DCIM/Camera/c3.png", "image/png", 5000), s1 = photo("Pictures/Shots/s1.png", "image/png", 4000);
        photo("Pictures/Anim/a.gif", "image/gif", 6000);
        CreateLiveActivity create = openCreate("picker");
        MediaChooseActivity picker = openPicker(create);
        assertEquals(12, picker.getIntent().getIntExtra("maxChooseNum", 0));
        GridView grid = (GridView) picker.findViewById(R.id.image_grid);
        ListView folders = (ListView) picker.findViewById(R.id.galleryListView);
        assertEquals("," + c3 + "," + s1 + "," + c2 + "," + c1, grid.getItemAtPosition(0) + "," + grid.getItemAtPosition(1)
                + "," + grid.getItemAtPosition(2) + "," + grid.getItemAtPosition(3) + "," + grid.getItemAtPosition(4));
        assertTrue(cell(picker, 0).findViewById(R.id.camera_container) != null);
        String rows = "";
        for (int i = 0; i < folders.getCount(); i++) {
            rows += text(item(folders, i), R.id.name) + text(item(folders, i), R.id.count) + ",";
        }
        assertEquals(picker.getString(R.string.all) + "4张,Camera3张,Shots1张,", rows);

        click(picker, R.id.galleryDropList);
        assertTrue(folders.isShown());
        folders.performItemClick(null, 2, 2);
        assertFalse(folders.isShown());
        assertEquals("Shots 1", text(picker, R.id.img_textview) + " " + grid.getCount());
        cell(picker, 0).findViewById(R.id.delete_btn).performClick();
        click(picker, R.id.galleryDropList);
        folders.performItemClick(null, 0, 0);
        assertEquals(picker.getString(R.string.all) + " 5", text(picker, R.id.img_textview) + " " + grid.getCount());
        assertTrue(cell(picker, 2).findViewById(R.id.container).isShown());
        cell(picker, 1).findViewById(R.id.delete_btn).performClick();
        assertEquals("确定(2/12)", text(picker, R.id.btn_confirm));

        cell(picker, 3).findViewById(R.id.thumb).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity viewer = open(previewIntent);
        assertEquals("3/4", title(viewer));
        assertFalse(viewer.findViewById(R.id.img_check).isSelected());
        click(viewer, R.id.img_check);
        assertEquals("确定(3/12)", text(viewer, R.id.btn_confirm));
        click(viewer, R.id.btn_confirm);
        shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        waitFor(picker::isFinishing);
        assertEquals(3, ((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("imageChooseMap")).size());
        shadowOf(create).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> !uploading(create));
        assertEquals("(3/12)", text(create, R.id.pic_num));
    }

    @Test
    public void pickerKeepsToTheAllowedNumber() throws Exception {
        photo("DCIM/p1.png", "image/png", 1000);
        photo("DCIM/p2.png", "image/png", 2000);
        CreateLiveActivity create = openCreate("limits");
        addPictures(create, true, "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "7.png", "8.png",
                "9.png", "10.png");
        assertEquals("(11/12)", text(create, R.id.pic_num));
        MediaChooseActivity picker = openPicker(create);
        cell(picker, 2).findViewById(R.id.delete_btn).performClick();
        assertEquals("确定(1/1)", text(picker, R.id.btn_confirm));
        cell(picker, 1).findViewById(R.id.delete_btn).performClick();
        assertEquals(picker.getString(R.string.act_media_grid_max_count_error, 1), toast());
        assertFalse(cell(picker, 1).findViewById(R.id.container).isShown());
        cell(picker, 0).findViewById(R.id.camera_container).performClick();
        assertNull(shadowOf(picker).peekNextStartedActivity().getAction());
        cell(picker, 1).findViewById(R.id.thumb).performClick();
        Activity viewer = open(shadowOf(picker).getNextStartedActivityForResult().intent);
        click(viewer, R.id.img_check);
        assertEquals(picker.getString(R.string.max_image_choose_num, 1), toast());
        assertFalse(viewer.findViewById(R.id.img_check).isSelected());

        click(picker, R.id.btn_preview);
        Intent chosen = shadowOf(picker).getNextStartedActivityForResult().intent;
        viewer = open(chosen);
        assertEquals("1/1 2", title(viewer) + " " + chosen.getIntExtra("typePreview", 0));
        click(viewer, R.id.img_check);
        viewer.onBackPressed();
        shadowOf(picker).receiveResult(chosen, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals("确定(0/1)", text(picker, R.id.btn_confirm));
        assertFalse(picker.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void cameraCellTakesAPictureEvenWithNoPicturesOnThePhone() throws Exception {
        CreateLiveActivity create = openCreate("camera");
        MediaChooseActivity picker = openPicker(create);
        assertEquals(1, ((GridView) picker.findViewById(R.id.image_grid)).getCount());
        cell(picker, 0).findViewById(R.id.camera_container).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        picture(Media.scanned);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(create).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> !uploading(create));
        assertEquals("(1/12)", text(create, R.id.pic_num));
    }

    @Test
    public void viewerDeletesAndTheCreateScreenDropsTheDeletedPicture() throws Exception {
        CreateLiveActivity create = openCreate("viewer");
        addPictures(create, true, "a.png", "b.png", "c.png");
        String kept = pic(create, 0).getUrl() + pic(create, 2).getUrl();
        pics(create).performItemClick(null, 1, 1);
        Intent viewIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity viewer = open(viewIntent);
        assertEquals("2/3", title(viewer));
        assertFalse(viewer.findViewById(R.id.footer_bar).isShown());
        assertNotNull(menu(viewer).findItem(R.id.image_browser_delete));
        shadowOf(viewer).clickMenuItem(R.id.image_browser_delete);
        assertEquals("2/2", title(viewer));
        viewer.onBackPressed();
        shadowOf(create).receiveResult(viewIntent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals("(2/12)", text(create, R.id.pic_num));
        assertEquals(kept, pic(create, 0).getUrl() + pic(create, 1).getUrl());
        assertEquals(-1, pic(create, 2).getId());
    }
}
