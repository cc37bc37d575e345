/*
 * Reads both colours and the direction once from XML, falling back to the current text colour, so
 * an unset colour leaves that end plain. It then rebuilds the text paint's shader whenever the
 * view's size changes. Any orientation value other than 0 runs the gradient top to bottom.
 */
package com.valderen.adutech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valderen.adutech.R;

/**
 * A TextView whose text is painted with a gradient from startColor to endColor, left to right
 * (gradientOrientation horizontal) or top to bottom (vertical).
 */
public class GradientTextView extends AppCompatTextView {
    private static final int HORIZONTAL = 0;

    private final int startColor;
    private final int endColor;
    private final int gradientOrientation;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        startColor = a.getColor(R.styleable.GradientTextView_startColor, getCurrentTextColor());
        endColor = a.getColor(R.styleable.GradientTextView_endColor, getCurrentTextColor());
        gradientOrientation = a.getInt(R.styleable.GradientTextView_gradientOrientation, HORIZONTAL);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean horizontal = gradientOrientation == HORIZONTAL;
        // The gradient spans the whole view, from (0,0) to (w,0) or to (0,h). CLAMP holds the end
        // colours past those points; for example, with w = 200, endColor lands at x 200.
        getPaint().setShader(new LinearGradient(0, 0, horizontal ? w : 0, horizontal ? 0 : h,
                startColor, endColor, Shader.TileMode.CLAMP));
    }
}
