/*
 * Connects the nearby shop search to the membership card screen. A successful page makes the
 * fragment refresh its shops. Errors and failures are ignored.
 */
package lib.app.core.common.ui.screen.card;

import app.api.request.PagedListRequest;
import net.velnebex.passport.android.view.fragment.membershipcard.MembershipCardFragment;

import org.json.JSONObject;

/**
 * Hands the card screen the shops its nearby search found.
 */
public class ShopSearchListener implements PagedListRequest.PagedListListener {

    private final MembershipCardFragment fragment;

    public ShopSearchListener(MembershipCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The JSON is not read. The fragment takes the shops from its own search.
        MembershipCardFragment.refreshShops(fragment);
    }

    /**
     * After an error or a failure the shops already shown stay as they are.
     */
    @Override
    public void onError(int statusCode) {
    }

    @Override
    public void onFailure(PagedListRequest<?> request) {
    }
}
