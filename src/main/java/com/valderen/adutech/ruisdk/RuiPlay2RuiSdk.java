package com.valderen.adutech.ruisdk;

/**
 * The app's own dramas of the second supplier (DRAMA_RUIPLAY2): the same backend lists and player
 * as RuiPlayRuiSdk, under the supplier of that type. Loaded by name by ValdeRenSdk.
 */
public class RuiPlay2RuiSdk extends RuiPlayRuiSdk {
    static {
        ValdeRenSdk.registerProvider("RuiPlay2RuiSdk", RuiPlay2RuiSdk::new);
    }
}
