/*
 * Sends Facebook App Events that carry a value to sum in USD. Each call builds a new logger from
 * the config model's Context, so that model must be loaded first.
 */
package com.valderen.adutech.ads.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;

public class FacebookEventUtils {
    /**
     * addToCart and purchase send the same fixed content type and content parameters and differ
     * only in the event name.
     */
    public static void addToCart(float value) {
        Bundle parameters = new Bundle();
        AppEventsLogger logger = AppEventsLogger.newLogger(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT, "product_id");
        // The float becomes the event's value to sum, with no check on its sign or size here.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, value, parameters);
    }

    public static void purchase(float value) {
        Bundle parameters = new Bundle();
        AppEventsLogger logger = AppEventsLogger.newLogger(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString( AppEventsConstants.EVENT_PARAM_CONTENT, "product_id");
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, value, parameters);
    }

    /**
     * Sends an ad-impression event with only the currency and no content parameters.
     */
    public static void revenue(float value) {
        Bundle parameters = new Bundle();
        AppEventsLogger logger = AppEventsLogger.newLogger(ConfigLoaderUtil.getInstance().getConfigModel().getContext());
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        logger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, value, parameters);
    }
}
