/*
 * Supplies the single footer row for the bottom section of the MyShop list. getItemCount is fixed
 * at one, so exactly one FooterViewHolder is created and bound. MyShopAdapter installs a new
 * instance each time it binds its bottom section.
 */
package app.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.client.mobile.core.ui.holder.myshop.FooterViewHolder;
import net.velnebex.passport.android.vn.R;

public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public FooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FooterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.bottom_footer_view, viewGroup, false));
    }

    /**
     * Binding sets the footer visible, whatever visibility the inflated layout declared for it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((FooterViewHolder) viewHolder).footer.setVisibility(View.VISIBLE);
    }
}
