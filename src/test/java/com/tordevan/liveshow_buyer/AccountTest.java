/*
 * Robolectric tests that drive the account tab, the detail and verification screens, password
 * change and app update through their real views, against the server and helpers of AppTestBase.
 * Each test logs in, clicks, types and waits until the screen shows what the server returned. The
 * app's package-private callbacks are built by reflection so that chosen JSON can be fed straight
 * in. The Media provider, the image slots and pick let the verification screen receive camera and
 * gallery pictures, and showsUploaded checks their uploads through the image loader's memory
 * cache.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordevan.liveshow_buyer.model.AccountData;
import com.tordevan.liveshow_buyer.model.ImageInfo;
import com.tordevan.liveshow_buyer.net.RequestCallback;
import com.tordevan.liveshow_buyer.net.ResultCallback;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.service.UpdaterService;
import com.tordevan.liveshow_buyer.ui.AccountFragment;
import com.tordevan.liveshow_buyer.ui.AuthActivity;
import com.tordevan.liveshow_buyer.ui.AuthResultActivity;
import com.tordevan.liveshow_buyer.ui.LoginActivity;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.ui.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /** Stands in for Android's media provider: a scan keeps the file's path; a picture's row is _id, _display_name, _data. */
    public static final class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Returns the scanned file's path as a file URI under EXTRA_STREAM, whatever method
            // name is passed.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
            File picture = gallery(uri.getLastPathSegment());
            row.addRow(new Object[] {uri.getLastPathSegment(), picture.getName(), picture.getPath()});
            return row;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Each pair is an image slot's view id and its bar; pick taps the first, and the bar must show
     * while that slot's upload runs and hide when it ends.
     */
    private static final int[][] SLOTS = {{R.id.sp_auth_individual_image, R.id.sp_auth_individual_default_image_bar},
            {R.id.sp_auth_front_image, R.id.sp_auth_front_default_image_bar},
            {R.id.sp_auth_back_image, R.id.sp_auth_back_default_image_bar},
            {R.id.sp_auth_job_image, R.id.sp_auth_job_default_image_bar},
            {R.id.sp_auth_shoppe_image, R.id.sp_auth_shoppe_default_image_bar}};

    /**
     * Gallery file for an id; pick and Media.query must agree on it, or the screen would read a
     * file that was never written.
     */
    private static File gallery(String id) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/" + id + ".jpg");
    }

    /** External storage mounted, with Android's media provider on it. */
    private static void mountStorage() {
        // Mounted first, so the screens' storage checks pass before they save pictures or
        // downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private static String text(Object screen, int id) {
        // Activities are searched from their own window and dialogs from the dialog's window,
        // since a DialogFragment's views are not in the activity's tree; any other object fails
        // the cast.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
                : ((DialogFragment) screen).getDialog().getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs queued main-thread work such as fragment commits and posted callbacks, so the next
        // assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and selects the account tab as the user does. */
    private MainActivity accountTab(String user, String password) throws Exception {
        MainActivity main = login(user, password);
        click(main, R.id.tab_btn_thr);
        return main;
    }

    private static AccountFragment account(MainActivity main) {
        // Searches only top-level fragments and returns null when none is an AccountFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) return (AccountFragment) f;
        }
        return null;
    }

    /** From the app's start to the verification status screen: account tab, details, edit row. */
    private AuthResultActivity statusScreen(MainActivity main, String user) throws Exception {
        // Waiting for the user name ensures the account has loaded before the detail row is
        // tapped.
        waitFor(() -> text(main, R.id.username).equals(user));
        click(main, R.id.detail_row);
        Activity detail = next(main);
        click(detail, R.id.sp_account_detail_edit_view);
        return (AuthResultActivity) next(detail);
    }

    /** One of the app's package-private request callbacks, built as its screen builds it. */
    private static RequestCallback callback(String name, Object... args) throws Exception {
        // Takes the first declared constructor, so each such class must have exactly one, and args
        // go to it in order, as in callback("UpdateCheckCallback", account, true).
        Constructor<?> c = Class.forName("com.tordevan.liveshow_buyer.ui." + name).getDeclaredConstructors()[0];
        // Needed because these classes and their constructors are package-private in the ui
        // package.
        c.setAccessible(true);
        return (RequestCallback) c.newInstance(args);
    }

    private static DialogFragment dialog(FragmentActivity host, String tag) {
        // DialogFragment.show commits asynchronously; without idling first, findFragmentByTag
        // would still return null.
        idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a slot and answers PictureSourceDialog's choice as the camera or the gallery would. */
    private static void pick(FragmentActivity auth, int slot, boolean camera) throws Exception {
        click(auth, slot);
        dialog(auth, "PictureChooseDialog").getDialog().findViewById(camera ? R.id.picture_from_camera
                : R.id.picture_from_local).performClick();
        // The chosen source must have started an activity for result with the matching action;
        // that request is answered below.
        ShadowActivity.IntentForResult asked = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.intent.getAction());
        // Camera: the file goes where the app's EXTRA_OUTPUT URI points. Gallery: DCIM/<slot
        // id>.jpg, which Media.query returns for the content URI sent back below.
        File picture = camera ? new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : gallery("" + slot);
        picture.getParentFile().mkdirs();
        // A small valid JPEG, so decoding and upload can go ahead; its pixels are never checked.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The camera result carries no data because the app reads the file it chose itself; the
        // gallery result names the picture by a content URI that ends in the slot id.
        shadowOf(auth).receiveResult(asked.intent, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/" + slot)));
    }

    /** The slot shows the picture the image loader fetched from the server's files. */
    private boolean showsUploaded(ImageView slot) {
        // Only bitmaps loaded from the server's files/u URLs count, so a picture still shown from
        // its local file fails; comparing by identity ties the cached bitmap to this very view.
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        for (String key : cache.keys()) {
            if (key.startsWith(server.getBaseUrl() + "files/u") && slot.getDrawable() instanceof BitmapDrawable
                    && cache.get(key) == ((BitmapDrawable) slot.getDrawable()).getBitmap()) return true;
        }
        return false;
    }

    @Test
    public void verificationPicturesAreUploadedAndSubmittedFromTheStatusScreen() throws Exception {
        mountStorage();
        MainActivity main = accountTab("amy", "pw1");
        AuthResultActivity status = statusScreen(main, "amy");
        // The go button appears only after the status request reports an unverified account.
        waitFor(() -> status.findViewById(R.id.auth_go).isShown());
        click(status, R.id.auth_go);
        AuthActivity auth = (AuthActivity) next(status);
        settle();
        for (int[] slot : SLOTS) {
            // Every slot but the job slot uses the camera, so both the EXTRA_OUTPUT path and the
            // gallery path are exercised.
            pick(auth, slot[0], slot[0] != R.id.sp_auth_job_image);
            View bar = auth.findViewById(slot[1]);
            // Right after the pick the bar must already show, meaning the upload has started.
            assertTrue(bar.isShown());
            // The slot is done only when the bar hides and the view holds the server's copy of the
            // picture.
            waitFor(() -> !bar.isShown() && showsUploaded((ImageView) auth.findViewById(slot[0])));
        }
        type(auth, R.id.sp_auth_shoppe_name_et, "Amy's counter");
        click(auth, R.id.confirm);
        waitFor(() -> dialog(auth, "confirmDialog") != null);
        assertEquals(auth.getString(R.string.auth_confirm_committed_txt), text(dialog(auth, "confirmDialog"), R.id.tv_dialog_message));
        dialog(auth, "confirmDialog").getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // The dialog's confirm closes the verification screen and the status screen beneath it,
        // leaving MainActivity.
        assertTrue(auth.isFinishing() && status.isFinishing());
        // The account tab reloads and shows the counter name that was submitted.
        waitFor(() -> text(main, R.id.shoppe).equals("Amy's counter"));
        AuthResultActivity again = statusScreen(main, "amy");
        // The reopened status screen shows committed and hides the go button, matching the NORMAL
        // row of the status table.
        waitFor(() -> text(again, R.id.auth_status_text).equals(main.getString(R.string.auth_state_committed)));
        assertFalse(again.findViewById(R.id.auth_go).isShown());
        // Opened again, as the retry button of a failed verification opens it: the slots show what the server holds.
        AuthActivity retry = start(AuthActivity.class, new Intent().putExtra("from", 1));
        // With from=1 the screen fills itself from the server: the name field first, then every
        // slot.
        waitFor(() -> text(retry, R.id.sp_auth_shoppe_name_et).equals("Amy's counter"));
        for (int[] slot : SLOTS) assertTrue(showsUploaded((ImageView) retry.findViewById(slot[0])));
    }

    @Test
    public void verificationConfirmChecksEachRuleAndAFailedUploadFreesItsSlot() throws Exception {
        mountStorage();
        login("bea", "pw1");
        AuthActivity auth = start(AuthActivity.class, new Intent());
        settle();
        // Confirming with no pictures is refused before the name is checked.
        click(auth, R.id.confirm);
        assertEquals(auth.getString(R.string.picture_error_tips), toast());
        for (int[] slot : SLOTS) {
            pick(auth, slot[0], true);
            waitFor(() -> !auth.findViewById(slot[1]).isShown());
        }
        // With every picture present but no name, the name rule is the one reported.
        click(auth, R.id.confirm);
        assertEquals(auth.getString(R.string.input_shoppe_name), toast());
        type(auth, R.id.sp_auth_shoppe_name_et, "Bea");
        // With the server down, the new shoppe picture's upload can only fail.
        server.stop();
        pick(auth, R.id.sp_auth_shoppe_image, true);
        // Confirming while that upload is still pending is refused with image_load_failed.
        click(auth, R.id.confirm);
        assertEquals(auth.getString(R.string.image_load_failed), toast());
        // When the failure arrives, its slot is freed: the bar hides, and confirming again reports
        // missing pictures.
        waitFor(() -> auth.getString(R.string.net_upload_failed).equals(toast()));
        assertFalse(auth.findViewById(R.id.sp_auth_shoppe_default_image_bar).isShown());
        click(auth, R.id.confirm);
        assertEquals(auth.getString(R.string.picture_error_tips), toast());
        // Two more uploads fail before the screen handles either failure: each frees its own slot.
        List<ImageInfo> images = (List<ImageInfo>) read(AuthActivity.class, "imageList", auth);
        Constructor<?> c = Class.forName("com.tordevan.liveshow_buyer.ui.AuthUploadCallback").getDeclaredConstructors()[0];
        c.setAccessible(true);
        // Built as AuthActivity builds it, so it reports to that screen.
        ResultCallback upload = (ResultCallback) c.newInstance(auth);
        // Both failures are reported, each by its local path, before idle lets the screen handle
        // either.
        upload.onResult(images.get(1).getLocalPath());
        upload.onResult(images.get(2).getLocalPath());
        idle();
        // Removing the second- and third-picked entries moves the fourth, JOB, to index 1; had the
        // second removal used an index read before the first one ran, it would drop JOB instead,
        // and this check would fail.
        assertEquals("INDIVIDUAL JOB", images.get(0).getImgType() + " " + images.get(1).getImgType());
    }

    @Test
    public void verificationStatusLeadsToTheVerificationScreen() throws Exception {
        AuthResultActivity status = statusScreen(accountTab("cal", "pw1"), "cal");
        waitFor(() -> status.findViewById(R.id.auth_go).isShown());
        // A new account is not verified, so the button reads auth_goto.
        assertEquals(status.getString(R.string.auth_state_not), text(status, R.id.auth_status_text));
        assertEquals(status.getString(R.string.auth_goto), text(status, R.id.auth_go));
        click(status, R.id.auth_go);
        Intent opened = shadowOf(status).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), opened.getComponent().getClassName());
        // Opening verification from the status screen passes from=1, the same extra the retry in
        // the first test uses.
        assertEquals(1, opened.getIntExtra("from", 0));
    }

    @Test
    public void verificationStatusTable() throws Exception {
        login("dee", "pw1");
        AuthResultActivity status = start(AuthResultActivity.class, new Intent());
        settle();
        RequestCallback shown = callback("AuthStatusCallback", status);
        // Each row holds the server status, the status text, the image resource and the go button
        // text, with 0 meaning the button is hidden; FAIL offers a repeat, NOT_VERIFY a first
        // attempt.
        Object[][] table = {{"NORMAL", R.string.auth_state_committed, R.drawable.auth_committed, 0},
                {"DISPOSE", R.string.auth_state_disposed, R.drawable.auth_disposed, 0},
                {"FAIL", R.string.auth_state_fail, R.drawable.auth_normal, R.string.auth_repeat},
                {"NOT_VERIFY", R.string.auth_state_not, R.drawable.auth_normal, R.string.auth_goto}};
        for (Object[] row : table) {
            // Each row is fed straight into AuthStatusCallback, so the status mapping is tested
            // without the network.
            shown.onSuccess(JSON.parseObject("{\"status\":\"" + row[0] + "\"}"));
            assertEquals(status.getString((Integer) row[1]), text(status, R.id.auth_status_text));
            ImageView image = (ImageView) status.findViewById(R.id.auth_status_image);
            // getCreatedFromResId tells which drawable resource the view was given.
            assertEquals(row[2], shadowOf(image.getDrawable()).getCreatedFromResId());
            int button = (Integer) row[3];
            assertEquals(button != 0, status.findViewById(R.id.auth_go).isShown());
            if (button != 0) assertEquals(status.getString(button), text(status, R.id.auth_go));
        }
    }

    @Test
    public void accountTabShowsTheCachedAccountThenTheServersAndReloadsWhenSelected() throws Exception {
        // A cached account under another name proves that the tab first paints from AppPrefs.
        AccountData cached = new AccountData();
        cached.setUsername("earlier");
        AppPrefs.getInstance().saveAccountDetail(cached);
        MainActivity main = accountTab("eve", "pw1");
        // Shown before the server replies, so it can only come from the cache.
        assertEquals("earlier", text(main, R.id.username));
        waitFor(() -> text(main, R.id.username).equals("eve"));
        // The server's account then replaces the cached one.
        assertEquals("eve", AppPrefs.getInstance().getAccountDetail().getUsername());
        click(main, R.id.tab_btn_two);
        // The old cache is restored while another tab is selected, then the tab is selected again,
        // showing that selection alone triggers a reload.
        AppPrefs.getInstance().saveAccountDetail(cached);
        click(main, R.id.tab_btn_thr);
        waitFor(() -> "eve".equals(AppPrefs.getInstance().getAccountDetail().getUsername()));
        callback("CounterInfoCallback", account(main)).onSuccess(JSON.parseObject(
                "{\"imgPath\":\"http://img\",\"business\":{\"username\":\"eve\",\"headPicUrl\":\"h/1.jpg\"}}"));
        assertEquals("http://img/h/1.jpg", AppPrefs.getInstance().getAccountDetail().getHeadPicUrl());
    }

    @Test
    public void accountDetailsShowTheAccountAndLeadToStatusAndLogout() throws Exception {
        MainActivity main = accountTab("fay", "pw1");
        waitFor(() -> text(main, R.id.username).equals("fay"));
        click(main, R.id.detail_row);
        Activity detail = next(main);
        int[] ids = {R.id.sp_account_detail_phone, R.id.sp_account_detail_email, R.id.sp_account_detail_firstname,
                R.id.sp_account_detail_lastname, R.id.sp_account_detail_country, R.id.sp_account_detail_area,
                R.id.sp_account_detail_address, R.id.sp_account_detail_wechat};
        // Expected values, paired with ids by index.
        String[] values = {"13800000000", "a@b.cn", "明", "王", "中国", "广东", "天河路1号", "wx1"};
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], text(detail, ids[i]));
        click(detail, R.id.sp_account_detail_edit_view);
        assertEquals(AuthResultActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.sp_account_detail_logout_view);
        // Logout closes both the detail screen and MainActivity and clears the login flag.
        assertTrue(main.isFinishing() && detail.isFinishing());
        assertFalse(AppPrefs.getInstance().isLoginSuccess());
        Activity login = next(detail);
        assertTrue(login instanceof LoginActivity);
        // The login screen keeps the user name for the next attempt but starts nothing by itself,
        // so no automatic login follows.
        assertEquals("fay", text(login, R.id.user_name));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordIsChangedAndARefusalKeepsTheScreen() throws Exception {
        MainActivity main = accountTab("gus", "old1");
        click(main, R.id.modify_password_row);
        Activity modify = next(main);
        type(modify, R.id.modify_pwd_old, "wrong");
        type(modify, R.id.modify_pwd_new, "new1");
        type(modify, R.id.modify_pwd_confirm, "new1");
        click(modify, R.id.modify_pwd_submit);
        // The server refuses the wrong old password, its message is shown as the toast, and the
        // screen stays open.
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(modify.isFinishing());
        // Only the old password is retyped; the new and confirm fields keep new1.
        type(modify, R.id.modify_pwd_old, "old1");
        click(modify, R.id.modify_pwd_submit);
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.password_modify_success), toast());
        // Logging in with new1 starts the next activity only if the change reached the server; the
        // user name field is left as the screen fills it.
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.password, "new1");
        click(login, R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void passwordChecksShowTheFirstFailingRule() throws Exception {
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, new Intent());
        // Each row holds old, new and confirm, then the expected string name. Row one has matching
        // new passwords, so only the empty old one fails; row two leaves new and confirm both
        // empty, showing that the empty check runs before the match check.
        String[][] cases = {{"", "n", "n", "modify_pwd_old_empty"}, {"o", "", "", "modify_pwd_new_empty"},
                {"o", "n", "m", "modify_pwd_not_same"}};
        for (String[] c : cases) {
            type(modify, R.id.modify_pwd_old, c[0]);
            type(modify, R.id.modify_pwd_new, c[1]);
            type(modify, R.id.modify_pwd_confirm, c[2]);
            click(modify, R.id.modify_pwd_submit);
            // Names are resolved to resource ids at run time, so a renamed string fails here.
            assertEquals(modify.getString(modify.getResources().getIdentifier(c[3], "string", modify.getPackageName())), toast());
        }
    }

    @Test
    public void updateIsFoundAfterTheTabOpensAndDownloadedForInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        // Allowing installs from unknown sources lets confirm start a download instead of the
        // settings dialog that updateDecisions checks.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        MainActivity main = accountTab("hal", "pw1");
        // Advances the main looper two seconds, so delayed work from opening the tab runs before
        // the dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AccountFragment account = account(main);
        waitFor(() -> account.getChildFragmentManager().findFragmentByTag("updateDialog") != null);
        assertTrue(main.findViewById(R.id.update_badge).isShown());
        DialogFragment update = (DialogFragment) account.getChildFragmentManager().findFragmentByTag("updateDialog");
        // The title is check_update followed by the version the server offers.
        assertEquals(main.getString(R.string.check_update) + "1.1", text(update, R.id.tv_dialog_title));
        assertEquals("1. 修复已知问题\n2. 优化图片上传", text(update, R.id.tv_dialog_message));
        assertEquals(main.getString(R.string.no), text(update, R.id.btn_dialog_cancel));
        assertEquals(main.getString(R.string.yes), text(update, R.id.btn_dialog_confirm));
        update.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(server.getBaseUrl() + "files/update.apk", started.getStringExtra("downloadUrl"));
        Robolectric.buildService(UpdaterService.class, started).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(main.getString(R.string.download_tip), toast()); // tapped twice: one download
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 111111 must end with download_finished as its text.
        waitFor(() -> shadowOf(notes).getNotification(111111) != null && main.getString(R.string.download_finished)
                .equals(shadowOf(notes).getNotification(111111).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The install intent opens the downloaded APK with the package MIME type, and its bytes
        // must equal the server's file.
        Intent install = shadowOf(shadowOf(notes).getNotification(111111).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in update package, version 1.1\n", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    /** The check-update row, then the update dialog's confirm button. */
    private static void confirmUpdate(MainActivity main, AccountFragment account) throws Exception {
        click(main, R.id.check_update);
        waitFor(() -> account.getChildFragmentManager().findFragmentByTag("updateDialog") != null);
        ((DialogFragment) account.getChildFragmentManager().findFragmentByTag("updateDialog")).getDialog()
                .findViewById(R.id.btn_dialog_confirm).performClick();
        // Idling after the tap lets whatever the confirm triggers, whether a dialog, a toast or a
        // service start, be observed.
        idle();
    }

    @Test
    public void updateDecisions() throws Exception {
        // With unknown sources off, confirming must lead to the app settings dialog, not to a
        // download.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        MainActivity main = accountTab("ida", "pw1");
        AccountFragment account = account(main);
        confirmUpdate(main, account);
        DialogFragment settings = (DialogFragment) account.getChildFragmentManager().findFragmentByTag("appSetting");
        assertEquals(main.getString(R.string.setting_confirm), text(settings, R.id.btn_dialog_confirm));
        settings.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("android.settings.APPLICATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        Settings.Secure.putInt(main.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        // With sources allowed but storage removed, confirming only toasts sdcard_unmount and
        // starts no service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        confirmUpdate(main, account);
        assertEquals(main.getString(R.string.sdcard_unmount), toast());
        assertNull(shadowOf(main).getNextStartedService());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String latest = "{\"hasUpdate\":false,\"version\":\"1.0\"}";
        // The boolean decides whether an up-to-date reply is announced: false stays silent, and
        // true toasts already_latest_version.
        callback("UpdateCheckCallback", account, false).onSuccess(JSON.parseObject(latest));
        assertFalse(main.getString(R.string.already_latest_version).equals(toast()));
        callback("UpdateCheckCallback", account, true).onSuccess(JSON.parseObject(latest));
        assertEquals(main.getString(R.string.already_latest_version), toast());
        // Asks for a file the server lacks, saved under version "9".
        Intent none = new Intent().putExtra("downloadUrl", server.getBaseUrl() + "files/none.apk").putExtra("version", "9");
        UpdaterService updater = Robolectric.buildService(UpdaterService.class, none).create().get();
        assertEquals(Service.START_REDELIVER_INTENT, updater.onStartCommand(none, 0, 1)); // a restart gets the intent again
        waitFor(() -> main.getString(R.string.download_fail).equals(toast()));
        // After the failed download nothing is left at the path the version names.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "TordevanBuyer/Update/Liveshow_buyer_9.apk").exists());
    }
}
