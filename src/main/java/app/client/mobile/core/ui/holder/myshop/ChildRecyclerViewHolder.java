/*
 * Keeps the row's nested list, found once when the holder is made, so binding does not search the
 * layout again.
 */
package app.client.mobile.core.ui.holder.myshop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

/** A My Shop row holding its own list. */
public class ChildRecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public ChildRecyclerViewHolder(View view) {
        super(view);
        // Null if the view lacks this id.
        recyclerView = view.findViewById(R.id.my_shop_child_recycler_view);
    }
}
