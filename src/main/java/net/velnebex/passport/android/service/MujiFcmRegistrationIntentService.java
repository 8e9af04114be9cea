/*
 * Fetches the current Firebase Cloud Messaging token, saves it in default shared preferences under
 * "deviceTolen" and starts an account sync with it. When "isAgree" is set, it also registers the
 * token with an AWS Pinpoint manager built once per service instance. The static helpers use the
 * "userGCM" preference and the server's account response to choose between fetching the account,
 * updating only the ad id, or sending a device-token update. updateAccount reads the token back
 * from preferences, not from its argument.
 */
package net.velnebex.passport.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.api.request.AccountFlowManager;
import app.api.request.ParamsBuilder;

import b.y.Utils;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.client.core.base.support.AccountLoader;
import app.mobile.core.shared.tracking.pinpoint.PushOptOutProvider;
import app.api.http.RequestParams;
import app.core.common.base.model.ApiResponse;
import app.client.core.base.registration.AccountCallback;
import app.client.core.base.registration.AwsClientCallback;
import app.client.core.base.registration.RegisterDeviceCallback;
import app.client.core.base.registration.SyncAccountCallback;
import app.client.core.base.registration.UpdateAccountCallback;

import net.velnebex.passport.android.common.MujiApplication;

/**
 * FCMへのトークン登録を行う処理。
 */
public class MujiFcmRegistrationIntentService extends IntentService {

    /**
     * Built lazily by initPinpointManager, then reused for the rest of this service instance.
     */
    public PinpointManager pinpointManager;

    /**
     * A constructor is required, and must call the super <br>{@link android.app.IntentService#IntentService(String)} constructor with a name for the
     * worker thread.
     */
    public MujiFcmRegistrationIntentService() {
        super("MujiFcmRegistrationIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // getToken is asynchronous, so onHandleIntent returns at once. The token work happens
        // later in the completion listener, which runs on the main thread.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            StringBuilder builder = new StringBuilder("Fetching FCM registration token failed.");
                            builder.append(task.getException());
                            String msg = builder.toString();
                            return;
                        }

                        // Get new FCM registration token
                        final String token = task.getResult();

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("deviceTolen", token);
                        // commit writes synchronously, so the saved token is in place before the
                        // account sync starts.
                        editor.commit();
                        syncAccount(MujiFcmRegistrationIntentService.this, token);

                        boolean isAgree = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isAgree", false);
                        // A missing "isAgree" key counts as false, so Pinpoint registration is
                        // skipped.
                        if (isAgree) {
                            // Initialize Pinpoint Client
                            initPinpointManager(MujiFcmRegistrationIntentService.this, MujiFcmRegistrationIntentService.this.getApplicationContext());
                            if (pinpointManager != null)
                                pinpointManager.getNotificationClient().registerDeviceToken(token);
                        }
                    }
                });
    }

    private void initPinpointManager(MujiFcmRegistrationIntentService context, Context applicationContext) {
        // Runs only while no manager exists. It initializes the AWS mobile client with the app
        // configuration, then builds the Pinpoint configuration from that client and
        // configuration, adding an app-level opt-out provider.
        if (pinpointManager == null) {

            final AWSConfiguration awsConfiguration = new AWSConfiguration(applicationContext);
            AWSMobileClient.getInstance().initialize(applicationContext,
                    awsConfiguration, new AwsClientCallback(context));

            final PinpointConfiguration config =
                    new PinpointConfiguration(
                            applicationContext,
                            AWSMobileClient.getInstance(),
                            awsConfiguration);
            config.withAppLevelOptOutProvider(new PushOptOutProvider(getApplicationContext()));
            pinpointManager = new PinpointManager(config);
        }
    }

    /**
     * Loads the account with the application-wide context and passes the service and token to a
     * SyncAccountCallback.
     */
    public static void syncAccount(MujiFcmRegistrationIntentService context, String token) {

        new AccountLoader(MujiApplication.appContext).load(new SyncAccountCallback(context, token));

    }

    public static void registerDevice(MujiFcmRegistrationIntentService context, String token, String aid) {


        // "userGCM" defaults to true, so a fresh install counts as notifications on and always
        // fetches. When it is off, the account is fetched only if an ad id is present. For
        // example, aid null or "" returns at once, while aid "x" fetches.
        boolean isNoticeEnable = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("userGCM", true);
        if (!isNoticeEnable) {

            if (aid == null || aid.isEmpty()) {
                //アプリダウンロード直後の初期値(FCMのデフォルト値)のtrue
                return;
            }
        }

        new AccountFlowManager(context.getApplicationContext()).fetchAccount(new RegisterDeviceCallback(context, token, aid), false);

    }

    public static void updateAccount(MujiFcmRegistrationIntentService context, ApiResponse accountResponse, String token, String aid) {

        // With notifications off, only the ad id can change. It is updated when aid is non-null
        // and differs from the server's adId, and the method returns without touching the token.
        boolean isNoticeEnable = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("userGCM", true);
        AccountFlowManager flowManager = new AccountFlowManager(context.getApplicationContext());
        if (!isNoticeEnable) {
            if (aid != null) {
                if (!aid.equals(accountResponse.adId)){
                    flowManager.updateAdId(aid, new UpdateAccountCallback(context));
                }
            }
            return;
        }
        // Reached only with notifications on. It stores true explicitly instead of relying on the
        // default.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean("userGCM", true);
        editor.commit();

        AccountCallback callback = new AccountCallback(context);
        String cachedDeviceToken = PreferenceManager.getDefaultSharedPreferences(flowManager.context).getString("deviceTolen", "");
        // A missing token becomes "". That still differs from any non-empty server token, so an
        // update is sent.
        if (cachedDeviceToken == null || cachedDeviceToken.equals("")) {
            cachedDeviceToken = "";
        }
        Utils.log("updateAccount deviceToken:" + cachedDeviceToken);
        // When the token changed, one update sends it with appType "2", adding adID only if the ad
        // id also changed. When only the ad id changed, updateAdId is used instead. For example,
        // cached "t1", server "t0" and the same ad id send deviceToken t1 without adID.
        if (aid != null) {
            if (!cachedDeviceToken.equals(accountResponse.deviceToken) || !aid.equals(accountResponse.adId)) {
                if (!cachedDeviceToken.equals(accountResponse.deviceToken)) {
                    //update device token
                    RequestParams params = new ParamsBuilder(flowManager.context).build();
                    params.values.put("deviceToken", cachedDeviceToken);
                    if (!aid.equals(accountResponse.adId)) {
                        params.values.put("adID", aid);
                    }
                    params.values.put("appType", "2");
                    flowManager.requestUpdate(params, callback);
                } else if (!aid.equals(accountResponse.adId)) {
                    flowManager.updateAdId(aid, callback);
                }
            }
        } else {
            // Without an ad id, only the token is compared. A null server token also counts as
            // different.
            if (!cachedDeviceToken.equals(accountResponse.deviceToken)) {
                //update device token
                RequestParams params = new ParamsBuilder(flowManager.context).build();
                params.values.put("deviceToken", cachedDeviceToken);
                params.values.put("appType", "2");
                flowManager.requestUpdate(params, callback);
            }
        }
    }
}
