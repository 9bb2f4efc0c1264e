package com.alrarex.masterapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app's language: the one the user saved, else the one of the current configuration.
 */
public class LocaleManager
{
    private static final String PREFS_NAME = "locale";
    private static final String KEY_LANGUAGE = "language";

    private static LocaleManager instance;

    private final Context context;
    private Locale locale;

    private LocaleManager(Context context) {
        this.context = context;
        refreshLocale();
    }

    public static void init(Context context) {
        instance = new LocaleManager(context.getApplicationContext());
    }

    public static LocaleManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved language, or "" when none is saved.
     */
    public String loadLanguage() {
        return preferences().getString(KEY_LANGUAGE, "");
    }

    public void saveLanguage(String language) {
        preferences().edit().putString(KEY_LANGUAGE, language).commit();
    }

    /**
     * Takes the locale of the app's current configuration.
     */
    public void refreshLocale() {
        locale = context.getResources().getConfiguration().locale;
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    /**
     * Sets the saved language, else the current one, as the default locale and on the app's
     * resources.
     */
    public void applyLanguage() {
        String language = loadLanguage();
        if (!StringUtils.isBlank(language)) {
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isEnglish() {
        return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
