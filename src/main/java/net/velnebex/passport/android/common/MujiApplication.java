/*
 * Sets up process-wide state when the app process starts. attachBaseContext saves the device
 * locale as JSON in the default preferences until a language setting exists, then hands the
 * superclass a context wrapped with the saved language. onCreate publishes this object through
 * static fields, builds the AppSettings and AppDataManager singletons, registers the analytics SDK
 * modules in a fixed order before starting the SDK, and creates a notification channel. The static
 * listener lists let other code subscribe to app-wide events. The inner lifecycle listener counts
 * started activities, tells appStateListeners when the count moves between 0 and 1, and tracks
 * whether MainActivity exists.
 */
package net.velnebex.passport.android.common;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import b.y.Utils;

import com.google.gson.Gson;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Core;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.IdentityCore;
import com.adobe.marketing.mobile.IdentityModuleDetails;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.LifecycleCore;
import com.adobe.marketing.mobile.LifecycleModuleDetails;
import com.adobe.marketing.mobile.Log;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.SignalCore;
import com.adobe.marketing.mobile.SignalModuleDetails;
import com.adobe.marketing.mobile.UserProfileCore;
import com.adobe.marketing.mobile.UserprofileModuleDetails;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.common.lang.entity.LocaleEntity;
import net.velnebex.passport.android.config.AppDataManager;
import net.velnebex.passport.android.config.AppSettings;
import net.velnebex.passport.android.config.BuildFlavor;
import net.velnebex.passport.android.config.MobileCoreStartCallback;
import app.api.model.Gift;
import net.velnebex.passport.android.vn.R;

public class MujiApplication extends Application {

    /**
     * Each of these lists is a CopyOnWriteArrayList, so a listener can add or remove itself while
     * the list is being iterated without ConcurrentModificationException; each loop works on a
     * snapshot taken when it began.
     */
    public static List<ListResultListener> resultListeners =
            new CopyOnWriteArrayList<>();
    public static List<InfoCountListener> infoCountListeners =
            new CopyOnWriteArrayList<>();
    public static List<FlagListener> flagListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds null until onCreate assigns this application; appConfig and appContext are set at the
     * same point.
     */
    public static MujiApplication instance;
    /** The running application, read for its configuration flags. */
    public static MujiApplication appConfig;
    /** Told when the app goes to the background (no activity started) and comes back. */
    public static List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();
    /** Told of the device's position when it is known. */
    public static List<LocationUpdateListener> locationListeners = new CopyOnWriteArrayList<>();
    public static int pendingCouponCount;
    public static int pendingAppInfoCount;
    public static List<Object> pendingObjects = new CopyOnWriteArrayList<>();
    public static Context appContext;
    /**
     * Number of activities that have been started and not yet stopped; 0 means the app is in the
     * background. Example: A starts (1), B starts (2), A stops (1), so the app is still in the
     * foreground.
     */
    public int startedActivityCount = 0;
    /**
     * True after an activity whose class name equals MainActivity.activityClassName is created and
     * false after it is destroyed; onCreate resets it to false.
     */
    public boolean isMainActivityCreated;
    public static int retryCount = 0;
    public static boolean isReady = false;

    public boolean isVersionUpRequired;

    public boolean isStoreNotOpenYet;

    /** The side menu's shop search opens the pop-up store page instead (off). */
    public boolean popUpStoreEnabled;

    /** Miles are not counted yet / can't be shown now: the card shows "-" for them. */
    public boolean mileComingSoon;
    public boolean mileUnavailable;

    public interface AppStateListener {
        void onBackgroundChanged(boolean isBackground);
    }

    public interface LocationUpdateListener {
        void onLocationUpdated(android.location.Location location);
    }

    public interface ListResultListener {
        void onListResult(List<Gift> list, int newCount);
    }

    public interface InfoCountListener {
        void onInfoCountChanged(int appCount, int webCount);
    }

    public interface FlagListener {
        void onFlagChanged(boolean isList);
    }

    @Override
    public void attachBaseContext(final Context base) {
        // attachBaseContext runs before onCreate, while this object has no usable base context, so
        // the preferences are read and written through base.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(base);
        boolean langSettingFlg = preferences.getBoolean("LangSettingFlg", false);

        // Until LangSettingFlg is stored as true, each launch overwrites pinpointLocaleInfo with
        // the current device locale, so the stored value follows device locale changes; once the
        // flag is true, the last saved value is left alone.
        if (!langSettingFlg) {

            Locale localeMUJIPinPoint = Utils.getDeviceLocale();
            LocaleEntity localeMUJIPinPointEntity = new LocaleEntity();
            localeMUJIPinPointEntity.country = localeMUJIPinPoint.getCountry();
            localeMUJIPinPointEntity.language = localeMUJIPinPoint.getLanguage();
            localeMUJIPinPointEntity.variant = localeMUJIPinPoint.getVariant();

            Gson gson = new Gson();
            // Serialized as a JSON object with country, language and variant fields; for example,
            // a device set to Japanese in Japan stores country JP and language ja.
            String strLocalePinPoint = gson.toJson(localeMUJIPinPointEntity, LocaleEntity.class);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(base).edit();
            editor.putString("pinpointLocaleInfo", strLocalePinPoint);
            // commit writes synchronously and returns only after the write, unlike apply, so the
            // value is stored before the base context is wrapped below.
            editor.commit();

        }

        // The context handed to the superclass is the one Utils.applySavedLanguage returns for
        // base, not base itself.
        super.attachBaseContext(Utils.applySavedLanguage(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isMainActivityCreated = false;
        // From here on, instance, appConfig and appContext all refer to this one application
        // object.
        MujiApplication.instance = this;
        appConfig = this;
        appContext = getApplicationContext();

        // Both singletons are built here because Application.onCreate runs before any activity is
        // created, so activities find them ready.
        AppSettings.instance = new AppSettings(getApplicationContext());
        AppDataManager.instance = new AppDataManager();

        // Activity のライフサイクルを監視する
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        isVersionUpRequired = false;
        // モバイルコアの初期化
        MobileCore.setApplication(this);

        // production 以外のフレーバーではデバッグログを出力する
        if (!"production".equals(BuildFlavor.PRODUCTION.getFlavor())) {
            Log.loggingMode = LoggingMode.DEBUG;
        }

        // Each module needs a non-null core from MobileCore.getCore(). A null core or a failing
        // constructor throws InvalidInitException, which skips the remaining registrations and the
        // start call.
        try {
            // 分析の登録
            Analytics.registerExtension();

            // モバイルアプリユーザープロファイル
            Core core = MobileCore.getCore();

            // The core is fetched again before each module and must be non-null each time. The
            // modules are registered in this order: user profile, identity, lifecycle, then
            // signal. MobileCore.start runs only after all four have been created.
            if (core == null)    throw new InvalidInitException();

            try {
                new UserProfileCore(core.eventHub, new UserprofileModuleDetails());
            } catch (Exception ex) {
                throw new InvalidInitException();
            }

            // ユーザーIDの登録
            core = MobileCore.getCore();

            if (core == null) throw new InvalidInitException();

            try {
                // Only the identity module is kept, in Identity.identityCore; the other module
                // objects are not stored here.
                Identity.identityCore = new IdentityCore(core.eventHub, new IdentityModuleDetails());
            } catch (Exception ex) {
                throw new InvalidInitException();
            }

            // ライフサイクルの登録
            core = MobileCore.getCore();

            if (core == null) throw new InvalidInitException();

            try {
                new LifecycleCore(core.eventHub, new LifecycleModuleDetails());
            } catch (Exception ex) {
                throw new InvalidInitException();
            }

            // シグナルの登録
            core = MobileCore.getCore();

            if (core == null) throw new InvalidInitException();

            try {
                new SignalCore(core.eventHub, new SignalModuleDetails());
            } catch (Exception ex) {
                throw new InvalidInitException();
            }

            // SDKの初期化
            MobileCore.start(new MobileCoreStartCallback(this));
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        Utils.applySavedLanguage(appContext);

        if (getApplicationContext() != null) {

            NotificationManager notificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                // Notifications posted to channel id muji_channel_01 appear under this
                // user-visible name. Creating a channel that already exists does not reset the
                // user's settings for it, so doing this on every launch is harmless.
                String channelName = getString(R.string.notification_channel_01_name);
                NotificationChannel channel =
                        new NotificationChannel(
                                "muji_channel_01",
                                channelName, NotificationManager.IMPORTANCE_DEFAULT
                        );
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    // 開始状態の Activity が一つもなければ true
    public boolean isInBackground() {
        // The value also holds true during onCreate, before the first activity starts, and for the
        // short time between the last onActivityStopped and the next onActivityStarted.
        return startedActivityCount == 0;
    }

    /**
     * アプリケーションに存在する Activity インスタンスの
     * ライフサイクル(onCreate/onDestroy/onStart/onStop)に応じたリスナ
     */
    public class ActivityLifecycleListener
            implements Application.ActivityLifecycleCallbacks {

        /**
         * When MainActivity.activityClassName is null or empty, the flag is never changed.
         * Matching uses the exact class name, so a subclass of MainActivity does not count.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // MainActivityが存在する場合にフラグをセット
            if (!TextUtils.isEmpty(MainActivity.activityClassName)) {

                if (activity.getClass().getName().equals(MainActivity.activityClassName)) {
                    isMainActivityCreated = true;
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            // MainActivityが存在しない場合にフラグを解除
            if (!TextUtils.isEmpty(MainActivity.activityClassName)) {

                if (activity.getClass().getName().equals(MainActivity.activityClassName)) {
                    isMainActivityCreated = false;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) { /* 未使用 */ }

        @Override
        public void onActivityResumed(final Activity activity) { /* 未使用 */ }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
            // Listeners hear false only on the step from 0 to 1. When moving between activities,
            // the new one starts before the old one stops, so no call is made.
            if (startedActivityCount == 1) {
                for (AppStateListener listener : appStateListeners) {
                    listener.onBackgroundChanged(false);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            // Listeners hear true only when the last started activity stops, for example when Home
            // is pressed (1 to 0). A configuration change stops the activity and starts it again,
            // so listeners hear true and then false.
            if (startedActivityCount == 0) {
                for (AppStateListener listener : appStateListeners) {
                    listener.onBackgroundChanged(true);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { /* 未使用 */ }
    }
}
