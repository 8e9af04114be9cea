package app.client.mobile.core.ui.holder.myshop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

/** The My Shop message shown with no followed shop, with its shop search button. */
public class NoFollowShopMessageViewHolder extends RecyclerView.ViewHolder {

    public View searchButton;

    public NoFollowShopMessageViewHolder(View view) {
        super(view);
        searchButton = view.findViewById(R.id.no_follow_shop_search_button);
    }
}
