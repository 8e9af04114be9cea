/*
 * Fetches the general master list ("masterList") and answers questions from it: whether the
 * installed app is older than the server's required version, whether the store-not-open flag is
 * set, and whether new terms of use must be shown. Paging, parsing and the line-per-item cache
 * come from PagedListRequest. The lookup methods read through loadItems, so they see the fresh
 * list right after a load and the cached list otherwise. The version-check constructor wraps its
 * listener so that errors and failures report up to date, while a success sets the
 * application-wide flags before calling back.
 */
package app.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import app.api.request.ParamsBuilder;
import net.velnebex.passport.android.config.AppSettings;
import app.api.util.DateFormatUtils;
import app.api.util.LocaleConfig;
import b.y.Utils;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.model.GeneralItem;
import net.velnebex.passport.android.model.GeneralList;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class GeneralListRequest extends PagedListRequest<GeneralList> {

    public interface VersionCheckListener {
        void onUpToDate();

        void onUpdateRequired();
    }

    /**
     * Runs from the PagedListRequest constructor after context is assigned there, so it may use
     * this.context but no field declared in this class.
     */
    @Override
    public RequestParams createParams() {
        return new ParamsBuilder(this.context).build();
    }

    /**
     * Ignores both arguments, so every instance shares one cache file whatever parameters it
     * sends; getCacheKey in the base class passes through here.
     */
    @Override
    public String buildCacheKey(String url, RequestParams params) {
        return getUrl() + "forVersionCheck";
    }

    public GeneralListRequest(Context context) {
        super(context);
    }

    public GeneralListRequest(Context context, final VersionCheckListener versionListener) {
        super(context);
        // Replaces the base listener; loadNextPage calls it after the page items are stored, so
        // getRequiredVersion and getConfigList already see the fresh list in onSuccess.
        this.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onError(int status) {
                // A failed load counts as up to date, so a network problem never ends in an update
                // prompt; the application flags are left as they were on this path.
                if (versionListener != null) {
                    versionListener.onUpToDate();
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                boolean isOlder = false;
                // null when there is no config list or no matching item; isOlder then stays false
                // and the app is reported up to date.
                String version = GeneralListRequest.this.getRequiredVersion();
                if (!TextUtils.isEmpty(version)) {
                    try {
                        // The installed versionName and the required version each need at least
                        // three dot-separated integers. A shorter or non-numeric value throws from
                        // isVersionOlder and is caught here, so it counts as up to date.
                        String[] currentParts = GeneralListRequest.this.context.getPackageManager().getPackageInfo(GeneralListRequest.this.context.getPackageName(), PackageManager.GET_META_DATA).versionName.split("\\.");
                        // Example: installed "2.3.1" against required "2.4.0" is older (minor 3 <
                        // 4); "2.10.0" against "2.9.5" is not, since parts compare as integers,
                        // not as strings.
                        if (GeneralListRequest.this.isVersionOlder(currentParts, version.split("\\."))) {
                            isOlder = true;
                        }
                    } catch (PackageManager.NameNotFoundException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.getLocalizedMessage();
                    }
                }
                // The shared flag is written on both branches, so a later successful check can
                // clear an earlier update requirement.
                if (isOlder) {
                    MujiApplication.instance.isVersionUpRequired = true;
                    if (versionListener != null) {
                        versionListener.onUpdateRequired();
                    }
                } else {
                    MujiApplication.instance.isVersionUpRequired = false;
                    if (versionListener != null) {
                        versionListener.onUpToDate();
                    }
                }
                // isStoreNotOpenYet is rewritten on every success: true only if the config list holds
                // an item named "store is not open yet".
                MujiApplication mujiApp = MujiApplication.instance;
                GeneralListRequest request = GeneralListRequest.this;
                boolean isStoreNotOpenYet = false;
                if (request.getConfigList() != null && request.getConfigList().items.size() > 0) {
                    Iterator<GeneralItem> it = request.getConfigList().items.iterator();
                    while (it.hasNext()) {
                        if (it.next().name.equals("store is not open yet")) {
                            isStoreNotOpenYet = true;
                        }
                    }
                }
                mujiApp.isStoreNotOpenYet = isStoreNotOpenYet;
            }

            @Override
            public void onFailure(PagedListRequest<?> request) {
                if (versionListener != null) {
                    versionListener.onUpToDate();
                }
            }
        };
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_get_general_list));
    }

    @Override
    public ListItem createItem() {
        return new GeneralList();
    }

    @Override
    public String getJsonKey() {
        return "masterList";
    }

    /**
     * Returns the first list whose type is "terms_of_use", or null when none is loaded or cached;
     * each call goes through loadItems, which may reread the cache file.
     */
    public GeneralList getTermsOfUseList() {
        GeneralList termsList = null;
        Iterator<GeneralList> it = loadItems().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            GeneralList list = it.next();
            if (list.type.equals("terms_of_use")) {
                termsList = list;
                break;
            }
        }
        return termsList;
    }

    /**
     * Same lookup for type "config"; callers below call it several times in a row.
     */
    public GeneralList getConfigList() {
        GeneralList configList = null;
        Iterator<GeneralList> it = loadItems().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            GeneralList list = it.next();
            if (list.type.equals("config")) {
                configList = list;
                break;
            }
        }
        return configList;
    }

    /**
     * Scans every config item without stopping, so if "requiedversion" appears twice the last
     * value wins.
     */
    public String getRequiredVersion() {
        String version = null;
        if (getConfigList() != null && getConfigList().items.size() > 0) {
            Iterator<GeneralItem> it = getConfigList().items.iterator();
            while (it.hasNext()) {
                GeneralItem item = it.next();
                if (item.name.equals("requiedversion")) {
                    version = item.value;
                }
            }
        }
        return version;
    }

    // Compares major, minor and build numbers; true when the current version is lower than the required one.
    public boolean isVersionOlder(String[] currentParts, String[] requiredParts) {
        // Example: current {"3","0","0"} against required {"2","9","9"} returns false at the major
        // step without reading the minor or build parts; equal versions reach the build step and
        // return false.
        int major1 = Integer.parseInt(currentParts[0]);
        int major2 = Integer.parseInt(requiredParts[0]);
        if (major1 < major2) {
            return true;
        }
        if (major2 < major1) {
            return false;
        }
        int minor1 = Integer.parseInt(currentParts[1]);
        int minor2 = Integer.parseInt(requiredParts[1]);
        if (minor1 < minor2) {
            return true;
        }
        if (minor2 < minor1) {
            return false;
        }
        int build1 = Integer.parseInt(currentParts[2]);
        int build2 = Integer.parseInt(requiredParts[2]);
        if (build1 < build2) {
            return true;
        }
        return false;
    }

    /**
     * Compares the server's terms item (version in value, date in applyDate) with the version and
     * apply date stored in default SharedPreferences. Returns false when there is no terms list,
     * no terms item, or either server field is empty.
     */
    public boolean isTermsUpdateRequired() {
        String localVersion = PreferenceManager.getDefaultSharedPreferences(AppSettings.settings.context).getString("mujiPassportTermOfUseVersion", "");
        if (localVersion == null || localVersion.equals("")) {
            localVersion = "";
        }
        String localApplyDate = PreferenceManager.getDefaultSharedPreferences(AppSettings.settings.context).getString("mujiPassportTermOfUseApplyDate", "");
        if (localApplyDate == null || localApplyDate.equals("")) {
            localApplyDate = "";
        }
        if (getTermsOfUseList() != null && getTermsOfUseList().items.size() > 0) {
            GeneralItem item = getTermsOfUseList().getTermsItem();
            if (item == null || TextUtils.isEmpty(item.value) || TextUtils.isEmpty(item.applyDate)) {
                return false;
            }
            // No stored baseline yet: a version that DateFormatUtils.isNewerVersion reports newer
            // than "1" must be shown; otherwise the server values are saved as the baseline and
            // nothing is shown.
            if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(localApplyDate)) {
                if (DateFormatUtils.isNewerVersion(item.value, "1")) {
                    return true;
                }
                // commit writes synchronously, so the values are in place before the reads below
                // and before any later call of this method.
                SharedPreferences.Editor editVersion = PreferenceManager.getDefaultSharedPreferences(AppSettings.settings.context).edit();
                editVersion.putString("mujiPassportTermOfUseVersion", item.value);
                editVersion.commit();
                SharedPreferences.Editor editApplyDate = PreferenceManager.getDefaultSharedPreferences(AppSettings.settings.context).edit();
                editApplyDate.putString("mujiPassportTermOfUseApplyDate", item.applyDate);
                editApplyDate.commit();
                String testLocalVersion = PreferenceManager.getDefaultSharedPreferences(AppSettings.settings.context).getString("mujiPassportTermOfUseVersion", "");
                if (testLocalVersion == null || testLocalVersion.equals("")) {
                }
                String testLocalApplyDate = PreferenceManager.getDefaultSharedPreferences(AppSettings.settings.context).getString("mujiPassportTermOfUseApplyDate", "");
                if (testLocalApplyDate == null || testLocalApplyDate.equals("")) {
                }
                return false;
            }
            try {
                // Both dates must be yyyyMMdd strings read with LocaleConfig.locale; if either
                // fails to parse the result is false.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", LocaleConfig.locale);
                String newVersion = item.value;
                Date newApplyDate = sdf.parse(item.applyDate);
                Date localDate = sdf.parse(localApplyDate);
                // A higher version alone is enough; with the same version, a server apply date
                // later than the stored one also requires showing. This path never stores the
                // newer values, so the method keeps returning true until they are saved.
                if (DateFormatUtils.isNewerVersion(newVersion, localVersion)) {
                    return true;
                }
                if (localDate.before(newApplyDate)) {
                    return true;
                }
            } catch (ParseException e) {
                e.getMessage();
                return false;
            }
        }
        return false;
    }

    /**
     * Rewrites the terms-of-use list in place: its items become just the terms item when an update
     * is required, else nothing. The list object lives in items, so after an empty result
     * isTermsUpdateRequired returns false until items is reloaded. Expects a terms list to be
     * present.
     */
    public GeneralList buildItemList() {
        ArrayList<GeneralItem> tempItems = new ArrayList<>();
        if (isTermsUpdateRequired()) {
            // Taken from the list before clear below empties it.
            tempItems.add(getTermsOfUseList().getTermsItem());
        }
        GeneralList list = getTermsOfUseList();
        list.items.clear();
        Iterator<GeneralItem> it = tempItems.iterator();
        while (it.hasNext()) {
            list.items.add(it.next());
        }
        return list;
    }
}
