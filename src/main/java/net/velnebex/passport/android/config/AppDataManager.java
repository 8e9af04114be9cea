package net.velnebex.passport.android.config;

/**
 * Process-wide data holder, replaced each time the process creates the Application.
 */
public class AppDataManager {

    public static AppDataManager instance;
}
