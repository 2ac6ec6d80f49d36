/*
 * Catches these two exception types in both touch entry points of ViewPager and reports the event
 * as not handled.
 */
package ba.bbi.ba.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the exceptions the stock pager can throw on some multi-touch gestures
 * (for example a pointer index that is no longer valid), treating such an event as not handled
 * instead of crashing the gallery.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A false from intercept leaves the event to the child views.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A false here marks the event as not consumed, so the gesture ends for the pager.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
