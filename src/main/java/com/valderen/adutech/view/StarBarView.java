/*
 * Takes its size from the XML attributes alone and ignores the parent's measure specs. It draws
 * each star into its own slot and changes the rating only on touch, starting from star_rating. A
 * missing drawable leaves its slot empty rather than failing.
 */
package com.valderen.adutech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valderen.adutech.R;

/**
 * The rating stars of dialog_rate_us: star_max stars of star_width x star_height, space_width
 * apart, in a row or a column (star_orientation). The first star_rating of them show star_solid,
 * the rest star_hollow; unless star_isIndicator is set, a touch sets the rating to the star under
 * the finger.
 */
public class StarBarView extends View {
    private static final int HORIZONTAL = 0;

    private final int starMax;
    private final int starWidth;
    private final int starHeight;
    private final int spaceWidth;
    private final int orientation;
    private final boolean isIndicator;
    private final Drawable solid;
    private final Drawable hollow;
    private float rating;

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBarView);
        starMax = a.getInteger(R.styleable.StarBarView_star_max, 5);
        starWidth = a.getDimensionPixelSize(R.styleable.StarBarView_star_width, 60);
        starHeight = a.getDimensionPixelSize(R.styleable.StarBarView_star_height, 60);
        spaceWidth = a.getDimensionPixelSize(R.styleable.StarBarView_space_width, 10);
        orientation = a.getInt(R.styleable.StarBarView_star_orientation, HORIZONTAL);
        isIndicator = a.getBoolean(R.styleable.StarBarView_star_isIndicator, false);
        rating = a.getFloat(R.styleable.StarBarView_star_rating, 0f);
        solid = a.getDrawable(R.styleable.StarBarView_star_solid);
        hollow = a.getDrawable(R.styleable.StarBarView_star_hollow);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the length along the row or column. With the defaults it is 5 * 60 + 4 * 10 =
        // 340 px long and 60 px across.
        int along = starMax * (orientation == HORIZONTAL ? starWidth : starHeight) + (starMax - 1) * spaceWidth;
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(along, starHeight);
        } else {
            setMeasuredDimension(starWidth, along);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starMax; i++) {
            // The rating is rounded before comparing, so 2.5 fills three stars and 2.4 fills two.
            Drawable star = i < Math.round(rating) ? solid : hollow;
            if (star == null) {
                continue;
            }
            int left = orientation == HORIZONTAL ? i * (starWidth + spaceWidth) : 0;
            int top = orientation == HORIZONTAL ? 0 : i * (starHeight + spaceWidth);
            star.setBounds(left, top, left + starWidth, top + starHeight);
            star.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator) {
            return super.onTouchEvent(event);
        }
        // A star and the gap after it make one step. With the defaults a touch at x 150 gives 150
        // / 70 = 2, so the rating becomes 3.
        float pos = orientation == HORIZONTAL ? event.getX() : event.getY();
        int step = (orientation == HORIZONTAL ? starWidth : starHeight) + spaceWidth;
        // Clamping to 1..starMax means a touch at or before the first star still rates 1, and one
        // past the end rates starMax.
        rating = Math.max(1, Math.min(starMax, (int) (pos / step) + 1));
        invalidate();
        // Returning true claims the whole gesture, so move events keep resetting the rating as the
        // finger slides.
        return true;
    }
}
