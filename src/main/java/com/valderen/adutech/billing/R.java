package com.valderen.adutech.billing;

public final class R {
    private R() {
    }

    public static final class color {
        public static int billing_black = 2131099715;
        public static int billing_white = 2131099718;

        private color() {
        }
    }

}
