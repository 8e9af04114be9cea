/*
 * A listener for a paged-list request that calls TopFragment.retryNavigation on the held fragment
 * on success, on failure and on error alike, so neither the response body nor the code affects
 * what follows.
 */
package app.top.callbacks;

import app.api.request.PagedListRequest;
import net.velnebex.passport.android.view.fragment.top.TopFragment;

import org.json.JSONObject;

public class TopLoadCallback implements PagedListRequest.PagedListListener {

    public final TopFragment fragment;

    public TopLoadCallback(TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        TopFragment.retryNavigation(fragment);
    }

    @Override
    public void onFailure(PagedListRequest<?> request) {
        TopFragment.retryNavigation(fragment);
    }

    @Override
    public void onError(int responseCode) {
        TopFragment.retryNavigation(fragment);
    }

}
