package lib.app.core.common.request;

import android.app.Activity;

import app.api.request.AccountFlowManager;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import lib.app.core.common.model.Account;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Fetches the member's card (account info). Each answer is kept, so the card can be shown from
 * the last one while offline.
 */
public class AccountRequest {

    private final Activity activity;
    private final AccountFlowManager flow;

    public AccountRequest(Activity activity) {
        this.activity = activity;
        this.flow = new AccountFlowManager(activity);
    }

    public void fetch(RequestListener listener, boolean forceRefresh) {
        flow.fetchAccount(listener, forceRefresh);
    }

    /** The card of the last answer kept, or null when there is none. */
    public Account getCachedAccount() {
        String url = Utils.buildApiUrl(activity.getString(R.string.url_corporate_domain), activity.getString(R.string.api_get_account_info));
        JSONObject json = flow.readCachedJson(flow.getCacheFilePath(url, new ParamsBuilder(activity).build()));
        return json == null ? null : new Account(json);
    }

    public void cancel() {
        flow.cancel();
    }
}
