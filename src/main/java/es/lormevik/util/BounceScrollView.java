/*
 * Scroll view that lets the content be pulled past its vertical edges by a fixed distance of 100
 * density-independent pixels.
 */
package es.lormevik.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
    public Context context;
    public int bounceDistance;

    /**
     * Every constructor stores the context before computing the distance, since initBounceDistance
     * reads it.
     */
    public BounceScrollView(final Context context) {
        super(context);
        this.context = context;
        initBounceDistance();
    }

    /**
     * Converts 100dp to pixels and truncates: density 2.0 gives 200, density 1.33 gives 133.
     * Declared final so subclasses cannot override what the constructors call.
     */
    public final void initBounceDistance() {
        float dpHeight = (100 * context.getResources().getDisplayMetrics().density);
        bounceDistance = (int)dpHeight;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY,
                                int scrollX, int scrollY,
                                int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent) {

        // Only the vertical limit is replaced; the horizontal one passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, bounceDistance, isTouchEvent);
    }
    public BounceScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBounceDistance();
    }

    public BounceScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBounceDistance();
    }


}
