package b.y;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.velnebex.passport.android.common.lang.entity.LangSettingEntity;
import net.velnebex.passport.android.common.lang.entity.LocaleEntity;
import net.velnebex.passport.android.vn.R;

/**
 * The app's static utilities: logging, URL building and the app/device language.
 */
public class Utils {

    /** Writes a debug log line. */
    public static void log(String message) {
        Log.d("Passport", message);
    }

    /** API URL: the domain followed by the API path. */
    public static String buildApiUrl(String domain, String apiPath) {
        return domain + apiPath;
    }

    /** Web page URL: the domain followed by the page path; member is true on member pages. */
    public static String buildWebUrl(String domain, String path, boolean member) {
        return domain + path;
    }

    /** The URL with the map's entries added as URL-encoded query parameters; a null map leaves it as is. */
    public static String appendQuery(String url, Map<String, String> query) {
        if (query == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** The LINE login result the login activity returned in data (an error result when there is none). */
    public static com.linecorp.linesdk.auth.LineLoginResult getLineLoginResult(android.content.Intent data) {
        return com.linecorp.linesdk.auth.LineLoginApi.getLoginResultFromIntent(data);
    }

    /** A GET call of url with the headers; IllegalArgumentException when url is not an HTTP URL. */
    public static okhttp3.Call newGetCall(String url, int timeoutMs, okhttp3.Headers headers) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .callTimeout(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS).build();
        return client.newCall(new okhttp3.Request.Builder().url(url).headers(headers).get().build());
    }

    /** The device locale, whatever language the app itself has been set to. */
    public static Locale getDeviceLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** The locales the app can be shown in. */
    public static List<Locale> getAppLocales(Context context) {
        List<Locale> locales = new ArrayList<>();
        for (LangSettingEntity row : getLangSettings(context).values()) {
            locales.add(new Locale(row.language, row.country, row.variant));
        }
        return locales;
    }

    /** The language choices keyed and ordered by orderBy; English is the default. */
    public static Map<Integer, LangSettingEntity> getLangSettings(Context context) {
        Map<Integer, LangSettingEntity> rows = new TreeMap<>();
        addRow(rows, 1, "vi", "VN", context.getString(R.string.lang_setting_title_vi), false);
        addRow(rows, 2, "en", "US", context.getString(R.string.lang_setting_title_en), true);
        return rows;
    }

    private static void addRow(Map<Integer, LangSettingEntity> rows, int orderBy, String language, String country,
                               String title, boolean isDefault) {
        LangSettingEntity row = new LangSettingEntity();
        row.orderBy = orderBy;
        row.language = language;
        row.country = country;
        row.variant = "";
        row.titleName = title;
        row.contentDescription = title;
        row.isDefaultLang = isDefault;
        row.isForceDefaultLang = false;
        rows.put(orderBy, row);
    }

    /** The app's current language code: the user's saved choice, else the context's locale language. */
    public static String getAppLanguage(Context context) {
        String lang = savedLang(context);
        return lang != null ? lang : context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** True when the text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Applies the device locale stored under pinpointLocaleInfo, if any, to the context. */
    public static void applyDeviceLocale(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("pinpointLocaleInfo", null);
        if (json != null) {
            LocaleEntity entity = new Gson().fromJson(json, LocaleEntity.class);
            applyLocale(context, new Locale(entity.language, entity.country, entity.variant));
        }
    }

    /** Applies the user's saved language, if any, to the context and returns a context using it. */
    public static Context applySavedLanguage(Context context) {
        String lang = savedLang(context);
        return lang != null ? applyLocale(context, new Locale(lang)) : context;
    }

    /** applicationLangSetting when LangSettingFlg is set and it is not empty, else null. */
    private static String savedLang(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = preferences.getString("applicationLangSetting", "");
        return preferences.getBoolean("LangSettingFlg", false) && !TextUtils.isEmpty(lang) ? lang : null;
    }

    private static Context applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
