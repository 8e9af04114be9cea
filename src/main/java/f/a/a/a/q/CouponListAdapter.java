/*
 * Lays out the coupon list for a RecyclerView. getItemViewType folds every position from 2 on into
 * a single coupon type. onCreateViewHolder picks the layout by that type, and onBindViewHolder
 * fills the row by position. The lead and heading texts come from string resources, and each later
 * row shows the Gift at the same index. The listener is stored but not called here.
 */
package f.a.a.a.q;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api.model.Gift;
import f.a.a.a.a0.e.b.CouponItemListener;
import net.velnebex.passport.android.vn.R;

/**
 * Rows of the coupon list: row 0 the lead text, row 1 the heading, then one row per coupon (its
 * name, period and description).
 */
public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row positions and view types share these values. Rows 0 and 1 are fixed, and 2 stands for
     * every coupon row.
     */
    public static final int ROW_LEAD = 0;
    public static final int ROW_HEADING = 1;
    public static final int ROW_COUPON = 2;

    public final Context context;
    public final List<Gift> items;
    public final CouponItemListener listener;

    public CouponListAdapter(Context context, List<Gift> items, CouponItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count equals items.size(), and the lead and heading rows count among it.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own type. Any later position maps to ROW_COUPON, so
        // position 7 gives type 2.
        return position < ROW_COUPON ? position : ROW_COUPON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 share the header layout. They differ only in the text onBindViewHolder
        // puts into coupon_header_text.
        int layout = viewType == ROW_COUPON ? R.layout.item_coupon : R.layout.item_coupon_header;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        if (position == ROW_LEAD) {
            ((TextView) row.findViewById(R.id.coupon_header_text)).setText(R.string.coupon_list_lead);
        } else if (position == ROW_HEADING) {
            ((TextView) row.findViewById(R.id.coupon_header_text)).setText(R.string.coupon_list_heading);
        } else {
            // items is indexed by the row position itself. Position is below getItemCount, which
            // is items.size(), so the index is in range.
            Gift coupon = items.get(position);
            ((TextView) row.findViewById(R.id.coupon_name)).setText(coupon.giftName);
            ((TextView) row.findViewById(R.id.coupon_period)).setText(
                    context.getString(R.string.coupon_period, coupon.startDate, coupon.endDate));
            ((TextView) row.findViewById(R.id.coupon_description)).setText(coupon.description);
        }
    }
}
