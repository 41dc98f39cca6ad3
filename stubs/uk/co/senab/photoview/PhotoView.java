// Stand-in for PhotoView, served only as an AAR that needs a support-v4 no registry here has.
// It is a plain ImageView: pictures show, but pinch-zoom and pan are not rebuilt.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * The library's PhotoView constructors also set ScaleType.MATRIX and attach its zoom handler;
     * these only call ImageView's constructors, so the layout's scale type stays.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
