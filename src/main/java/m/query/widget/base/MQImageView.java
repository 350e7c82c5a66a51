/*
 * Adds imageResource and imageBitmap, which pass straight to setImageResource and setImageBitmap.
 * The three constructors pass through to ImageView, so the view can be built in code or inflated
 * from XML.
 */
package m.query.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with the setters MQElement.image(..) routes to.
 */
public class MQImageView extends ImageView {

    public MQImageView(Context context) {
        super(context);
    }

    public MQImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MQImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void imageResource(int resId) {
        setImageResource(resId);
    }

    public void imageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
