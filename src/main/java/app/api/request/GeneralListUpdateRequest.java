/*
 * Reloads the same general master list as GeneralListRequest and, on success, records local
 * midnight of the current day as the time of the last fetch before passing the response on. Errors
 * and failures go unchanged to the caller's listener.
 */
package app.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import net.velnebex.passport.android.model.GeneralList;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class GeneralListUpdateRequest extends PagedListRequest<GeneralList> {

    public interface GeneralListUpdateListener {
        void onError(int status);

        void onFailure(PagedListRequest<?> request);

        void onSuccess(JSONObject json);
    }

    @Override
    public RequestParams createParams() {
        return new ParamsBuilder(this.context).build();
    }

    /**
     * The wrapped listener may be null; each callback checks it, and the timestamp is stored even
     * with no listener.
     */
    public GeneralListUpdateRequest(Context context, final GeneralListUpdateListener listener) {
        super(context);
        this.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onError(int status) {
                if (listener != null) {
                    listener.onError(status);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GeneralListUpdateRequest.this.context).edit();
                // Stored as epoch milliseconds in a string, so it must be parsed as a long to
                // compare; two fetches on the same day store the same value.
                String timestamp = String.valueOf(GeneralListUpdateRequest.getMidnightCalendar().getTimeInMillis());
                editor.putString("last_date_get_general_list", timestamp);
                // commit is synchronous, so the listener's onSuccess already sees the new value.
                editor.commit();
                if (listener != null) {
                    listener.onSuccess(json);
                }
            }

            @Override
            public void onFailure(PagedListRequest<?> request) {
                if (listener != null) {
                    listener.onFailure(request);
                }
            }
        };
    }

    /**
     * Any call that day, e.g. at 09:40 or 15:40, gives 00:00:00.000 of that day.
     */
    public static Calendar getMidnightCalendar() {
        // Uses the default time zone of Calendar.getInstance, so this is local midnight, not UTC.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight;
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
}
