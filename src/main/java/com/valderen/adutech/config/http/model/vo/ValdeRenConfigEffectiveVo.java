/*
 * Holds an effective configuration response as parsed by Gson: a recommendation strategy, a
 * monetization setup and a flat map of UI strings. The outer fields carry no annotations, so their
 * JSON keys must be exactly strategy, monetization and ui. The nested classes map each key
 * explicitly with @SerializedName. Every field is an object type, so any key missing from the JSON
 * leaves null, and readers must check for null before use or unboxing.
 */
package com.valderen.adutech.config.http.model.vo;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ValdeRenConfigEffectiveVo {

    private Strategy strategy;
    private Monetization monetization;
    /**
     * UI settings are kept as raw string pairs and no key is interpreted here. A missing ui object
     * leaves the field null rather than empty, and getUi returns the stored map itself, not a
     * copy.
     */
    private HashMap<String, String> ui;

    public Monetization getMonetization() {
        return monetization;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public HashMap<String, String> getUi() {
        return ui;
    }

    public void setMonetization(Monetization monetization) {
        this.monetization = monetization;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void setUi(HashMap<String, String> ui) {
        this.ui = ui;
    }

    /**
     * Monetization rules. The price and count fields are Integer, so an absent value stays null
     * and can be told apart from an explicit 0.
     */
    public static class Monetization {
        @SerializedName("paymentType")
        private String paymentType; //支付类型
        @SerializedName("configId")
        private String configId;//	配置ID
        @SerializedName("name")
        private String name;//	配置名称
        @SerializedName("defaultFreeEpisodes")
        private Integer defaultFreeEpisodes;//	免费集数（前N集）
        @SerializedName("unlockPricePerEpisode")
        private Integer unlockPricePerEpisode;//	解锁单集价格
        @SerializedName("unlockPriceForDrama")
        private Integer unlockPriceForDrama;//	一键解锁整个剧的价格
        /**
         * The JSON key isVipFree binds to this field through the annotation, while the accessors
         * are named getVipFree and setVipFree. Gson reads the field directly, so the accessor
         * names have no effect on parsing.
         */
        @SerializedName("isVipFree")
        private Boolean isVipFree;//	是否为VIP免费
        @SerializedName("adUnlockEnabled")
        private Boolean adUnlockEnabled;//	是否启用广告解锁
        @SerializedName("adsPerUnlock")
        private Integer adsPerUnlock;//	解锁所需广告数

        /**
         * Boolean getters return null when the key was absent, so test them with
         * Boolean.TRUE.equals rather than unboxing.
         */
        public Boolean getAdUnlockEnabled() {
            return adUnlockEnabled;
        }

        public Integer getAdsPerUnlock() {
            return adsPerUnlock;
        }

        public String getConfigId() {
            return configId;
        }

        public Integer getDefaultFreeEpisodes() {
            return defaultFreeEpisodes;
        }

        public String getName() {
            return name;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public Integer getUnlockPriceForDrama() {
            return unlockPriceForDrama;
        }

        public Integer getUnlockPricePerEpisode() {
            return unlockPricePerEpisode;
        }

        public Boolean getVipFree() {
            return isVipFree;
        }

        public void setAdUnlockEnabled(Boolean adUnlockEnabled) {
            this.adUnlockEnabled = adUnlockEnabled;
        }

        public void setAdsPerUnlock(Integer adsPerUnlock) {
            this.adsPerUnlock = adsPerUnlock;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public void setDefaultFreeEpisodes(Integer defaultFreeEpisodes) {
            this.defaultFreeEpisodes = defaultFreeEpisodes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setUnlockPriceForDrama(Integer unlockPriceForDrama) {
            this.unlockPriceForDrama = unlockPriceForDrama;
        }

        public void setUnlockPricePerEpisode(Integer unlockPricePerEpisode) {
            this.unlockPricePerEpisode = unlockPricePerEpisode;
        }

        public void setVipFree(Boolean vipFree) {
            isVipFree = vipFree;
        }
    }

    /**
     * Recommendation strategy settings. Country and language each have both a single code and a
     * list, and nothing here reconciles them, so a reader must decide which one to consult.
     */
    public static class Strategy {
        @SerializedName("strategyId")
        private String strategyId; //	策略ID
        @SerializedName("name")
        private String name; //	策略名称
        @SerializedName("countryCode")
        private String countryCode; //	国家代码
        @SerializedName("countryCodes")
        private List<String> countryCodes; //	国家代码列表
        @SerializedName("langCode")
        private String langCode; //	语言代码
        @SerializedName("langCodes")
        private List<String> langCodes; //	语言代码列表
        @SerializedName("candidatePoolSize")
        private Integer candidatePoolSize; //	候选池大小
        /**
         * The two deduplication windows use different units, hours for the global one and minutes
         * for the candidate pool, so convert them before comparing.
         */
        @SerializedName("globalSeenTtlHours")
        private Integer globalSeenTtlHours; //	全局已读短剧去重TTL（小时）
        @SerializedName("candidatePoolTtlMinutes")
        private Integer candidatePoolTtlMinutes; //	候选池去重TTL（分钟）
        @SerializedName("sessionDurationMinutes")
        private Integer sessionDurationMinutes; //	会话时长（分钟）
        /**
         * suppliers, countryCodes and langCodes are stored as given: an absent array is null, and
         * an empty array becomes an empty list.
         */
        @SerializedName("suppliers")
        private List<String> suppliers; //	供应商列表

        public Integer getCandidatePoolSize() {
            return candidatePoolSize;
        }

        public Integer getCandidatePoolTtlMinutes() {
            return candidatePoolTtlMinutes;
        }

        public String getCountryCode() {
            return countryCode;
        }

        /**
         * Returns the stored list itself, so changes made by the caller are visible to every other
         * holder of this object.
         */
        public List<String> getCountryCodes() {
            return countryCodes;
        }

        public Integer getGlobalSeenTtlHours() {
            return globalSeenTtlHours;
        }

        public String getLangCode() {
            return langCode;
        }

        public List<String> getLangCodes() {
            return langCodes;
        }

        public String getName() {
            return name;
        }

        public Integer getSessionDurationMinutes() {
            return sessionDurationMinutes;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public List<String> getSuppliers() {
            return suppliers;
        }

        public void setCandidatePoolSize(Integer candidatePoolSize) {
            this.candidatePoolSize = candidatePoolSize;
        }

        public void setCandidatePoolTtlMinutes(Integer candidatePoolTtlMinutes) {
            this.candidatePoolTtlMinutes = candidatePoolTtlMinutes;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountryCodes(List<String> countryCodes) {
            this.countryCodes = countryCodes;
        }

        public void setGlobalSeenTtlHours(Integer globalSeenTtlHours) {
            this.globalSeenTtlHours = globalSeenTtlHours;
        }

        public void setLangCode(String langCode) {
            this.langCode = langCode;
        }

        public void setLangCodes(List<String> langCodes) {
            this.langCodes = langCodes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSessionDurationMinutes(Integer sessionDurationMinutes) {
            this.sessionDurationMinutes = sessionDurationMinutes;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public void setSuppliers(List<String> suppliers) {
            this.suppliers = suppliers;
        }
    }

}
