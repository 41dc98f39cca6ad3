// Stand-in for appcompat's old internal ActionMenuPresenter (gone from served appcompat
// versions), with only what BaseActivity's pre-Honeycomb branch calls. That branch never runs
// on SDK 35, so these members do nothing.
package android.support.v7.internal.view.menu;

import android.content.Context;

public class ActionMenuPresenter implements MenuPresenter {

    public ActionMenuPresenter(Context context) {
    }

    /**
     * Ignores its argument, whereas appcompat's version records the overflow setting.
     */
    public void setReserveOverflow(boolean reserveOverflow) {
    }

    public void setCallback(MenuPresenter.Callback callback) {
    }

    public void setId(int id) {
    }
}
