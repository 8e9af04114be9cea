/*
 * Lists shops as rows that show each shop's name and a check-in button. Binding hides the row's
 * loading overlay. A click on the button finds the enclosing ShopSearchFragment from the clicked
 * view and asks it to show loading on that row. It then passes a StampShop built from the shop, a
 * new ImageView and the shop itself to the fragment's loadShopImage. The adapter keeps no
 * reference to the fragment, so the fragment is looked up again on every click.
 */
package app.view.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.StampShop;
import app.ui.BaseClickListener;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The shops within check-in distance. A row's check-in button checks in at the shop: the row shows
 * loading while the shop's stamp is loaded, then the shop search plays the stamp animation.
 */
public class CheckInShopAdapter extends RecyclerView.Adapter<CheckInShopAdapter.ViewHolder> {

    /** Listener type of the rows; it has no members. */
    public interface ShopItemListener {
    }

    public final Context context;
    /**
     * The backing list is read on every count and bind, so a change to it shows only after the
     * adapter is notified.
     */
    public final List<Shop> shops;
    public final ShopCheckListener shopCheckListener;
    public final RecommendShopListener recommendShopListener;
    public final ShopItemListener shopItemListener;

    public CheckInShopAdapter(Context context, List<Shop> shops, ShopCheckListener shopCheckListener,
                              RecommendShopListener recommendShopListener, ShopItemListener shopItemListener) {
        this.context = context;
        this.shops = shops;
        this.shopCheckListener = shopCheckListener;
        this.recommendShopListener = recommendShopListener;
        this.shopItemListener = shopItemListener;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.check_in_shop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Shop shop = shops.get(position);
        holder.name.setText(shop.name);
        // A recycled holder may still show the overlay from an earlier click, so each bind clears
        // it. The notifyDataSetChanged in ShopImageLoadCallback rebinds the rows, and this line is
        // what clears their loading state.
        holder.itemView.findViewById(R.id.trans_loading).setVisibility(View.GONE);
        holder.checkInButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // findFragment walks up from the view to the fragment that hosts it. This works
                // only while the list sits inside a ShopSearchFragment; otherwise the lookup or
                // the assignment throws.
                ShopSearchFragment fragment = FragmentManager.findFragment(view);
                ShopSearchFragment.setViewLoading(fragment, holder.itemView, true);
                // The ImageView is built from the adapter's context and is never attached to this
                // row.
                ShopSearchFragment.loadShopImage(fragment, new StampShop(shop), new ImageView(context), shop);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final View checkInButton;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.check_in_shop_name);
            checkInButton = view.findViewById(R.id.check_in_shop_button);
        }
    }
}
