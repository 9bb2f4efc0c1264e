package com.alrarex.masterapp.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper
{
    /**
     * The string in the applied language (the default locale), whatever locale the context's
     * resources were built with.
     */
    public static String getLocalizedString(Context context, int resId) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return context.createConfigurationContext(config).getString(resId);
    }
}
