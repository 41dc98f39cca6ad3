// Stand-in for appcompat's old internal MenuBuilder (gone from served appcompat versions): only
// its type is named, by OverflowMenuCallback. Compile-only: the pre-Honeycomb branch of
// BaseActivity that uses it never runs on SDK 35.
package android.support.v7.internal.view.menu;

import android.view.Menu;

/**
 * Abstract here, whereas appcompat's MenuBuilder can be instantiated.
 */
public abstract class MenuBuilder implements Menu {
}
