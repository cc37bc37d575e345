/*
 * The product kinds; only SUBSCRIBE, sent by name in order info.
 */
package com.valderen.adutech.track.event.iap.enums;

public enum ProductType {
    SUBSCRIBE
}
