package lib.app.core.common.model;

import app.core.common.base.model.ApiResponse;

import org.json.JSONObject;

/**
 * The member's card as the account-info API answers it: the mile total, the stage ("010" silver to
 * "040" diamond), whether the stage went up (stageUp 1) and the stage status.
 */
public class Account extends ApiResponse {

    public long mile;
    public int stageUp;
    public int stageStatus;

    public Account(JSONObject json) {
        super(json);
        mile = json == null ? 0 : json.optLong("mile", 0);
        stageUp = json == null ? 0 : json.optInt("stageUp", 0);
        stageStatus = json == null ? 0 : json.optInt("stageStatus", 0);
    }
}
