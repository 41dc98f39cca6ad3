/*
 * Base for the app's activities. onCreate pushes the activity onto ActivityStack, sets up the
 * support action bar, calls the subclass's initView and then forces the overflow button on.
 * onDestroy cancels requests queued through addRequest and removes the activity from
 * ActivityStack. isBackEnabled gates both the back key and the home-as-up item. onPause and
 * onResume report to MobclickAgent.
 */
package com.tordevan.liveshow_buyer.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.internal.view.menu.ActionMenuPresenter;
import android.support.v7.internal.widget.ActionBarView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.util.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends ActionBarActivity {
    /**
     * Assigned in onCreate before initView runs. Both setTitle overloads call it directly, so they
     * must not run before onCreate.
     */
    protected ActionBar actionBar;

    // Forces the overflow menu button to be shown, also on devices with a hardware menu key.
    private void setOverflowShowingAlways() {
        // Any reflection error is printed and swallowed, so onCreate still completes.
        try {
            // From API 11, clearing ViewConfiguration's private sHasPermanentMenuKey flag makes
            // the device be treated as having no menu key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            } else {
                // Below API 11, a new ActionMenuPresenter is put into mActionMenuPresenter, which
                // is declared on the action bar view's superclass. It reserves the overflow slot
                // and reports to OverflowMenuCallback. mExpandedMenuPresenter gets a new instance
                // built reflectively from the action bar view.
                ActionBarView actionbarView = (ActionBarView) findViewById(R.id.abs__action_bar);
                OverflowMenuCallback callback = new OverflowMenuCallback(this);
                Field popupActionMenuField = actionbarView.getClass().getSuperclass().getDeclaredField("mActionMenuPresenter");
                popupActionMenuField.setAccessible(true);
                ActionMenuPresenter popupActionMenu = new ActionMenuPresenter(this);
                popupActionMenu.setReserveOverflow(true);
                popupActionMenu.setCallback(callback);
                popupActionMenu.setId(R.id.abs__action_menu_presenter);
                popupActionMenuField.set(actionbarView, popupActionMenu);
                Field realPopupActionMenuField = actionbarView.getClass().getDeclaredField("mExpandedMenuPresenter");
                realPopupActionMenuField.setAccessible(true);
                Constructor<?> popupPresenterConstructor = Class.forName("android.support.v7.internal.widget.h").getDeclaredConstructor(new Class[]{actionbarView.getClass()});
                popupPresenterConstructor.setAccessible(true);
                Object obj = popupPresenterConstructor.newInstance(new Object[]{actionbarView});
                realPopupActionMenuField.set(actionbarView, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests are queued under this activity, so the cancel(this) call in onDestroy removes them.
     * A null request is ignored.
     */
    public final void addRequest(Request<?> request) {
        if (request != null) {
            RequestManager.getInstance().addToQueue(request, this);
        }
    }

    /**
     * Called by onOptionsItemSelected after its home handling. Its return value becomes that
     * method's result.
     */
    protected boolean handleOptionsItem(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected abstract void initView();

    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    public String getString(EditText editText) {
        return editText.getText().toString();
    }

    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isBackEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityStack.getInstance().push(this);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // The up indicator uses the btn_backg drawable. setDisplayShowHomeEnabled(false) keeps the
        // home icon hidden.
        if (isHomeAsUpEnabled()) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.btn_backg);
        }
        initView();
        setOverflowShowingAlways();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
        ActivityStack.getInstance().remove(this);
    }

    // Makes the icons of the overflow menu items visible.
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Runs only for the action bar menu, and only when the menu's class is named MenuBuilder.
        // In that case setOptionalIconsVisible(true) is invoked reflectively, and any failure is
        // ignored.
        if (featureId == Window.FEATURE_ACTION_BAR) {
            if ((menu != null) && (menu.getClass().getSimpleName().equals("MenuBuilder"))) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity only when isBackEnabled returns true. Every item,
        // home included, still goes to handleOptionsItem.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isBackEnabled()) {
                    finish();
                }
                break;
            default:
                break;
        }
        return handleOptionsItem(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setTitle(int titleId) {
        actionBar.setTitle(titleId);
    }

    public void setTitle(String title) {
        actionBar.setTitle(title);
    }
}
