/*
 * Menu presenter callback that BaseActivity installs below API 11. Closing a menu closes the
 * activity's options menu.
 */
package com.tordevan.liveshow_buyer.ui.base;

import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.view.menu.MenuPresenter;
import android.view.Window;

final class OverflowMenuCallback implements MenuPresenter.Callback {
    final BaseActivity activity;

    OverflowMenuCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onCloseMenu(MenuBuilder builder, boolean flag) {
        activity.closeOptionsMenu();
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder builder) {
        // Reports true only when the window has a callback. That callback gets the submenu through
        // onMenuOpened as an action bar menu.
        boolean flag = false;
        Window.Callback callback = activity.getWindow().getCallback();
        if (callback != null) {
            callback.onMenuOpened(Window.FEATURE_ACTION_BAR, builder);
            flag = true;
        }
        return flag;
    }
}
