/*
 * Overrides only onMeasure; loading the URL and drawing are left to NetworkImageView.
 */
package ba.bbi.ba.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that takes its width from the layout and sets its height so the image keeps
 * its aspect ratio. Without a drawable of positive size it measures like a plain ImageView.
 */
public class AspectRatioImageView extends NetworkImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height spec is ignored while a sized drawable is set. The default image counts too, so
     * the view takes its ratio until the real image arrives.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The spec's size is taken whatever its mode, so the layout must give this view a
            // usable width.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps precision. A 400x300 drawable in a width of 1080
            // gives 1080 * 300 / 400 = 810; integer division rounds any remainder down.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
