package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import b.y.Utils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;
import com.amazonaws.regions.Regions;
import com.google.firebase.messaging.FirebaseMessaging;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.GiftListRequest;
import app.mobile.core.shared.api.push.PushSettingsStore;
import app.core.common.base.model.ApiResponse;
import app.api.model.Gift;
import app.model.analytics.AnalyticsEvent;
import app.mobile.core.shared.model.push.PushSettings;
import app.analytics.AnalyticsTracker;
import app.mobile.core.shared.tracking.pinpoint.PushOptOutProvider;
import app.mobile.core.shared.tracking.pinpoint.PushSettingsUpdater;
import app.mobile.core.shared.ui.fragment.settings.AwsInitCallback;
import app.mobile.core.shared.ui.fragment.settings.FcmTokenListener;

import java.util.List;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.fragment.other.RestoreIDFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Settings screen with the two push switches and entries for account restore, language and account
 * deletion. A switch change runs this chain: update settings, save locally, fetch the account,
 * load the gift list, then update the Pinpoint endpoint.
 */
public class AppSettingsFragment extends MujiBaseFragment implements CompoundButton.OnCheckedChangeListener {

    // the store that will handle the push settings
    public PushSettingsStore pushSettingsStore;

    // the most recent push settings we're aware of
    public PushSettings pushSettings;

    // controls for front end
    public SwitchCompat remindSwitch;
    public SwitchCompat campaignSwitch;

    public ConstraintLayout restoreAccountArea;
    public ConstraintLayout langArea;
    public ConstraintLayout deleteAccountArea;
    public View langAreaBottomLine;

    // while true, switch changes are not sent to the server
    public boolean ignoreSwitchEvents;

    // id of the switch toggled last
    public int lastToggledSwitchId;
    // result passed back to the activity
    public Intent resultIntent;
    // true while a switch is being reverted after a failed update
    public boolean revertingSwitch;

    public PinpointManager pinpointManager;

    // the API request callbacks
    public ApiCallback pushSettingsCallback = new ApiCallback() {
        @Override
        public void onError(int status) {
            // Whatever the outcome, the switches are filled in first and only then start sending
            // changes.

            // get push settings from local storage
            pushSettings = pushSettingsStore.loadSavedSettings();

            // call for update
            refreshSwitches();

            // Cleared only after refreshSwitches, because setChecked there calls onCheckedChanged,
            // and those calls must not be sent to the server.
            ignoreSwitchEvents = false;
        }

        @Override
        public void onFailure(String error) {
            // get push settings from local storage
            pushSettings = pushSettingsStore.loadSavedSettings();

            // call for update
            refreshSwitches();

            ignoreSwitchEvents = false;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // store push settings in local storage
            pushSettings = new PushSettings(response);
            // The server copy replaces the saved copy, so a later failed fetch falls back to it.
            pushSettingsStore.saveSettings(pushSettings);

            // call for update
            refreshSwitches();

            ignoreSwitchEvents = false;
        }
    };

    // handles the result of a push settings update
    public ApiCallback registerPushCallback = new ApiCallback() {
        @Override
        public void onError(int status) {
            // revert the toggled switch without sending another update
            revertingSwitch = true;
            // setChecked calls onCheckedChanged at once, so the flag must be set before this call.
            // onCheckedChanged still writes the reverted value into pushSettings, so the model
            // again matches the switch.
            revertSwitch(AppSettingsFragment.this);
            revertingSwitch = false;
            showErrorDialog(getString(R.string.regist_error), getString(R.string.regist_error_description));
        }

        @Override
        public void onFailure(String error) {
            // revert the toggled switch without sending another update
            revertingSwitch = true;
            revertSwitch(AppSettingsFragment.this);
            revertingSwitch = false;
            showErrorDialog(getString(R.string.regist_error), getString(R.string.regist_error_description));
        }

        @Override
        public void onSuccess(JSONObject response) {
            revertingSwitch = false;

            // store push settings in local storage
            pushSettingsStore.saveSettings(pushSettings);

            // store push settings in shared preferences
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            // Each value uses its own editor, and commit writes it before the next step. As
            // elsewhere, "1" means the notification is off.
            edit.putString("remindPush", pushSettings.remindPush);
            edit.commit();
            edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            edit.putString("campaignPush", pushSettings.campaignPush);
            edit.commit();

            // then fetch the account data
            apiClient.fetch(apiResponseCallback, false);
        }
    };

    public AccountFlowManager apiClient;
    public GiftListRequest listLoader;
    public GiftListRequest.GiftListListener subscriptionsCallback = new GiftListRequest.GiftListListener() {
        @Override
        public void onError(int status) {
            // A failed gift list load still updates the endpoint, just with no subscriptions.
            subscriptions = null;
            AppSettingsFragment.registerPushChannel(AppSettingsFragment.this);
        }

        @Override
        public void onFailure(String error) {
            subscriptions = null;
            AppSettingsFragment.registerPushChannel(AppSettingsFragment.this);
        }

        @Override
        public void onGiftsLoaded(List<Gift> gifts, int newCount) {
            subscriptions = gifts;
            AppSettingsFragment.registerPushChannel(AppSettingsFragment.this);
        }
    };

    public ApiCallback apiResponseCallback = new ApiCallback() {
        @Override
        public void onError(int status) {
            // If the fetch fails, the cached account is used, and the chain goes on either way.
            apiResponse = apiClient.loadCached();
            // then load the list
            listLoader.loadGifts(true);
        }

        @Override
        public void onFailure(String error) {
            apiResponse = apiClient.loadCached();
            // then load the list
            listLoader.loadGifts(true);
        }

        @Override
        public void onSuccess(JSONObject response) {
            apiResponse = new ApiResponse(response);
            // then load the list
            listLoader.loadGifts(true);
        }
    };

    public ApiResponse apiResponse;
    public List<Gift> subscriptions;

    /**
     * Last step of the switch-change chain. It needs pushSettings with both fields set, and passes
     * true for each channel whose stored value is not "1". Nothing is updated when pinpointManager
     * is null.
     */
    public static void registerPushChannel(AppSettingsFragment owner) {
        // update the push endpoint with the collected data
        if (owner.pinpointManager != null) {
            PushSettingsUpdater subscriptionUpdate = new PushSettingsUpdater();
            subscriptionUpdate.updateEndpoint(owner.getContext(), owner.pinpointManager, owner.apiResponse,
                                      owner.subscriptions,
                                      owner.pushSettings.remindPush.equals("1") == false,
                                      owner.pushSettings.campaignPush.equals("1") == false);
        } else {
            owner.getContext().getString(R.string.network_error);
        }
    }

    /**
     * Only the switch named by lastToggledSwitchId is flipped. Any other id leaves both switches
     * as they are.
     */
    public static void revertSwitch(AppSettingsFragment owner) {
        // flip the last toggled switch back
        if (owner.lastToggledSwitchId == R.id.remind_notification_switch) {
            boolean enabled = owner.remindSwitch.isChecked();
            if (enabled == true) {
                owner.remindSwitch.setChecked(false);
            } else {
                owner.remindSwitch.setChecked(true);
            }
        } else if (owner.lastToggledSwitchId == R.id.campaign_notification_switch) {
            boolean enabled = owner.campaignSwitch.isChecked();
            if (enabled == true) {
                owner.campaignSwitch.setChecked(false);
            } else {
                owner.campaignSwitch.setChecked(true);
            }
        }
    }

    public void refreshSwitches() {
        // Changing a switch here calls onCheckedChanged, so callers keep ignoreSwitchEvents or
        // revertingSwitch set while it runs.
        if (this.pushSettings == null) {
            // if nothing was loaded, enable both
            this.pushSettings = new PushSettings();
            this.pushSettings.remindPush = "0";
            this.pushSettings.campaignPush = "0";
        }

        // a stored "1" means the switch is off
        remindSwitch.setChecked(pushSettings.remindPush.equals("1") == false);
        campaignSwitch.setChecked(pushSettings.campaignPush.equals("1") == false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Before the settings have arrived there is nothing to mirror; their arrival sets both
        // switches.
        if (this.pushSettings == null) {
            return;
        }

        // "0" means on. Unchecked is stored as "1", meaning off.
        String enableStatusString = "0";

        switch (buttonView.getId()) {
            case R.id.remind_notification_switch: {
                // Recorded before the skip check, so a failed update always reverts the switch the
                // user touched.
                this.lastToggledSwitchId = R.id.remind_notification_switch;

                // Once loaded, pushSettings is updated even when nothing is sent, so it mirrors
                // the switches.
                this.pushSettings.remindPush = (isChecked == false ? "1" : enableStatusString);

                // skip sending while loading or reverting
                if (this.ignoreSwitchEvents == true || this.revertingSwitch == true) {
                    break;
                }
                // Sends both values, not just the one that changed.
                pushSettingsStore.updateSettings(registerPushCallback, this.pushSettings);
            }
            break;

            case R.id.campaign_notification_switch: {
                this.lastToggledSwitchId = R.id.campaign_notification_switch;
                this.pushSettings.campaignPush = (isChecked == false ? "1" : enableStatusString);

                // skip sending while loading or reverting
                if (this.ignoreSwitchEvents == true || this.revertingSwitch == true) {
                    break;
                }
                pushSettingsStore.updateSettings(registerPushCallback, this.pushSettings);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultIntent = new Intent();
        // The activity reports UN_SET unless something later replaces this result.
        getActivity().setResult(MainActivity.ResultCode.UN_SET.getResult(), resultIntent);

        pushSettingsStore = new PushSettingsStore(getContext());

        // set up the API requests
        listLoader = new GiftListRequest(getContext());
        listLoader.listener = this.subscriptionsCallback;
        apiClient = new AccountFlowManager(getContext());

        // now set up pinpoint
        Context context = getContext();
        // The AWS client, Pinpoint manager and FCM token request are set up only the first time.
        if (pinpointManager == null) {
            final AWSConfiguration awsConfig = new AWSConfiguration(context);
            AWSMobileClient.getInstance().initialize(context, awsConfig, new AwsInitCallback(this));

            // create the manager for Pinpoint
            PinpointConfiguration pinpointConfig = new PinpointConfiguration(context, AWSMobileClient.getInstance(), awsConfig);
            pinpointConfig.withAppLevelOptOutProvider(new PushOptOutProvider(this.getContext()));
            Utils.applyDeviceLocale(getContext());

            pinpointManager = new PinpointManager(pinpointConfig);

            Utils.applySavedLanguage(getContext());

            // request the current FCM token
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new FcmTokenListener(this));
        }

        // Runs on every onCreate, including when pinpointManager already existed. onDestroy later
        // calls stopSession() on this same session client.
        SessionClient sessionClient = pinpointManager.getSessionClient();
        synchronized (sessionClient) {
            sessionClient.executeStop();
            sessionClient.executeStart();
        }

        // set up the Cognito credentials provider in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                Regions regions = Regions.fromName(getString(R.string.pinpoint_regions));
                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getContext(),
                        getContext().getString(R.string.pinpoint_pool_id), regions);
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pinpointManager is always set by onCreate, so onDestroy can use it directly.
        pinpointManager.getSessionClient().stopSession();
    }

    @Override
    public void setUpToolbar() {
        resetToolbar();
        setToolbarTitle(getString(R.string.app_settings_title));
        updateToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.app_settings_fragment, container, false);

        remindSwitch = fragmentView.findViewById(R.id.remind_notification_switch);
        campaignSwitch = fragmentView.findViewById(R.id.campaign_notification_switch);
        langAreaBottomLine = fragmentView.findViewById(R.id.lang_area_bottom_line);
        restoreAccountArea = fragmentView.findViewById(R.id.restore_account_area);
        langArea = fragmentView.findViewById(R.id.lang_area);
        deleteAccountArea = fragmentView.findViewById(R.id.delete_account_area);

        // If the number of locales is one, set Language Selection invisible
        if (getContext() != null && Utils.getAppLocales(getContext()).size() == 1) {
            langArea.setVisibility(View.GONE);
            langAreaBottomLine.setVisibility(View.GONE);
        }

        // switch changes are not sent until the settings are loaded
        this.ignoreSwitchEvents = true;
        // A revert left unfinished by an earlier view must not block sending.
        this.revertingSwitch = false;

        // The back button belongs to the activity layout.
        getActivity().findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before fetchSettings, and ignoreSwitchEvents, already true, keeps
        // the first refresh from being sent.
        remindSwitch.setOnCheckedChangeListener(this);
        campaignSwitch.setOnCheckedChangeListener(this);
        restoreAccountArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new RestoreIDFragment());
            }
        });
        langArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the language screen opens.
                AnalyticsEvent eventAction = new AnalyticsEvent();
                eventAction.actionValue = getString(R.string.action_value_hmenu_choose_language);
                new AnalyticsTracker(getContext()).sendEvent(getString(R.string.action_menu_tap), eventAction);

                showFragment(
                    new LangSettingsFragment()
                );
            }
        });
        deleteAccountArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new AccountDeleteFragment());
            }
        });
        // retrieve the push settings
        pushSettingsStore.fetchSettings(pushSettingsCallback);
    }
}
