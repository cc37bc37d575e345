package com.valderen.adutech.track;

public final class R {
    private R() {
    }
}
