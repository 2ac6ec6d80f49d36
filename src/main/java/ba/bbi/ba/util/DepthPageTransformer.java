/*
 * ViewPager calls transformPage for each attached page on every scroll step, passing its current
 * offset; the page's alpha, translation and scale are set from that offset alone.
 */
package ba.bbi.ba.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth transition for pagers: the page leaving to the left slides away as usual, while the page
 * coming in from the right stays in place behind it, fading in and growing from MIN_SCALE.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    /**
     * position is the page's offset from the centre in page widths: 0 is the current page, -1 one
     * page to the left, 1 one page to the right.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            // Off screen to the left.
            page.setAlpha(0);
        } else if (position <= 0) {
            // Current page or moving out to the left: the normal slide.
            page.setAlpha(1);
            // These resets undo the values left from when this page was on the right side.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            // Coming in from the right: cancel the slide so it stays under the current page, and
            // fade and scale it with the distance.
            page.setAlpha(1 - position);
            // The pager has already moved the page right by position widths, and this moves it
            // back. At 0.5 on a 1000 px page the translation is -500.
            page.setTranslationX(page.getWidth() * -position);
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875; it reaches 0.75 at 1 and 1
            // at 0.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // Off screen to the right.
            page.setAlpha(0);
        }
    }
}
