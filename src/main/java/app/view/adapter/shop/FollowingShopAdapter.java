/*
 * Shows one row per FavoriteStore, setting only the row's name text. Nothing here handles clicks
 * or changes the list.
 */
package app.view.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.velnebex.passport.android.model.FavoriteStore;
import net.velnebex.passport.android.vn.R;

/**
 * The strip of the shops the member follows: one card per shop with its name.
 */
public class FollowingShopAdapter extends RecyclerView.Adapter<FollowingShopAdapter.ViewHolder> {

    public final Context context;
    /**
     * This is the caller's list as passed in, and both the count and each bind read it directly. A
     * null list fails on the first getItemCount call.
     */
    public final List<FavoriteStore> stores;

    public FollowingShopAdapter(Context context, List<FavoriteStore> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params are read against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.following_shop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(stores.get(position).name);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.following_shop_name);
        }
    }
}
