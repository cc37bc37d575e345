package com.valderen.adutech.config.base.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime config read from assets/app_config.json: the store variant, the billing provider, which players are
 * enabled and which drama source serves each content language. The context is the application's.
 */
public class ConfigModel {
    private String variant;
    private String billing;
    private Player player = new Player();
    private OrderAction orderAction = new OrderAction();
    private transient Context context;

    public String getVariant() {
        return variant;
    }

    public String getBilling() {
        return billing;
    }

    public Player getPlayer() {
        return player;
    }

    public OrderAction getOrderAction() {
        return orderAction;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static class Player {
        private boolean enablePangle;
        private boolean enableBaichuan;

        public boolean isEnablePangle() {
            return enablePangle;
        }

        public boolean isEnableBaichuan() {
            return enableBaichuan;
        }
    }

    public static class OrderAction {
        /** content language code -> drama source ("pangle", "baichuan", "ruiplay2") */
        private Map<String, String> dramaOfLanguage = new HashMap<>();

        public Map<String, String> getDramaOfLanguage() {
            return dramaOfLanguage;
        }
    }
}
