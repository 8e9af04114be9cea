/*
 * Carries a locale's country, language and variant as plain strings; MujiApplication serializes it
 * with Gson into the pinpointLocaleInfo preference.
 */
package net.velnebex.passport.android.common.lang.entity;

public class LocaleEntity {
    public String country;
    public String language;
    public String variant;

    @Override
    public String toString() {
        return "{country:" + country + ",language:" + language + ", variant:" + variant + "}";
    }
}
