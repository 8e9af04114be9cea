package app.api.util;

import java.util.Locale;

/**
 * Locale for fixed-format dates exchanged with the server.
 */
public class LocaleConfig {

    public static Locale locale = Locale.US;
}
