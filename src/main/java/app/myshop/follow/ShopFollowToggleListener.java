/*
 * Writes a follow toggle's current state into the adapter's checkedStates, under the shop code at
 * the position bound to this listener.
 */
package app.myshop.follow;

import android.widget.CompoundButton;

public class ShopFollowToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ShopFollowAdapter adapter;
    public final ShopFollowAdapter.ShopViewHolder holder;
    /**
     * The position is captured at bind time, so it points at the right shop only while shops stays
     * unchanged until the next bind.
     */
    public final int position;

    public ShopFollowToggleListener(ShopFollowAdapter shopFollowAdapter, ShopFollowAdapter.ShopViewHolder shopViewHolder, int position) {
        this.adapter = shopFollowAdapter;
        this.holder = shopViewHolder;
        this.position = position;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.checkedStates.put(this.adapter.shops.get(this.position).shopCode, Boolean.valueOf(this.holder.followToggle.isChecked()));
    }
}
