package net.velnebex.passport.android.config;

import android.content.Context;

/**
 * Process-wide holder of the application context, made by MujiApplication.onCreate. instance,
 * holder and settings name the same object.
 */
public class AppSettings {

    public static AppSettings instance;
    public static AppSettings holder;
    public static AppSettings settings;

    public Context context;

    public AppSettings(Context context) {
        this.context = context;
        instance = this;
        holder = this;
        settings = this;
    }
}
