/*
 * Lists shops by name and shows a following label only on shops whose followed flag is set.
 * FavoriteStoreMarkCallback sets those flags from the member's favourites and then builds this
 * adapter. The label therefore reflects the flags at bind time, and flipping a flag later needs a
 * notify call before the row redraws.
 */
package app.view.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.vn.R;

/**
 * Shops to follow (the nearby and the recommended shops): the name, marked when the member follows
 * the shop.
 */
public class NearShopAdapter extends RecyclerView.Adapter<NearShopAdapter.ViewHolder> {

    /** Listener type of the rows' menu; it has no members. */
    public interface FollowShopMenuListener {
    }

    public final Context context;
    public final ModalActivity activity;
    /**
     * The shops are the caller's list and are read on every bind, not copied.
     */
    public final List<Shop> shops;
    public final FollowShopListener followShopListener;
    public final NearShopListener nearShopListener;
    public final FollowShopMenuListener followShopMenuListener;

    public NearShopAdapter(Context context, ModalActivity activity, List<Shop> shops, FollowShopListener followShopListener,
                           NearShopListener nearShopListener, FollowShopMenuListener followShopMenuListener) {
        this.context = context;
        this.activity = activity;
        this.shops = shops;
        this.followShopListener = followShopListener;
        this.nearShopListener = nearShopListener;
        this.followShopMenuListener = followShopMenuListener;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.near_shop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Shop shop = shops.get(position);
        holder.name.setText(shop.name);
        // The label uses GONE rather than INVISIBLE, so unfollowed rows leave no space for it.
        // Both branches are needed: a recycled holder may still show the label from a followed
        // shop.
        holder.following.setVisibility(shop.followed ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView following;

        public ViewHolder(View view) {
            super(view);
            // findViewById returns null when the id is missing from near_shop_item, and binding
            // would then throw.
            name = view.findViewById(R.id.near_shop_name);
            following = view.findViewById(R.id.near_shop_following);
        }
    }
}
