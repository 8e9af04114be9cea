/*
 * Fetches the "hemming_setting_list" array through PagedListRequest, building one HemmingSetting
 * per entry from base parameters only; no listener is set here, so one must be assigned before
 * loadNextPage.
 */
package app.api.request;

import android.content.Context;

import app.api.http.RequestParams;
import app.api.model.HemmingSetting;
import app.api.model.ListItem;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import net.velnebex.passport.android.vn.R;

public class HemmingSettingRequest extends PagedListRequest<HemmingSetting> {
    /**
     * Called from the base constructor, where only this.context is ready.
     */
    @Override
    public RequestParams createParams() {
        return new ParamsBuilder(this.context).build();
    }

    public HemmingSettingRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_get_hemming_setting_list));
    }

    @Override
    public ListItem createItem() {
        return new HemmingSetting();
    }

    @Override
    public String getJsonKey() {
        return "hemming_setting_list";
    }
}
