// Stand-in for ShadowLayout (com.lihang; not served): a FrameLayout whose background is a rounded shape
// with the fill and stroke colours the app sets.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutBackground(int color) {
        shape.setColor(color);
        setBackground(shape);
    }

    /** No blur is drawn here: the shadow colour shows as the outline. */
    public void setShadowColor(int color) {
        setStrokeColor(color);
    }

    public void setStrokeColor(int color) {
        shape.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        setBackground(shape);
    }
}
