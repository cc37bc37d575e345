/*
 * Sizes and paints a row of page-indicator images from the shared BaseIndicator config. The
 * constructor decodes both images once and sets the gap to half the normal image's width.
 * setIndicatorSize forces a new measure and setCurrentPosition a redraw, and measuring and drawing
 * both read the page count and current page from config. With one page or none, the view takes no
 * space and draws nothing.
 */
package com.valderen.adutech.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.valderen.adutech.R;
import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner indicator that draws one image per page: icon_banner_indicator, and
 * icon_banner_indicator_select for the current page. The Banner drives it through the Indicator
 * callbacks, the gallery adapters through setIndicatorSize and setCurrentPosition.
 */
public class CusDrawableIndicator extends BaseIndicator {
    private final Bitmap normal;
    private final Bitmap selected;

    public CusDrawableIndicator(Context context) {
        this(context, null);
    }

    public CusDrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        normal = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_banner_indicator);
        selected = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_banner_indicator_select);
        config.setIndicatorSpace(normal.getWidth() / 2);
    }

    public void setIndicatorSize(int size) {
        config.setIndicatorSize(size);
        requestLayout();
    }

    public void setCurrentPosition(int position) {
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.getIndicatorSize();
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        // The width is every image laid end to end with a gap between each pair. For example, 5
        // pages of 20 px images with a 10 px gap give 4 * (20 + 10) + 20 = 140. This matches the
        // drawn row wherever the selected image sits.
        int width = (count - 1) * (normal.getWidth() + config.getIndicatorSpace()) + selected.getWidth();
        setMeasuredDimension(width, Math.max(normal.getHeight(), selected.getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float left = 0;
        for (int i = 0; i < count; i++) {
            // A current position outside 0..count-1 leaves every image normal.
            Bitmap bitmap = i == config.getCurrentPosition() ? selected : normal;
            canvas.drawBitmap(bitmap, left, 0, null);
            left += bitmap.getWidth() + config.getIndicatorSpace();
        }
    }
}
