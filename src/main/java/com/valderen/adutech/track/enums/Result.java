package com.valderen.adutech.track.enums;

/** Outcome of a tracked action. */
public enum Result {
    SUCCESS, FAILURE
}
