/*
 * Lists shops, each with a follow toggle, and keeps each toggle's state in checkedStates under the
 * shop code. Each bind first makes sure the shop has an entry in the map, then shows its name. It
 * then attaches a ShopFollowToggleListener for that position before setting the toggle, so the
 * listener writes any change back into the map.
 */
package app.myshop.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.vn.R;

public class ShopFollowAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Shop> shops = new ArrayList<>();
    /**
     * Entries are keyed by shopCode in the order shops are first bound, so shops that share a code
     * share one entry.
     */
    public LinkedHashMap<String, Boolean> checkedStates = new LinkedHashMap<>();

    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        public ToggleButton followToggle;
        public TextView shopName;

        public ShopViewHolder(View view) {
            super(view);
            this.shopName = (TextView) view.findViewById(R.id.store_follow_shop_name);
            this.followToggle = (ToggleButton) view.findViewById(R.id.store_follow_toggle_button);
        }
    }

    public ShopFollowAdapter(Context context, List<Shop> list) {
        this.context = context;
        // The caller's list replaces the initial empty list, so it must not be null.
        this.shops = list;
    }

    @Override
    public int getItemCount() {
        return this.shops.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShopViewHolder(LayoutInflater.from(this.context).inflate(R.layout.store_follow_nearby_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ShopViewHolder shopViewHolder = (ShopViewHolder) viewHolder;
        String shopCode = this.shops.get(position).shopCode;
        // For a code not yet in the map, get returns null, so this test adds false for each unseen
        // code and leaves existing values alone.
        if (!this.checkedStates.containsKey(shopCode) && this.checkedStates.get(shopCode) == null) {
            this.checkedStates.put(shopCode, false);
        }
        // Setting the new listener first also replaces the one left from the position this
        // recycled holder showed before, so that shop's entry is not overwritten.
        shopViewHolder.shopName.setText(this.shops.get(position).name);
        // The listener is attached before setChecked below. The toggle shows the stored state, or
        // on for a followed shop, which then also stores true in checkedStates.
        shopViewHolder.followToggle.setOnCheckedChangeListener(new ShopFollowToggleListener(this, shopViewHolder, position));
        shopViewHolder.followToggle.setChecked(this.shops.get(position).followed || this.checkedStates.get(shopCode));
    }
}
