/*
 * Once a stamp bitmap arrives, refreshes the fragment's check-in list and starts the stamp
 * animation. The animation gets the stamp, image view and shop that were fixed at construction.
 * Nothing happens if the fragment is no longer added.
 */
package app.view.shopsearch.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.client.mobile.core.image.ImageLoader;
import app.model.StampShop;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * The stamp image of a check-in is loaded: the check-in rows stop loading and the stamp animation
 * plays.
 */
public class ShopImageLoadCallback implements ImageLoader.BitmapCallback {

    public final ShopSearchFragment fragment;
    public final StampShop stamp;
    public final ImageView imageView;
    public final Shop shop;

    public ShopImageLoadCallback(ShopSearchFragment fragment, StampShop stamp, ImageView imageView, Shop shop) {
        this.fragment = fragment;
        this.stamp = stamp;
        this.imageView = imageView;
        this.shop = shop;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.checkInRecycler.getAdapter() != null) {
            // This rebinds every check-in row, and CheckInShopAdapter's bind hides each row's
            // loading overlay. That rebind is what ends the loading shown since the click. The
            // null check covers a list that has no adapter set.
            fragment.checkInRecycler.getAdapter().notifyDataSetChanged();
        }
        ShopSearchFragment.showStampAnimation(fragment, stamp, bitmap, imageView, shop);
    }
}
