/*
 * Finds the row's list, label and more button once, when the holder is made, so binding reuses
 * them instead of searching the layout each time.
 */
package app.client.mobile.core.ui.holder.myshop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

/** A labelled My Shop row with a more button and a list. */
public class GrandchildRecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public TextView label;
    public View moreButton;

    public GrandchildRecyclerViewHolder(View view) {
        super(view);
        // Each field is null if the view lacks the matching id.
        recyclerView = view.findViewById(R.id.my_shop_grandchild_recycler_view);
        label = view.findViewById(R.id.my_shop_grandchild_label);
        moreButton = view.findViewById(R.id.my_shop_grandchild_more);
    }
}
