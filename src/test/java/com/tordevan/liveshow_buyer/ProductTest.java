/*
 * Tests the main tabs and the product screens end to end against the server replacement. This
 * covers the product list with its cache, paging and refresh, creating, editing and deleting
 * products, the picture picker, the camera and the picture viewer. The Media provider answers the
 * app's MediaStore queries from an in-memory SQLite table that photo fills, so the picker sees
 * real rows and files. Screens are opened from parcelled intents, and results go back through
 * answer or back. drain runs after each test, and mid-test, so no request is still in flight when
 * a test asserts or ends.
 */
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tordevan.liveshow_buyer.model.*;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.*;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.SessionManager;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.*;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main tabs, my products, create, edit, delete, the picture picker and the picture viewer. */
public class ProductTest extends AppTestBase {
    /**
     * Bytes written into every picture file these tests create.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** MediaStore's images: the picker's queries filter and sort them as MediaStore does. */
    public static class Media extends ContentProvider {
        /**
         * Created fresh in phone before each test and closed in drain; query and photo both use
         * it.
         */
        static SQLiteDatabase db;
        /**
         * Argument of the last call; the camera test writes the taken picture at this path.
         */
        static String scanned;

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Hands the picker's columns, selection and sort order straight to SQLite, without
            // grouping.
            return db.query("images", p, s, a, null, null, o);
        }

        /** "scan_file": Android swaps the camera intent's file URI for the MediaStore URI returned here. */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // Always returns the same content URI, whatever file was named.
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
        // A null path gives an in-memory database that lasts until it is closed.
        Media.db = SQLiteDatabase.create(null);
        // The columns carry the MediaStore names the picker asks for; date_modified is in seconds.
        Media.db.execSQL("create table images (_id integer primary key, _data, mime_type, date_modified integer)");
        Robolectric.setupContentProvider(Media.class, "media");
        // Marks external storage as mounted, since the photos are written under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets the requests still running reach the app, so none lands in the next test. */
    @After
    public void drain() throws Exception {
        // Volley's private set of requests not yet finished; it is empty once every reply has been
        // handled or dropped.
        Set<?> running = (Set<?>) read(RequestQueue.class, "mCurrentRequests",
                read(RequestManager.class, "requestQueue", RequestManager.getInstance()));
        // Waits up to 15 seconds, like any waitFor.
        waitFor(running::isEmpty);
        Media.db.close();
    }

    void saveOnServer(String desc) throws Exception {
        // Posts straight to the server with the app's session cookie, so the product belongs to
        // the logged-in user; call this only after login.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "liveshow/save").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", SessionManager.getInstance().getCookieString());
        try (OutputStream out = c.getOutputStream()) {
            // The server accepts this relaxed JSON with unquoted keys and single quotes. Prices
            // are in hundredths: 1250 and 3000 show in the list as 12.5 - 30.
            out.write(("{brandId:1,categoryId:111,description:'" + desc + "',pic:[{id:5,url:'p5.png'},{id:6,url:'p6.png'},"
                    + "{id:7,url:'p7.png'}],liveShowPVPrice:[{price:1250,currency:'CNY',pvs:[{pid:1,vid:101}]},"
                    + "{price:3000,currency:'CNY',pvs:[{pid:1,vid:102}]}]}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static void oneSecond() {
        // Advances the main looper's clock by one second, running anything posted with a delay up
        // to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String title(Activity a) {
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        // A missing row gives an empty string, so assertions about rows that are not there fail on
        // text instead of crashing.
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.listView);
    }

    static ProductListFragment products(MainActivity main) {
        // The product list is the first fragment the manager holds.
        return (ProductListFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Item i of a list or grid, scrolled to and laid out as the screen shows it (null if there is none). */
    static View item(AbsListView l, int i) {
        // Selecting i scrolls it into view. Measuring and laying out at 480×1200 makes the list
        // build its child views, and the child index is i minus the first visible position.
        // getChildAt gives null when i was not laid out.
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
        // Rewinds the parcel before reading, or createFromParcel would start after the written
        // data.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    static Activity open(Intent intent) throws Exception {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), parcelled(intent));
    }

    static String picture(String path) throws Exception {
        // Relative names go under the app's SD image folder, and absolute paths are used as they
        // are.
        File f = new File(path.startsWith("/") ? path : DeviceUtil.getSdImagePath() + path);
        // Files.write does not create folders, so the parent folders are made first.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), PNG);
        return f.getPath();
    }

    static String photo(String path, long seconds) throws Exception {
        String file = picture(Environment.getExternalStorageDirectory() + "/" + path);
        // The file time matches the row's date_modified: seconds times 1000 gives milliseconds.
        new File(file).setLastModified(seconds * 1000);
        Media.db.execSQL("insert into images (_data, mime_type, date_modified) values (?, ?, ?)",
                new Object[]{file, path.endsWith("gif") ? "image/gif" : "image/png", seconds});
        return file;
    }

    static void answer(Activity from, Class<?> expected, Intent data) {
        // Answers the screen most recently started for a result with RESULT_OK and the given data,
        // after checking its class, without ever building that screen.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, data);
    }

    static void back(Activity to, Intent asked, Activity from) {
        // Forwards whatever result the finished screen set.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static GridView pics(Activity create) {
        return (GridView) create.findViewById(R.id.pic_grid);
    }

    static ProductImage pic(Activity create, int i) {
        return (ProductImage) pics(create).getItemAtPosition(i);
    }

    static boolean uploading(Activity create) {
        for (int i = 0; i < pics(create).getCount(); i++) {
            // Any tile still uploading counts as busy.
            if (pic(create, i).isLoading()) return true;
        }
        return false;
    }

    /** Taps the add tile and hands back the copies that the picker returns; waits for their upload or not. */
    static void addPictures(Activity create, boolean wait, String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : names) paths.add(picture(name));
        // The grid's last tile is the add tile.
        pics(create).performItemClick(null, pics(create).getCount() - 1, 0);
        // The picker replies with a list of file paths under imageChooseMap.
        answer(create, MediaChooseActivity.class, new Intent().putExtra("imageChooseMap", paths));
        // With wait false the test acts while the uploads are still running.
        if (wait) waitFor(() -> !uploading(create));
    }

    MainActivity main(String user, boolean product) throws Exception {
        MainActivity main = login(user, "pw1");
        // Saved after login, so the list's first load returns it.
        if (product) saveOnServer("old");
        oneSecond();
        // After a second of looper time, waits for the saved product's row, or for the empty
        // layout when there is none.
        waitFor(() -> product ? row(main, R.id.product_desc).equals("old") : main.findViewById(R.id.emptyLayout).isShown());
        return main;
    }

    CreateLiveActivity openCreate(String user) throws Exception {
        MainActivity main = main(user, false);
        // With no products, the empty layout is what opens the create screen.
        click(main, R.id.emptyLayout);
        return (CreateLiveActivity) open(shadowOf(main).getNextStartedActivity());
    }

    static MediaChooseActivity openPicker(Activity create) throws Exception {
        pics(create).performItemClick(null, pics(create).getCount() - 1, 0);
        MediaChooseActivity picker = (MediaChooseActivity) open(shadowOf(create).getNextStartedActivityForResult().intent);
        // The folder list gets its adapter once the pictures have loaded.
        waitFor(() -> ((ListView) picker.findViewById(R.id.galleryListView)).getAdapter() != null);
        return picker;
    }

    static View cell(Activity picker, int i, int id) {
        // i counts cells as the grid shows them; in these tests cell 0 is the camera cell.
        return item((GridView) picker.findViewById(R.id.image_grid), i).findViewById(id);
    }

    /** The brand, category, specs and price screens' results, as they return them. */
    static void brand(Activity create) {
        Brand brand = new Brand();
        brand.setBrandId(1);
        brand.setName("Aurora");
        click(create, R.id.brand_layout);
        // The brand picker is never built: answer delivers a Brand as if one had been chosen
        // there.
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
        // One property, id 1, with every given value id ticked, as the specs picker would return
        // it.
        ProductProperty colour = new ProductProperty();
        colour.setProperty(new Property());
        colour.getProperty().setPropertyId(1);
        for (int id : valueIds) {
            ValueOption v = new ValueOption();
            v.setValueId(id);
            v.setSelect(true);
            colour.getValue().add(v);
        }
        click(create, R.id.select_specs_layout);
        answer(create, SpecsSelectActivity.class, new Intent().putExtra("specs", new ArrayList<>(Arrays.asList(colour))));
    }

    @SuppressWarnings("unchecked")
    static void prices(Activity create, String... prices) {
        click(create, R.id.counter_price_layout);
        // Reads the SKU list the create screen hands to the price screen. Each SKU gets CNY and
        // the price at its index, so there must be at least as many prices as SKUs.
        ArrayList<SkuPrice> list = (ArrayList<SkuPrice>) parcelled(shadowOf(create).peekNextStartedActivityForResult()
                .intent).getSerializableExtra("counterPrice");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCurrency("CNY");
            list.get(i).setPrice(prices[i]);
        }
        answer(create, CounterPriceActivity.class, new Intent().putExtra("counterPrice", list));
    }

    static Object changes() throws Exception {
        Request<?> update = (Request<?>) read(RequestManager.class, "currentRequest", RequestManager.getInstance());
        // Parses the body of the manager's current request; liveShowUpdateBlock names the fields
        // the edit changed.
        return JSON.parseObject(new String(update.getBody(), "UTF-8")).get("liveShowUpdateBlock");
    }

    static Menu menu(Activity a) {
        // RoboMenu lets the options menu be built without a real window.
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
        int[] marks = {R.id.tab_icon_thr, R.id.tab_lbl_thr, R.id.tab_icon_two, R.id.tab_lbl_two, R.id.tab_icon_one,
                R.id.tab_lbl_one};
        // The main screen starts on the product list title with three pages.
        assertEquals(str(titles[2]) + 3, title(main) + pager.getAdapter().getCount());
        for (int t = 0; t < 3; t++) {
            click(main, tabs[t]);
            // Tabs are clicked in reverse order. Tab t shows page 2 - t, and only its icon and
            // label (marks 2t and 2t+1) are selected.
            assertEquals(str(titles[t]) + (2 - t), title(main) + pager.getCurrentItem());
            for (int m = 0; m < 6; m++) assertEquals(m / 2 == t, main.findViewById(marks[m]).isSelected());
        }
    }

    @Test
    public void myProductsShowTheCacheThenPageByPageRefreshAndOpenTheirPictures() throws Exception {
        List<LiveProduct> cached = new ArrayList<LiveProduct>();
        // One cached product per status: verify 0, ended live, started live, verify 1, verify -1
        // and verify 4. Only the first has a range, 5 - 9.
        int[] verify = {0, 1, 1, 1, -1, 4};
        for (int i = 0; i < 6; i++) {
            LiveProduct p = new LiveProduct();
            p.setVerify(verify[i]);
            p.setEndLive(i == 1);
            p.setStartLive(i == 2);
            p.setCategory(new Category());
            p.setMinPrice("5");
            p.setMaxPrice(i == 0 ? "9" : "5");
            p.setDuration(2.6f);
            cached.add(p);
        }
        // Stored before login, so the list shows the cache before the server's reply replaces it.
        AppPrefs.getInstance().setProductList(cached);
        MainActivity main = login("pager", "pw1");
        int[] status = {R.string.product_verify_ing, R.string.end_live_txt, R.string.start_live_txt,
                R.string.product_verify_ok, R.string.product_verify_failed, R.string.product_verify_offline};
        int[] colour = {R.color.live_product_saved, R.color.live_product_endind, R.color.live_product_started,
                R.color.live_product_publish, R.color.live_product_saved, R.color.live_product_offline};
        String edit = "", delete = "";
        for (int i = 0; i < 6; i++) {
            TextView disc = (TextView) item(list(main), i).findViewById(R.id.disc);
            assertEquals(str(status[i]), disc.getText().toString());
            assertEquals(main.getResources().getColor(colour[i]), disc.getCurrentTextColor());
            // Collects the rows whose edit and delete controls show: edit for 0, 1 and 5, delete
            // for 0 and 5.
            edit += item(list(main), i).findViewById(R.id.top_divider).isShown() ? i : "";
            delete += item(list(main), i).findViewById(R.id.bottom_devider).isShown() ? i : "";
        }
        assertEquals("015 05 5 - 9 3", edit + " " + delete + " " + row(main, R.id.share) + " "
                + text(item(list(main), 1), R.id.stock));

        for (int i = 1; i <= 12; i++) saveOnServer("d" + i);
        oneSecond();
        // Twelve products on the server, and the first page holds 10, newest first.
        waitFor(() -> list(main).getCount() == 10);
        // The saved prices 1250 and 3000 show as CNY 12.5 - 30.
        assertEquals("d12 审核中 Aurora T恤 CNY 12.5 - 30", row(main, R.id.product_desc) + " " + row(main, R.id.disc) + " "
                + row(main, R.id.product_dapper) + " " + row(main, R.id.product_size) + " " + row(main, R.id.share));
        item(list(main), 9);
        // Idling with the last row shown loads the next page, the remaining two.
        products(main).onScrollStateChanged(list(main), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list(main).getCount() == 12);
        assertEquals("d1", text(item(list(main), 11), R.id.product_desc));
        saveOnServer("d13");
        products(main).onRefresh();
        products(main).onRefresh();
        drain();
        // Two refreshes in a row still end with one first page, d13 on top and 10 rows, so a
        // refresh starts paging over rather than adding to the list.
        assertEquals("d13 10", row(main, R.id.product_desc) + " " + list(main).getCount());

        ((GridView) item(list(main), 0).findViewById(R.id.grid)).performItemClick(null, 1, 1);
        // The grid tap opened the second of the first product's three pictures.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity viewer = open(intent);
        // The viewer gets the server's files folder as its image domain, shows picture 2 of 3 and
        // offers no delete item.
        assertEquals(server.getBaseUrl() + "files 2/3", intent.getStringExtra("imageDomain") + " " + title(viewer));
        assertNull(menu(viewer).findItem(R.id.image_browser_delete));
    }

    @Test
    public void createdProductShowsAtOnceAndIsPostedNowOnRefreshOrWhenOnlineAgain() throws Exception {
        MainActivity main = main("maker", false);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Each round posts one product in a different way: while online, by a refresh once back
        // online, or on the connectivity broadcast.
        for (String way : new String[]{"online", "refresh", "network"}) {
            // The first round opens create from the empty layout, and later rounds from the list
            // layout.
            click(main, main.findViewById(R.id.emptyLayout).isShown() ? R.id.emptyLayout : R.id.listLayout);
            Intent intent = shadowOf(main).getNextStartedActivity();
            CreateLiveActivity create = (CreateLiveActivity) open(intent);
            addPictures(create, true, "a.png", "b.png", "c.png");
            type(create, R.id.desc_input, way);
            brand(create);
            category(create, 111);
            specs(create, 101, 102);
            prices(create, "12.50", "30");
            click(create, R.id.finish_btn);
            // In the two offline rounds the network goes away before the result comes back, so the
            // post cannot go out.
            if (!way.equals("online")) shadowOf(cm).setActiveNetworkInfo(null);
            back(main, intent, create);
            // The new product shows at once on top, with the failed status text until the server
            // takes it.
            assertEquals(way + str(R.string.product_verify_failed), row(main, R.id.product_desc) + row(main, R.id.disc));
            assertFalse(main.findViewById(R.id.emptyLayout).isShown());
            if (!way.equals("online")) {
                products(main).onRefresh();
                settle();
                assertEquals(str(R.string.network_unavailable), toast());
                // A refresh while offline shows the network toast, and the product waits in the
                // stored unposted list.
                assertEquals(way, AppPrefs.getInstance().getUnPostProductList().get(0).getDescription());
                shadowOf(cm).setActiveNetworkInfo(online);
                if (way.equals("refresh")) products(main).onRefresh();
                else main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            // Once posted, the row shows the in-review status, and the stored unposted list is
            // emptied.
            waitFor(() -> (way + str(R.string.product_verify_ing)).equals(row(main, R.id.product_desc) + row(main, R.id.disc)));
            assertTrue(AppPrefs.getInstance().getUnPostProductList().isEmpty());
        }
        // Three products, each priced 12.5 - 30 and holding three pictures.
        assertEquals("3 CNY 12.5 - 30 3", list(main).getCount() + " " + row(main, R.id.share) + " "
                + ((GridView) item(list(main), 0).findViewById(R.id.grid)).getCount());
    }

    @Test
    public void finishChecksEachFieldAndAFailedUploadDropsItsTile() throws Exception {
        CreateLiveActivity create = openCreate("checker");
        assertEquals(str(R.string.create_live), title(create));
        click(create, R.id.finish_btn);
        settle();
        TextView message = (TextView) ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag(
                "confirmDialog")).getDialog().findViewById(R.id.tv_dialog_message);
        // Finishing an empty form opens the confirm dialog with the not-enough-pictures message in
        // the warning colour.
        assertEquals(str(R.string.image_not_enough), message.getText().toString());
        assertEquals(create.getResources().getColor(R.color.warning_text), message.getCurrentTextColor());
        click(create, R.id.select_specs_layout);
        // Specs cannot be chosen before a category.
        assertEquals(str(R.string.please_choose_category), toast());
        addPictures(create, false, "a.png", "b.png", "c.png");
        int[] asks = {R.string.image_is_uploading, R.string.please_choose_brand, R.string.please_choose_category,
                R.string.please_choose_spec, R.string.please_count_price};
        // Each finish reports the first thing missing, and the step after it supplies that:
        // uploads, brand, category, specs, then price.
        for (int i = 0; i < 5; i++) {
            click(create, R.id.finish_btn);
            assertEquals(str(asks[i]), toast());
            if (i == 0) waitFor(() -> !uploading(create));
            if (i == 1) brand(create);
            if (i == 2) category(create, 111);
            if (i == 3) specs(create, 101);
        }
        server.stop();
        addPictures(create, false, "d.png");
        // With the server stopped, the fourth picture counts at first.
        assertEquals("(4/12)", text(create, R.id.pic_num));
        waitFor(() -> str(R.string.failure_image_upload).equals(toast()));
        // After its upload fails the tile is dropped and the count goes back to 3, leaving the add
        // tile, id -1, at index 3.
        assertEquals("(3/12) -1", text(create, R.id.pic_num) + " " + pic(create, 3).getId());
    }

    @Test
    public void editSendsTheChangedFieldsAndReloadsThenDeleteEmptiesTheList() throws Exception {
        MainActivity main = main("editor", true);
        // The row's top divider view is its edit control.
        item(list(main), 0).findViewById(R.id.top_divider).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CreateLiveActivity edit = (CreateLiveActivity) open(intent);
        // The edit screen is titled for putting the product on sale again and is filled from it:
        // three pictures, prices shown as 12.50 - 30.00.
        assertEquals(str(R.string.again_onsale) + " old Aurora T恤 (3/12) CNY 12.50 - 30.00", title(edit) + " "
                + text(edit, R.id.desc_input) + " " + text(edit, R.id.brand_text) + " " + text(edit, R.id.category_text)
                + " " + text(edit, R.id.pic_num) + " " + text(edit, R.id.price_text));
        click(edit, R.id.finish_btn);
        // Finishing with nothing changed sends an empty list of changes.
        assertEquals("[]", "" + changes());
        prices(edit, "12.5", "31");
        click(edit, R.id.finish_btn);
        // Changing one price sends only price.
        assertEquals("[\"price\"]", "" + changes());
        specs(edit, 101);
        prices(edit, "12.5");
        click(edit, R.id.finish_btn);
        // One colour instead of two changes the SKUs, and only pvs is sent although a price was
        // set again.
        assertEquals("[\"pvs\"]", "" + changes());
        drain();
        assertEquals(str(R.string.msg_create_live_success), toast());
        category(edit, 112);
        // Choosing another category clears the specs and the prices.
        assertEquals("", text(edit, R.id.specs_text) + text(edit, R.id.price_text));
        specs(edit, 104);
        prices(edit, "8");
        type(edit, R.id.desc_input, "better");
        addPictures(edit, true, "d.png");
        click(edit, R.id.finish_btn);
        // Picture, description, category and SKUs all changed and are named in this order.
        assertEquals("[\"pic\",\"description\",\"categoryId\",\"pvs\"]", "" + changes());
        drain();
        back(main, intent, edit);
        waitFor(() -> row(main, R.id.product_desc).equals("better"));

        // The bottom divider view is the row's delete control.
        item(list(main), 0).findViewById(R.id.bottom_devider).performClick();
        settle();
        // The confirm dialog belongs to the list fragment's child manager, not the activity's.
        Dialog dialog = ((DialogFragment) products(main).getChildFragmentManager().findFragmentByTag("confirmDialog")).getDialog();
        assertEquals("是否删除商品？", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        assertEquals(0, list(main).getCount());
    }

    @Test
    public void pickerKeepsToTheLimitAndReturnsCopiesToUploadThenTheViewerDeletesOne() throws Exception {
        String c1 = photo("DCIM/Camera/c1.png", 1000), c2 = photo("DCIM/Camera/c2.png", 3000);
        String c3 = photo("DCIM/Camera/c3.png", 5000), s1 = photo("Pictures/Shots/s1.png", 6000);
        // Four pngs in two folders with distinct times, plus a gif outside both.
        photo("Pictures/a.gif", 7000);
        CreateLiveActivity create = openCreate("picker");
        // Nine pictures leave room for three more out of twelve.
        addPictures(create, true, "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png", "7.png", "8.png");
        MediaChooseActivity picker = openPicker(create);
        GridView grid = (GridView) picker.findViewById(R.id.image_grid);
        ListView folders = (ListView) picker.findViewById(R.id.galleryListView);
        String shown = "";
        for (int i = 0; i < grid.getCount(); i++) shown += grid.getItemAtPosition(i) + ",";
        for (int i = 0; i < folders.getCount(); i++) shown += text(item(folders, i), R.id.name) + text(item(folders, i), R.id.count);
        // The grid starts with the camera cell, then the pictures newest first. The folders list
        // All with 4, Camera with 3 and Shots with 1, and the gif is not listed anywhere.
        assertEquals("," + s1 + "," + c3 + "," + c2 + "," + c1 + "," + str(R.string.all) + "4张Camera3张Shots1张", shown);
        for (int i = 0; i < grid.getCount(); i++) { // the grid's recycler keeps one heap per type below the count
            assertTrue(grid.getAdapter().getItemViewType(i) < grid.getAdapter().getViewTypeCount());
        }

        click(picker, R.id.galleryDropList);
        assertTrue(folders.isShown());
        // Folder position 2 is Shots, and choosing it closes the folder list.
        folders.performItemClick(null, 2, 2);
        assertEquals("false Shots 1", folders.isShown() + " " + text(picker, R.id.img_textview) + " " + grid.getCount());
        // A cell's delete_btn toggles its choice; the Shots picture chosen here is still chosen in
        // All, where cell 1 shows its container.
        cell(picker, 0, R.id.delete_btn).performClick();
        click(picker, R.id.galleryDropList);
        folders.performItemClick(null, 0, 0);
        assertEquals(str(R.string.all) + " 5 true", text(picker, R.id.img_textview) + " " + grid.getCount() + " "
                + cell(picker, 1, R.id.container).isShown());
        cell(picker, 2, R.id.delete_btn).performClick();
        cell(picker, 3, R.id.delete_btn).performClick();
        // Three chosen fills the three places left.
        assertEquals("确定(3/3)", text(picker, R.id.btn_confirm));
        cell(picker, 4, R.id.delete_btn).performClick();
        // A fourth pick is refused with the limit toast.
        assertEquals(str(R.string.act_media_grid_max_count_error, 3) + " false", toast() + " "
                + cell(picker, 4, R.id.container).isShown());
        cell(picker, 0, R.id.camera_container).performClick();
        // The intent the camera cell started carries no action, unlike the capture intent in the
        // camera test.
        assertNull(shadowOf(picker).peekNextStartedActivity().getAction());
        click(picker, R.id.btn_preview);
        // The preview opens on the first of the three chosen pictures.
        assertEquals("1/3", title(open(shadowOf(picker).getNextStartedActivityForResult().intent)));

        cell(picker, 4, R.id.thumb).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity viewer = open(intent);
        // Opened in the viewer, the fourth picture shows unchecked.
        assertEquals("4/4 false", title(viewer) + " " + viewer.findViewById(R.id.img_check).isSelected());
        click(viewer, R.id.img_check);
        // Checking it is refused at the limit.
        assertEquals(str(R.string.max_image_choose_num, 3) + " false", toast() + " "
                + viewer.findViewById(R.id.img_check).isSelected());
        click(viewer, R.id.btn_confirm);
        back(picker, intent, viewer);
        waitFor(picker::isFinishing);
        // Confirming goes back through the picker to the create screen, where the three copies
        // upload, making 12 of 12.
        back(create, picker.getIntent(), picker);
        waitFor(() -> !uploading(create));
        assertEquals("(12/12) 12", text(create, R.id.pic_num) + " " + pics(create).getCount());

        String kept = pic(create, 0).getUrl() + pic(create, 2).getUrl();
        pics(create).performItemClick(null, 1, 1);
        intent = shadowOf(create).getNextStartedActivityForResult().intent;
        viewer = open(intent);
        // The viewer opened from the create screen shows picture 2 of 12 with no footer bar and
        // offers the delete item.
        assertEquals("2/12 false", title(viewer) + " " + viewer.findViewById(R.id.footer_bar).isShown());
        assertNotNull(menu(viewer).findItem(R.id.image_browser_delete));
        shadowOf(viewer).clickMenuItem(R.id.image_browser_delete);
        assertEquals("2/11", title(viewer));
        viewer.onBackPressed();
        back(create, intent, viewer);
        // After deleting picture 2, the former first and third pictures come first, 11 remain, and
        // the add tile returns at index 11 with id -1.
        assertEquals("(11/12) " + kept + " -1", text(create, R.id.pic_num) + " " + pic(create, 0).getUrl()
                + pic(create, 1).getUrl() + " " + pic(create, 11).getId());
    }

    @Test
    public void cameraCellTakesAPictureEvenWithNoPicturesOnThePhone() throws Exception {
        CreateLiveActivity create = openCreate("camera");
        MediaChooseActivity picker = openPicker(create);
        // With no pictures on the phone, only the camera cell is shown.
        assertEquals(1, ((GridView) picker.findViewById(R.id.image_grid)).getCount());
        cell(picker, 0, R.id.camera_container).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The capture intent asks the camera to write to a content URI.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " content", capture.getAction() + " "
                + ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Writes the picture at the path the app handed to the provider's call, as a camera would.
        picture(Media.scanned);
        // The result carries no data, so the app must rely on the output location it asked for.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        back(create, picker.getIntent(), picker);
        waitFor(() -> !uploading(create));
        assertEquals("(1/12)", text(create, R.id.pic_num));
    }

    @Test
    public void aFolderOfPicturesTakenInTheSameFewSecondsOpens() throws Exception {
        // 100 photos share only three times, 1000 to 1002 seconds.
        for (int i = 0; i < 100; i++) photo("DCIM/Burst/b" + i + ".png", 1000 + i % 3);
        MediaChooseActivity picker = openPicker(openCreate("burst"));
        click(picker, R.id.galleryDropList);
        ((ListView) picker.findViewById(R.id.galleryListView)).performItemClick(null, 1, 1);
        // Folder position 1 is Burst, after All, and all 100 photos are listed.
        assertEquals("Burst 100", text(picker, R.id.img_textview) + " " + ((GridView) picker.findViewById(R.id.image_grid)).getCount());
    }

    @Test
    public void aPostAnsweredAfterTheListIsGoneLeavesTheProductPosted() throws Exception {
        login("gone", "pw1");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        LiveProduct made = new LiveProduct();
        AppPrefs.getInstance().upsertUnPostProduct(made);
        // Builds the callback through its first declared constructor, passing the list fragment
        // and the product.
        Constructor<?> c = Class.forName("com.tordevan.liveshow_buyer.ui.UploadCallback").getDeclaredConstructors()[0];
        c.setAccessible(true);
        RequestCallback post = (RequestCallback) c.newInstance(products(screen.get()), made);
        screen.pause().stop().destroy(); // closed while the post was on its way
        post.onSuccess(new com.alibaba.fastjson.JSONObject());
        // A success arriving after the screen is destroyed still removes the product from the
        // stored unposted list.
        assertTrue(AppPrefs.getInstance().getUnPostProductList().isEmpty());
    }
}
