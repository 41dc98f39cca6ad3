/*
 * Drives the sign-in flows of the buyer app end to end under Robolectric against the BackendServer
 * that the test base holds in server. Each test launches activities from the manifest's launch
 * intent, types into and clicks views by id, and waits with waitFor for server replies to surface
 * in toasts, views or AppPrefs. AppPrefs carries state from one step to the next: the login
 * result, the remember-password flag, the stored name and password, and the cookie. That is why
 * launching LoginActivity again shows what the earlier steps left behind. Some tests reach into
 * BackendServer and SessionManager by reflection to drop sessions or simulate a new process.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.AccountDetailActivity;
import com.tordevan.liveshow_buyer.ui.AuthActivity;
import com.tordevan.liveshow_buyer.ui.LoginActivity;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.ui.RegisterActivity;
import com.tordevan.liveshow_buyer.util.Area;
import com.tordevan.liveshow_buyer.util.SessionManager;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, remembered login, session expiry, log out, register, the session cookie. */
public class SignInTest extends AppTestBase {

    /** The app's start: the launcher activity the manifest names. */
    private static LoginActivity launch() {
        return start(LoginActivity.class, BuyerApp.getAppContext().getPackageManager()
                .getLaunchIntentForPackage(BuyerApp.getAppContext().getPackageName()));
    }

    private static String text(Activity activity, int id) {
        // Reads any TextView, EditText included, as a plain String so it can be compared with
        // equals. A view id that is not a TextView throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int countries(Activity register) {
        // Counts the entries in the country spinner's adapter. Callers poll this because the list
        // is replaced once newer area data arrives from the server.
        return ((Spinner) register.findViewById(R.id.register_country_spinner)).getAdapter().getCount();
    }

    /** Opens the account tab of the main screen and waits for the account the server sends. */
    private static void accountTab(MainActivity main, String username) throws Exception {
        click(main, R.id.tab_btn_thr);
        // Waits on the username view rather than on the click, because the tab is filled only
        // after the server's reply.
        waitFor(() -> username.equals(text(main, R.id.username)));
    }

    @Test
    public void aFirstStartShowsTheLoginFormAndARememberedLoginOpensMainByItself() throws Exception {
        // A first start leaves the login form open and starts nothing else.
        LoginActivity first = launch();
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).peekNextStartedActivity());
        login("amy", "pw1");
        // The cookie is kept so that the new session opened by the second launch can be told apart
        // from this one.
        String cookie = AppPrefs.getInstance().getCookie();

        LoginActivity again = launch();
        // The second launch finishes LoginActivity straight away and starts MainActivity with no
        // typing, because the first login was remembered.
        assertTrue(again.isFinishing());
        assertTrue(next(again) instanceof MainActivity);
        // A purely local shortcut would leave the cookie unchanged, so the changed cookie proves
        // that the automatic login reached the server.
        waitFor(() -> !cookie.equals(AppPrefs.getInstance().getCookie())); // the server opened a new session
    }

    @Test
    public void logInKeepsTheAccountAndOpensMain() throws Exception {
        registerOnServer("amy", "pw1");
        LoginActivity login = launch();
        // Remember-password is ticked by default on a fresh start.
        assertTrue(((CheckBox) login.findViewById(R.id.remember_pwd)).isChecked());
        type(login, R.id.user_name, "amy");
        type(login, R.id.password, "pw1");
        click(login, R.id.login);
        // Login completes asynchronously, so the test waits for finish before reading next and
        // AppPrefs.
        waitFor(login::isFinishing);
        assertTrue(next(login) instanceof MainActivity);
        AppPrefs prefs = AppPrefs.getInstance();
        assertEquals("amy", prefs.getUserName());
        assertEquals("pw1", prefs.getPassword());
        assertTrue(prefs.isLoginSuccess());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPasswordsAndForgetsThePasswordWhenNotRemembered() throws Exception {
        registerOnServer("amy", "pw1");
        LoginActivity login = launch();
        click(login, R.id.login);
        // These toasts are asserted without waiting, so the empty-field checks run synchronously
        // on click: the name is checked first, then the password.
        assertEquals(login.getString(R.string.input_user_name_hint), toast());
        type(login, R.id.user_name, "amy");
        click(login, R.id.login);
        assertEquals(login.getString(R.string.input_password_hint), toast());
        type(login, R.id.password, "bad");
        click(login, R.id.login);
        // The text is the message Api.login throws for a wrong password; it reaches the app as a
        // toast, and the form stays open.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        click(login, R.id.remember_pwd);
        // Unticking the box writes the setting to AppPrefs at once, before any login.
        assertFalse(AppPrefs.getInstance().isRememberPwd());
        type(login, R.id.password, "pw1");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        // When the password is not remembered, a successful login still stores an empty password
        // rather than pw1.
        assertEquals("", AppPrefs.getInstance().getPassword());
        LoginActivity again = launch(); // the form again, with the name only
        assertFalse(again.isFinishing());
        assertEquals("amy", text(again, R.id.user_name));
        assertEquals("", text(again, R.id.password));
        CheckBox remember = (CheckBox) again.findViewById(R.id.remember_pwd);
        assertFalse(remember.isChecked()); // the stored setting
        // Ticking the box again before this login is what makes the next launch log in by itself.
        click(again, R.id.remember_pwd);
        type(again, R.id.password, "pw1");
        click(again, R.id.login);
        waitFor(again::isFinishing);
        assertTrue(launch().isFinishing()); // remembered: logs in by itself
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreenThatGoesBackAfterLoggingIn() throws Exception {
        MainActivity main = login("amy", "pw1");
        ((Map<?, ?>) read(BackendServer.class, "sessions", server)).clear(); // the server drops the session
        click(main, R.id.tab_btn_thr);
        // The text is Api's reply to a liveshow/ call without a session. On it the app clears
        // isLoginSuccess and starts LoginActivity.
        waitFor(() -> "尚未登录".equals(toast()));
        assertFalse(AppPrefs.getInstance().isLoginSuccess());
        Intent relogin = shadowOf(main).getNextStartedActivity();
        // The re-login intent carries from=true. With it, LoginActivity neither logs in by itself
        // nor starts a new MainActivity afterwards.
        assertTrue(relogin.getBooleanExtra("from", false));

        LoginActivity login = start(LoginActivity.class, relogin);
        assertFalse(login.isFinishing()); // no automatic login
        click(login, R.id.login); // name and password are filled in
        waitFor(login::isFinishing);
        // Coming from an expired session, a successful login only finishes and returns to the
        // MainActivity still underneath.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(AppPrefs.getInstance().isLoginSuccess());
    }

    @Test
    public void logOutClosesEveryScreenAndShowsTheLoginFormWithoutLoggingIn() throws Exception {
        MainActivity main = login("amy", "pw1");
        // Waiting for the account tab makes sure the detail row holds the account before it is
        // clicked.
        accountTab(main, "amy");
        click(main, R.id.detail_row);
        Activity detail = next(main);
        assertTrue(detail instanceof AccountDetailActivity);
        click(detail, R.id.sp_account_detail_logout_view);
        // Logging out finishes both the main and the detail screen, not only the top one.
        assertTrue(main.isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(AppPrefs.getInstance().isLoginSuccess());
        Activity login = next(detail);
        assertTrue(login instanceof LoginActivity);
        assertFalse(login.isFinishing());
        // isLoginSuccess is false now, so the new LoginActivity shows the form and does not log in
        // by itself.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void registerTakesTheServersNewerAreasAndOpensVerification() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.register);
        // RegisterActivity first shows the bundled areas, then swaps in the server's list when it
        // reports a newer version.
        Activity register = next(login);
        waitFor(() -> countries(register) == 4); // AreaJson.txt has 3 (version 1), the server's version 2 has 4
        Spinner country = (Spinner) register.findViewById(R.id.register_country_spinner);
        assertEquals("法国", ((Area) country.getItemAtPosition(3)).getName());
        country.setSelection(3);
        Spinner area = (Spinner) register.findViewById(R.id.register_area_spinner);
        waitFor(() -> area.getAdapter().getCount() == 2); // 巴黎, 里昂
        area.setSelection(1);
        // The matching confirm password pw2 is passed; WeChat/QQ is typed separately because fill
        // leaves it out.
        fill(register, "pw2");
        type(register, R.id.register_wechat_input, "bobqq");
        click(register, R.id.register_btn);
        waitFor(register::isFinishing);
        // Registering opens a session on the server, so the app goes straight on to AuthActivity
        // for verification.
        assertTrue(next(register) instanceof AuthActivity);
        LoginActivity again = launch(); // the new account logs in with the name kept
        // The name used for registration is stored, so the login form is prefilled with bob.
        assertEquals("bob", text(again, R.id.user_name));
        type(again, R.id.password, "pw2");
        click(again, R.id.login);
        waitFor(again::isFinishing);
    }

    /** Fills the register form but its WeChat/QQ field, with the given confirm password. */
    private static void fill(Activity register, String confirm) {
        // Only the text fields are typed; the country and area spinners keep whatever selection
        // they already have.
        type(register, R.id.register_name_input, "bob");
        type(register, R.id.register_password_input, "pw2");
        type(register, R.id.register_cpassword_input, confirm);
        type(register, R.id.register_email_input, "bob@b.fr");
        type(register, R.id.register_fname_input, "Bob");
        type(register, R.id.register_lname_input, "Martin");
        type(register, R.id.register_city_input, "Lyon");
        type(register, R.id.register_address_input, "1 rue A");
        type(register, R.id.register_phone_input, "0600000000");
    }

    @Test
    public void registerShowsTheBundledAreasOnEveryVisitAndListsWhatTheFormLacks() throws Exception {
        LoginActivity login = launch();
        server.stop(); // no refresh from the server: the areas come from AreaJson.txt alone
        click(login, R.id.register);
        // Built with its own controller rather than next, so the test can take it through pause,
        // stop and destroy and then open the screen a second time.
        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        assertEquals(3, countries(first.get()));
        first.pause().stop().destroy(); // back to the login screen
        click(login, R.id.register);
        Activity register = next(login);
        // The second visit still lists the 3 bundled countries, so the list does not depend on
        // what the first visit left behind.
        assertEquals(3, countries(register));

        // Submitting the empty form at once lists every missing field in register_error_text.
        click(register, R.id.register_btn);
        TextView error = (TextView) register.findViewById(R.id.register_error_text);
        assertTrue(error.isShown());
        assertEquals("请检查以下信息：用户名未填写；密码未填写；确认密码未填写；邮箱未填写；名字未填写；姓氏未填写；"
                + "国家、城市、地址、电话和微信/QQ均为必填；", error.getText().toString());
        fill(register, "pw3");
        click(register, R.id.register_btn);
        // With the confirm password pw3, only the mismatch and the required-fields line remain;
        // the latter stays because WeChat/QQ is still empty.
        assertEquals("请检查以下信息：两次输入的密码不一致；国家、城市、地址、电话和微信/QQ均为必填；", error.getText().toString());
        type(register, R.id.register_cpassword_input, "pw2");
        type(register, R.id.register_wechat_input, "bobqq");
        click(register, R.id.register_btn);
        // A complete form with matching passwords hides the error text.
        assertFalse(error.isShown());
    }

    @Test
    public void theSessionCookieOutlivesANewProcessAndRepliesWithoutCookiesAndOnlyAQuotedSessionIsRead() throws Exception {
        MainActivity main = login("amy", "pw1");
        String saved = AppPrefs.getInstance().getCookie();
        // With the singleton field set to null, getInstance builds a new SessionManager, which can
        // only get the cookie from what AppPrefs saved.
        write(SessionManager.class, "instance", null); // a new process: nothing in memory
        accountTab(main, "amy"); // the reply refreshes appdbaj only
        String cookie = SessionManager.getInstance().getCookieString();
        assertFalse(saved.equals(cookie));
        // Everything before appdbaj= in the saved cookie must survive unchanged. For example, a
        // saved "ss=1; appdbaj=a" must give a cookie that still starts with "ss=1; ".
        assertTrue(cookie.startsWith(saved.substring(0, saved.indexOf("appdbaj="))));
        assertTrue(cookie.contains("appdbaj="));

        SessionManager sessions = SessionManager.getInstance();
        sessions.updateCookies(new Header[] {new BasicHeader("Content-Type", "application/json")}); // sets no cookie
        // A reply without Set-Cookie leaves the cookie string as it was.
        assertEquals(cookie, sessions.getCookieString());
        sessions.updateCookies(new Header[] {new BasicHeader("Set-Cookie", "ss=abc; Comment=\"web\"; Path=/")});
        // An unquoted session value leaves the session id empty, even when another attribute such
        // as Comment is quoted.
        assertEquals("", sessions.getSessionId());
        sessions.updateCookies(new Header[] {new BasicHeader("Set-Cookie", "ss=\"abc\"; Path=/")});
        // A quoted value is taken as the session id, without its quotes.
        assertEquals("abc", sessions.getSessionId());
    }

    @Test
    public void afterLoginJsonCallsAndUploadsCarryTheSession() throws Exception {
        MainActivity main = login("amy", "pw1");
        accountTab(main, "amy"); // liveshow/business
        click(main, R.id.detail_row);
        Activity detail = next(main);
        // The edit entry leads to the verification result screen, which shows auth_go only once
        // the status reply has arrived.
        click(detail, R.id.sp_account_detail_edit_view);
        Activity result = next(detail);
        waitFor(() -> result.findViewById(R.id.auth_go).isShown()); // liveshow/business/status
        click(result, R.id.auth_go);
        AuthActivity auth = (AuthActivity) next(result);
        waitFor(() -> read(AuthActivity.class, "imagePath", auth) != null); // liveshow/business/imgs
        click(auth, R.id.sp_auth_individual_image);
        // The dialog is looked up by tag after waiting, because it is added through a fragment
        // transaction that runs later.
        waitFor(() -> auth.getSupportFragmentManager().findFragmentByTag("PictureChooseDialog") != null);
        DialogFragment source = (DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("PictureChooseDialog");
        source.getView().findViewById(R.id.picture_from_local).performClick();
        // Choosing a local picture starts an activity for result. The test answers that request
        // itself with a file URI for a three-byte file.
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        // Three bytes are not a readable image, so Api answers width and height 0 but still stores
        // the file.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        View uploading = auth.findViewById(R.id.sp_auth_individual_default_image_bar);
        // The progress bar shows as soon as the result is received and hides once the upload reply
        // has been handled.
        assertTrue(uploading.isShown());
        waitFor(() -> !uploading.isShown()); // liveshow/image/upload answered
        // The bar hides after the reply in either case, so only the absence of the
        // net_upload_failed toast tells success apart here.
        assertFalse(auth.getString(R.string.net_upload_failed).equals(toast()));
    }
}
