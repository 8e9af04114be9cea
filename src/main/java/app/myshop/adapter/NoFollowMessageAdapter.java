/*
 * Shows a single message row that offers a shop search button to users who follow no shop. Each
 * bind sets the button's visibility from the app config and the follow list. It then attaches a
 * SearchClickListener, which opens the shop search through listener.
 */
package app.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.client.mobile.core.ui.holder.myshop.NoFollowShopMessageViewHolder;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.vn.R;

public class NoFollowMessageAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Only the size of this list is read, and it must not be null.
     */
    public List<String> follows;
    public ShopSearchNavigator listener;

    @Override
    public int getItemCount() {
        return 1;
    }

    public NoFollowMessageAdapter(Context context, List<String> followNums, ShopSearchNavigator listener) {
        this.context = context;
        this.follows = followNums;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NoFollowShopMessageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.no_follow_shop_message, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // For example, two followed shops hide the button; zero followed shops show it unless
        // isStoreNotOpenYet is true.
        NoFollowShopMessageViewHolder holder = (NoFollowShopMessageViewHolder) viewHolder;
        // The button shows only with no followed shops, and never while the store is not open yet.
        if (MujiApplication.appConfig.isStoreNotOpenYet || this.follows.size() != 0) {
            holder.searchButton.setVisibility(View.GONE);
        } else {
            holder.searchButton.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the button is hidden, so a later change of visibility
        // alone makes the button tappable.
        holder.searchButton.setOnClickListener(new SearchClickListener(this));
    }
}
