/*
 * Turns each close-button position into a fixed case number, 1 for TOP_LEFT through 7 for
 * BOTTOM_RIGHT, indexed by ordinal so a switch over positions can branch on plain ints.
 */
package com.tapjoy;

public abstract class b {
    public static final int[] $SwitchMap$com$tapjoy$TJCloseButton$a_2 = new int[TJCloseButton.a_2.values().length];

    static {
        // Each entry has its own guard: if a constant is missing at run time, its slot stays 0 and
        // the remaining entries are still filled.
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.TOP_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.TOP_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.CENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.BOTTOM_LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.BOTTOM_CENTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tapjoy$TJCloseButton$a_2[TJCloseButton.a_2.BOTTOM_RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
