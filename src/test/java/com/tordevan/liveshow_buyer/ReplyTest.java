/*
 * Robolectric tests that drive the seller's questions tab and the reply screens against the test
 * server and helpers from AppTestBase. openList logs in and opens the tab, and openFirstQuestion
 * builds on it to reach ReplyAskActivity. The tests then cover paging, pull-to-refresh, answering,
 * passing the result back to MainActivity, the declared chat and product screens, and request
 * cancellation across a recreate. The fields main and list are set by openList and shared by the
 * tests that call it.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tordevan.liveshow_buyer.model.LiveQuestion;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.ui.ReplyAskActivity;
import com.tordevan.liveshow_buyer.ui.ReplyChatActivity;
import com.tordevan.liveshow_buyer.ui.SelectProductsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplyTest extends AppTestBase {
    /**
     * Stays null until openList runs, so a test that reads main or list must first call openList
     * or openFirstQuestion.
     */
    private MainActivity main;
    private ListView list;

    /** Logs in and selects the questions tab; waits for the first page. data.json holds 12 questions. */
    private void openList() throws Exception {
        main = login("seller8", "pw888888");
        click(main, R.id.tab_btn_two);
        list = (ListView) main.findViewById(R.id.ask_list);
        // The first page arrives asynchronously from the server, so the wait needs both an adapter
        // and at least one laid-out row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /** A finger dragging the view from one height to another, held still before lifting (no fling). */
    private static void drag(View view, float fromY, float toY) {
        // Every event shares the down time t, and the move times advance 10 ms per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves cover the distance in equal tenths; for 300 to 20 each step is 28 px,
            // giving 272, 244, and so on down to 20.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The last move repeats the end point 900 ms later, so the finger has no velocity when it
        // lifts and the list moves only by the dragged distance.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Taps the first question (the account tab next to it loads the seller's details 2 s after it is built). */
    private ReplyAskActivity openFirstQuestion() throws Exception {
        openList();
        // Idling the main looper for 2 s runs the delayed posted work; the tap then waits until
        // AppPrefs holds the account detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> AppPrefs.getInstance().getAccountDetail() != null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Peeking leaves the started intent queued, so its target can be checked before next(main)
        // returns the started activity.
        ShadowActivity.IntentForResult opened = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(ReplyAskActivity.class.getName(), opened.intent.getComponent().getClassName());
        return (ReplyAskActivity) next(main);
    }

    @Test
    public void questionsListShowsPagesAndPullToRefreshReloadsPageOne() throws Exception {
        openList();
        // Only the first page of 10 rows is loaded at first.
        assertEquals(10, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("李小姐", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("请问M码适合身高165吗？", ((TextView) row.findViewById(R.id.tv_pro_contenet)).getText().toString());
        // The date is formatted in the default time zone, so the expected text is built the same
        // way rather than written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000000000L)),
                ((TextView) row.findViewById(R.id.tv_time_pro)).getText().toString());
        // The question's image counts as loaded once its URL has a key in the ImageLoader memory
        // cache.
        waitFor(() -> !MemoryCacheUtils.findCacheKeysForImageUri(server.getBaseUrl() + "files/q_tshirt.png",
                ImageLoader.getInstance().getMemoryCache()).isEmpty());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
        // Scrolls up 280 px at a time until the last row is visible; the cap of 10 tries makes a
        // stuck list fail in the wait below instead of looping.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, 300, 20);
            settle();
        }
        // Reaching the end loads the second page, so 10 + 2 = 12 rows.
        waitFor(() -> list.getCount() == 12 && !refresh.isRefreshing());
        assertFalse(refresh.isEnabled()); // no pull to refresh mid-list
        drag(list, 300, 20); // all 12 shown: the end asks for no more
        assertFalse(refresh.isRefreshing());
        settle();
        assertEquals(12, list.getCount());

        // Drags down until the first row sits at the top, with position 0 and top 0.
        for (int i = 0; i < 10 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            drag(list, 20, 330);
            settle();
        }
        assertTrue(refresh.isEnabled());
        // The drag goes to the SwipeRefreshLayout itself, which starts refreshing only now that
        // the list is at its top.
        drag(refresh, 20, 400);
        assertTrue(refresh.isRefreshing());
        // Robolectric doesn't draw the spinner's animation, at whose end the view calls its listener.
        ((SwipeRefreshLayout.OnRefreshListener) read(SwipeRefreshLayout.class, "mListener", refresh)).onRefresh();
        // A refresh reloads page one only, so the count falls from 12 back to 10.
        waitFor(() -> list.getCount() == 10 && !refresh.isRefreshing());
    }

    @Test
    public void answeringAQuestionShowsItAndTheListReloadsWithIt() throws Exception {
        ReplyAskActivity ask = openFirstQuestion();
        assertEquals("李小姐", ask.getSupportActionBar().getTitle().toString());
        assertEquals("请问M码适合身高165吗？", ((TextView) ask.findViewById(R.id.live_reply_ask_content)).getText().toString());
        assertEquals("纯棉T恤", ((TextView) ask.findViewById(R.id.live_reply_product_name)).getText().toString());
        View answer = ask.findViewById(R.id.live_reply_ask_content_layout);
        // The answer block stays hidden until the question has been answered.
        assertFalse(answer.isShown());

        type(ask, R.id.live_reply_input, "适合，165穿M码刚好");
        click(ask, R.id.live_reply_btn);
        waitFor(answer::isShown);
        assertEquals("适合，165穿M码刚好", ((TextView) ask.findViewById(R.id.live_reply_name)).getText().toString());
        assertEquals("", ((TextView) ask.findViewById(R.id.live_reply_input)).getText().toString());
        // getCreatedFromResId shows that the default avatar resource was used.
        assertEquals(R.drawable.reply_avatar_default, // the seller has no picture yet
                shadowOf(((ImageView) ask.findViewById(R.id.live_reply_head)).getDrawable()).getCreatedFromResId());

        // Home finishes the screen, and after an answer it returns RESULT_OK.
        ask.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // Robolectric does not pass the result along by itself, so receiveResult hands it to main,
        // whose handler reloads the list.
        shadowOf(main).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        waitFor(() -> "适合，165穿M码刚好".equals(((LiveQuestion) list.getItemAtPosition(0)).getAnswerContent()));
        // The reload brings back page one only.
        assertEquals(10, list.getCount());
    }

    @Test
    public void answerChecksAndARefusedAnswer() throws Exception {
        ReplyAskActivity ask = openFirstQuestion();
        View answer = ask.findViewById(R.id.live_reply_ask_content_layout);
        // The dialog count is the baseline; the count staying the same shows that neither answer
        // was sent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(ask, R.id.live_reply_btn); // empty: ignored
        // 251 characters is one over the limit; 250 is accepted further down.
        type(ask, R.id.live_reply_input, new String(new char[251]).replace('\0', '好'));
        click(ask, R.id.live_reply_btn);
        assertEquals(ask.getString(R.string.live_show_ask_length), toast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // neither was sent

        // Whitespace passes the local checks and reaches the server, which refuses it, so the
        // answer stays hidden and the result stays RESULT_CANCELED.
        type(ask, R.id.live_reply_input, "  "); // sent; the server refuses it
        click(ask, R.id.live_reply_btn);
        waitFor(() -> "回复内容不能为空".equals(toast()));
        assertFalse(answer.isShown());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ask).getResultCode());

        // Exactly 250 characters is accepted.
        type(ask, R.id.live_reply_input, new String(new char[250]).replace('\0', '好'));
        click(ask, R.id.live_reply_btn);
        waitFor(answer::isShown);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
    }

    @Test
    public void chatAndSelectProductsScreensAreDeclaredAndOpen() throws Exception {
        for (Class<? extends Activity> type : new Class[]{ReplyChatActivity.class, SelectProductsActivity.class}) {
            ComponentName name = new ComponentName(BuyerApp.getAppContext(), type);
            // getActivityInfo throws NameNotFoundException for a screen missing from the manifest.
            BuyerApp.getAppContext().getPackageManager().getActivityInfo(name, 0); // throws when undeclared
            Activity activity = start(type, new Intent().setComponent(name));
            assertFalse(activity.isFinishing());
        }
        // A second instance is started with an empty intent so that its views can be checked; the
        // raw ids are used as they stand.
        ReplyChatActivity chat = start(ReplyChatActivity.class, new Intent());
        assertTrue(chat.findViewById(2131427493) instanceof LinearLayout);
        for (int id : new int[]{2131427422, 2131427495, 2131427496, 2131427497, 2131427498, 2131427499, 2131427500, 2131427501}) {
            assertTrue(chat.findViewById(id) != null);
        }
        for (int id : new int[]{2131427493, R.id.live_chat_ask_head, R.id.live_reply_btn}) {
            // Each of these views uses the activity itself as its click listener, and performClick
            // returns true only when a listener ran.
            assertSame(chat, shadowOf(chat.findViewById(id)).getOnClickListener());
            assertTrue(chat.findViewById(id).performClick());
        }
    }

    @Test
    public void aRestartOnTheQuestionsTabShowsThemAgainAndTheGoneTabsDropTheirLoads() throws Exception {
        login("seller8", "pw888888");
        // A fresh MainActivity gets its own controller so that it can be recreated below.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        String domain = AppPrefs.getInstance().getDomain();
        // Port 0 picks a free port; nothing reads from or answers the socket, so the tab's request
        // stays in flight.
        try (ServerSocket silent = new ServerSocket(0)) { // takes the tab's request and never answers it
            AppPrefs.getInstance().setDomain("http://127.0.0.1:" + silent.getLocalPort() + "/");
            click(screen.get(), R.id.tab_btn_two);
            // The domain is restored right after the click, so only the tab's first request goes
            // to the silent socket.
            AppPrefs.getInstance().setDomain(domain);
            screen.recreate(); // as a rotation does
            // After the recreate, each running request tagged with a Fragment must either be
            // canceled or belong to a fragment that is still added.
            for (Object running : (Set<?>) read(RequestQueue.class, "mCurrentRequests",
                    read(RequestManager.class, "requestQueue", RequestManager.getInstance()))) {
                Object tag = ((Request<?>) running).getTag();
                assertTrue(((Request<?>) running).isCanceled() || !(tag instanceof Fragment) || ((Fragment) tag).isAdded());
            }
        }
        // The socket has been closed by now, and idling for 2 s lets the delayed loads of the tabs
        // that were torn down come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the gone tabs' delayed loads come due
        ListView shown = (ListView) screen.get().findViewById(R.id.ask_list);
        // The recreated questions tab must show its rows again.
        waitFor(() -> shown.getChildCount() > 0);
    }
}
