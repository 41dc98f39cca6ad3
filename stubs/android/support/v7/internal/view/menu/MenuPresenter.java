// Stand-in for appcompat's old internal MenuPresenter (gone from served appcompat versions),
// with only the nested Callback that OverflowMenuCallback implements. Compile-only: the
// pre-Honeycomb branch of BaseActivity that uses it never runs on SDK 35.
package android.support.v7.internal.view.menu;

public interface MenuPresenter {

    interface Callback {
        void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

        boolean onOpenSubMenu(MenuBuilder subMenu);
    }
}
