package com.valderen.adutech.ads.strategy.model;

import java.util.List;

/**
 * The ad strategy (assets/strategy.json, the server's ads/strategy, the prefs cache): per flag a scene with its
 * cooldown and strategies, each strategy a list of ads by type, rounds and unit ids.
 */
public class AdsStrategyVo {
    private List<Config> configs;

    public List<Config> getConfigs() {
        return configs;
    }

    @Override
    public String toString() {
        return "AdsStrategyVo{configs=" + configs + "}";
    }

    /** One ad place of the app, named by its flag. */
    public static class Config {
        private String flag;
        private String slotName;
        private Scene scene;

        public String getFlag() {
            return flag;
        }

        public String getSlotName() {
            return slotName;
        }

        public Scene getScene() {
            return scene;
        }

        @Override
        public String toString() {
            return "Config{flag='" + flag + "', slotName='" + slotName + "', scene=" + scene + "}";
        }
    }

    /**
     * global 1: the cooldown cd (seconds) holds app-wide, 2: per screen; crontab "floatTime/time" is the
     * refresh time of banner and native ads (ms) with its random spread.
     */
    public static class Scene {
        private int sceneId;
        private int global;
        private int cd;
        private String crontab;
        private List<Strategy> strategys;

        public int getSceneId() {
            return sceneId;
        }

        public int getGlobal() {
            return global;
        }

        public int getCd() {
            return cd;
        }

        public String getCrontab() {
            return crontab;
        }

        public List<Strategy> getStrategys() {
            return strategys;
        }

        @Override
        public String toString() {
            return "Scene{sceneId=" + sceneId + ", global=" + global + ", cd=" + cd + ", crontab='" + crontab
                    + "', strategys=" + strategys + "}";
        }
    }

    /** type 2 is preferred over the others; action 2 loads a round's ads together, else one by one. */
    public static class Strategy {
        private int strategyId;
        private int type;
        private int action;
        private long delay;
        private long interval;
        private List<Ad> adList;

        public int getStrategyId() {
            return strategyId;
        }

        public int getType() {
            return type;
        }

        public int getAction() {
            return action;
        }

        public long getDelay() {
            return delay;
        }

        public long getInterval() {
            return interval;
        }

        public List<Ad> getAdList() {
            return adList;
        }

        @Override
        public String toString() {
            return "Strategy{strategyId=" + strategyId + ", type=" + type + ", action=" + action + ", delay=" + delay
                    + ", interval=" + interval + ", adList=" + adList + "}";
        }
    }

    /** adType 1 splash, 2 interstitial, 3 banner, 4 rewarded, 5 native, 6 browse (H5 task), 7 rewarded interstitial. */
    public static class Ad {
        private int adType;
        private int num;
        private List<String> adIds;

        public int getAdType() {
            return adType;
        }

        public int getNum() {
            return num;
        }

        public List<String> getAdIds() {
            return adIds;
        }

        public void setAdIds(List<String> adIds) {
            this.adIds = adIds;
        }

        @Override
        public String toString() {
            return "Ad{adType=" + adType + ", num=" + num + ", adIds=" + adIds + "}";
        }
    }
}
