/*
 * Shows the coupon list when the member has no coupons: the lead and heading rows stay as in
 * CouponListAdapter, and every later row shows a fixed empty message. It overrides only view
 * creation and binding. Row types and the row count come from the parent.
 */
package f.a.a.a.a0.e.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api.model.Gift;
import f.a.a.a.q.CouponListAdapter;
import net.velnebex.passport.android.vn.R;

/**
 * The coupon list with no coupons: the lead and heading rows, then the message that there are
 * none at row 2.
 */
public class EmptyCouponAdapter extends CouponListAdapter {

    public EmptyCouponAdapter(Context context, List<Gift> items, CouponItemListener listener) {
        super(context, items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 and 1 keep the parent's header layout. Only type 2 gets the empty-message
        // layout.
        if (viewType != ROW_COUPON) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_empty, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows from 2 on show only the inflated message. Nothing is bound to them, so items is not
        // read for those rows.
        if (position < ROW_COUPON) {
            super.onBindViewHolder(holder, position);
        }
    }
}
