/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) close button of a full-screen ad unit, which Maven Central
 * does not serve. a_2 is where the button sits on the screen.
 */
package com.tapjoy;

import android.content.Context;
import android.widget.ImageButton;

public class TJCloseButton extends ImageButton {
    public enum a_2 {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    public TJCloseButton(Context context) {
        super(context);
    }
}
