// Stand-in for appcompat's old internal ActionBarView, which no served appcompat has any more.
// Only BaseActivity's pre-Honeycomb branch names it, and that branch never runs on SDK 35: this
// class exists so the code compiles, and does nothing.
package android.support.v7.internal.widget;

import android.content.Context;
import android.view.View;

/**
 * Extends plain View, whereas appcompat's ActionBarView is a ViewGroup.
 */
public abstract class ActionBarView extends View {

    public ActionBarView(Context context) {
        super(context);
    }
}
