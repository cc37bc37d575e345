package com.valderen.adutech.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal drama strip of item_item1_new_drama_rv; its callers use only the RecyclerView API.
 */
public class BannerRecyclerView extends RecyclerView {
    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
