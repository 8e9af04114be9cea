package app.api.request;

import android.content.Context;

/**
 * Removes products (item_list: JAN codes joined with commas) from the member's favourites.
 */
public class FavoriteDeleteRequest extends BaseRequest {

    public FavoriteDeleteRequest(Context context) {
        super(context);
    }
}
