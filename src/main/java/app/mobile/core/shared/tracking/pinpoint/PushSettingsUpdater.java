/*
 * Sets the member number, stage, gift ids and both opt-ins as attributes on the push manager's
 * targeting client, then sends the profile in one call at the end.
 */
package app.mobile.core.shared.tracking.pinpoint;

import android.content.Context;
import android.preference.PreferenceManager;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.model.Gift;
import app.core.common.base.model.ApiResponse;

/**
 * Brings the push endpoint's profile up to date: the member, the account's stage, the member's
 * gifts and the two push opt-ins.
 */
public class PushSettingsUpdater {

    public void updateEndpoint(Context context, PinpointManager pinpointManager, ApiResponse account,
                               List<Gift> gifts, boolean remindOn, boolean campaignOn) {
        TargetingClient endpoint = pinpointManager.getTargetingClient();
        // With no saved barcodeNo the user id is an empty string, not null.
        endpoint.userId = PreferenceManager.getDefaultSharedPreferences(context).getString("barcodeNo", "");
        // A null account sets no stageCode attribute.
        if (account != null) {
            endpoint.addAttribute("stageCode", Collections.singletonList(account.stageCode));
        }
        // A null gift list still sends an empty giftIds list.
        List<String> giftIds = new ArrayList<>();
        if (gifts != null) {
            for (Gift gift : gifts) {
                giftIds.add(gift.giftId);
            }
        }
        endpoint.addAttribute("giftIds", giftIds);
        // The flags go as text: remindOn true gives the list ["true"].
        endpoint.addAttribute("remindPush", Collections.singletonList(String.valueOf(remindOn)));
        endpoint.addAttribute("campaignPush", Collections.singletonList(String.valueOf(campaignOn)));
        endpoint.updateEndpointProfile();
    }
}
