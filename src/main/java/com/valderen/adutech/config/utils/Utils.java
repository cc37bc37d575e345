/*
 * Turns language codes into Locales and localized Contexts or strings, and keeps the screen size.
 * A request starts in getSelectLanguage, which reads a stored index under "my_language" or falls
 * back to getSystemLanguage. It then goes through createLocale into a copied Configuration, and
 * finally through createConfigurationContext and getString. The lists in getLanguageList,
 * getSelectLanguage and getSelectLanguageIndex share one order, so a stored index means the same
 * language in all three. Screen size reaches ShareUtils only through initScreenSize; until that
 * has run, getScreenWidth and getScreenHeight return 0.
 */
package com.valderen.adutech.config.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Utils {
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Written only by setScreenSize; the getters read the persisted copies in ShareUtils, not
     * these fields.
     */
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;

    /**
     * Starts from the system-wide configuration, not the app's, and replaces only the locale, so
     * every other setting, such as font scale, comes from the system.
     */
    public static Configuration createConfigurationForLanguage(String languageCode) {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Configuration newConfig = new Configuration(configuration);

        Locale locale = createLocale(languageCode);

        newConfig.setLocale(locale);

        return newConfig;
    }

    /**
     * Listed codes are matched case-insensitively, so "ZH_HANT" gives traditional Chinese, and
     * "in" and "id" both give Locale("in"). Null or empty input yields the default locale, so this
     * never returns null.
     */
    public static Locale createLocale(String languageCode) {
        if (languageCode == null || languageCode.isEmpty()) {
            return Locale.getDefault();
        }
        String lowerCase = languageCode.toLowerCase();
        switch (lowerCase) {
            case "zh_hant":
                return Locale.TRADITIONAL_CHINESE;
            case "en":
                return Locale.ENGLISH;
            case "ko":
                return Locale.KOREAN;
            case "ja":
                return Locale.JAPANESE;
            case "ar":
                return new Locale("ar");
            case "th":
                return new Locale("th");
            case "zh_hans":
                return Locale.SIMPLIFIED_CHINESE;
            case "vi":
                return new Locale("vi");
            case "in":
            case "id":
                return new Locale("in");
            case "pt":
                return new Locale("pt");
            case "es":
                return new Locale("es");
            case "pl":
                return new Locale("pl");
        }
        // Unlisted codes are split on the original string, not the lowercased one: "pt_BR" gives
        // Locale("pt", "BR"), while "en_" splits to ["en"] and gives Locale("en").
        if (languageCode.contains("_")) {
            String[] parts = languageCode.split("_");
            if (parts.length >= 2) {
                return new Locale(parts[0], parts[1]);
            } else {
                return new Locale(parts[0]);
            }
        }

        return new Locale(languageCode);
    }

    /**
     * Reads density from the context held by ConfigLoaderUtil's config model, which must already
     * be set. Adding 0.5 before the cast rounds positive values: 10 dip at density 2.75 is 27.5 +
     * 0.5 = 28.
     */
    public static int dip2Px(int dip) {
        float scale = ConfigLoaderUtil.getInstance().getConfigModel().getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Returns null for a null base context; the configuration comes from the system, not from
     * baseContext.
     */
    public static Context getContextWithLanguage(Context baseContext, String language) {
        if (baseContext == null) {
            return null;
        }
        Configuration configuration = createConfigurationForLanguage(language);
        Context context = baseContext.createConfigurationContext(configuration);
        return context;
    }

    public static Context getContextWithSelectedLanguage(Context baseContext) {
        String selectLanguage = Utils.getSelectLanguage();
        return getContextWithLanguage(baseContext, selectLanguage);
    }

    @SuppressLint("SuspiciousIndentation")
    public static ArrayList<String> getLanguageList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(LanguageStatus.ZH_HANS.languageText);
        result.add(LanguageStatus.ZH_HANT.languageText);
        result.add(LanguageStatus.EN.languageText);
        result.add(LanguageStatus.KO.languageText);
        result.add(LanguageStatus.JA.languageText);
        result.add(LanguageStatus.VI.languageText);
        result.add(LanguageStatus.TH.languageText);
        result.add(LanguageStatus.IN.languageText);
        result.add(LanguageStatus.PT.languageText);
        result.add(LanguageStatus.ES.languageText);
        result.add(LanguageStatus.PL.languageText);
        result.add(LanguageStatus.AR.languageText);
        return result;
    }

    public static int getScreenHeight() {
        return ShareUtils.getInstance().getInt("screen_height", 0);
    }

    public static int getScreenWidth() {
        return ShareUtils.getInstance().getInt("screen_width", 0);
    }

    public static String getSelectLanguage() {
        // -1 marks that no choice was stored. Index 2 gives "en", and an index past the end makes
        // result.get throw IndexOutOfBoundsException.
        int language = ShareUtils.getInstance().getInt("my_language", -1);
        if (language == -1) {
            return Utils.getSystemLanguage();
        }

        ArrayList<String> result = new ArrayList<>();

        result.add(LanguageStatus.ZH_HANS.languageCode);
        result.add(LanguageStatus.ZH_HANT.languageCode);
        result.add(LanguageStatus.EN.languageCode);
        result.add(LanguageStatus.KO.languageCode);
        result.add(LanguageStatus.JA.languageCode);
        result.add(LanguageStatus.VI.languageCode);
        result.add(LanguageStatus.TH.languageCode);
        result.add(LanguageStatus.IN.languageCode);
        result.add(LanguageStatus.PT.languageCode);
        result.add(LanguageStatus.ES.languageCode);
        result.add(LanguageStatus.PL.languageCode);
        result.add(LanguageStatus.AR.languageCode);
        return result.get(language);
    }

    /**
     * The match ignores case, so "JA" gives 4. An unknown code returns 0, which is the index of
     * zh_hans and not a not-found marker; a null item throws NullPointerException.
     */
    public static int getSelectLanguageIndex(String item) {
        ArrayList<String> result = new ArrayList<>();

        result.add(LanguageStatus.ZH_HANS.languageCode);
        result.add(LanguageStatus.ZH_HANT.languageCode);
        result.add(LanguageStatus.EN.languageCode);
        result.add(LanguageStatus.KO.languageCode);
        result.add(LanguageStatus.JA.languageCode);
        result.add(LanguageStatus.VI.languageCode);
        result.add(LanguageStatus.TH.languageCode);
        result.add(LanguageStatus.IN.languageCode);
        result.add(LanguageStatus.PT.languageCode);
        result.add(LanguageStatus.ES.languageCode);
        result.add(LanguageStatus.PL.languageCode);
        result.add(LanguageStatus.AR.languageCode);
        for (int i = 0; i < result.size(); i++) {
            if (item.equalsIgnoreCase(result.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unlike createConfigurationForLanguage, this copies the given context's configuration. Any
     * exception falls back to the string in the context's current locale.
     */
    public static String getStringByLanguage(Context context, int resId, String language) {
        try {
            Configuration configuration = context.getResources().getConfiguration();

            Locale desiredLocale = configuration.getLocales().get(0);

            Configuration newConfig = new Configuration(configuration);
            Locale locale = createLocale(language);
            newConfig.setLocale(locale);

            Context localContext = context.createConfigurationContext(newConfig);
            return localContext.getString(resId);
        } catch (Exception e) {
            return context.getString(resId);
        }
    }

    public static String getStringBySelectedLanguage(Context context, int resId) {
        String selectLanguage = Utils.getSelectLanguage();
        return getStringByLanguage(context, resId, selectLanguage);
    }

    public static String getSystemLanguage() {
        try {
            // Only the first system locale counts. Chinese with country TW maps to zh_hant, and
            // any other Chinese region, such as HK, maps to zh_hans. Unsupported languages and any
            // exception give "en".
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);

            String language = locale.getLanguage();
            String country = locale.getCountry();

            if ("zh".equalsIgnoreCase(language)) {
                if ("TW".equalsIgnoreCase(country)) {
                    return "zh_hant";
                } else {
                    return "zh_hans";
                }
            } else if ("vi".equalsIgnoreCase(language)) {
                return "vi";
            } else if ("in".equalsIgnoreCase(language) || "id".equalsIgnoreCase(language)) {
                return "in";
            } else if ("th".equalsIgnoreCase(language)) {
                return "th";
            } else if ("ja".equalsIgnoreCase(language)) {
                return "ja";
            } else if ("ko".equalsIgnoreCase(language)) {
                return "ko";
            } else if ("pt".equalsIgnoreCase(language)) {
                return "pt";
            } else if ("es".equalsIgnoreCase(language)) {
                return "es";
            } else if ("pl".equalsIgnoreCase(language)) {
                return "pl";
            } else if ("ar".equalsIgnoreCase(language)) {
                return "ar";
            } else {
                return "en";
            }
        } catch (Exception ignored) {

        }
        return "en";
    }

    /**
     * Returns the first locale of the system-wide configuration and ignores any app-level
     * override.
     */
    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();

        Locale desiredLocale = configuration.getLocales().get(0);
        return desiredLocale;
    }

    public static void initScreenSize(Activity mainActivity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The fields must be set first because the two writes below read from them.
        Utils.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels);

        ShareUtils.getInstance().setInt("screen_width", Utils.mScreenWidth);
        ShareUtils.getInstance().setInt("screen_height", Utils.mScreenHeight);
    }

    public static void setScreenSize(int width, int height) {
        Utils.mScreenWidth = width;
        Utils.mScreenHeight = height;
    }

    /**
     * languageText is the name shown in the picker list; languageCode is the key that createLocale
     * and getSelectLanguageIndex accept.
     */
    public enum LanguageStatus {
        ZH_HANS("简体中文", "zh_hans"),
        ZH_HANT("繁體中文", "zh_hant"),
        EN("English", "en"),
        KO("한국어", "ko"),
        JA("日本語", "ja"),
        VI("Tiếng Việt", "vi"),
        TH("ไทย", "th"),
        IN("Bahasa Indonesia", "in"),
        ES("Español", "es"),
        PT("Português", "pt"),
        PL("Polska", "pl"),
        AR("بالعربية", "ar");

        public final String languageText;
        public final String languageCode;

        LanguageStatus(String languageText, String languageCode) {
            this.languageText = languageText;
            this.languageCode = languageCode;
        }
    }

}
