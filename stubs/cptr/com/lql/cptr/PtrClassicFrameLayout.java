/*
 * Stand-in for the classic-header variant of the com.lql.cptr pull-to-refresh layout, which no
 * registry serves; it behaves as PtrFrameLayout.
 */
package com.lql.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
