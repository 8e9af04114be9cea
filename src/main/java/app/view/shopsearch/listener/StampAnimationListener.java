/*
 * Cleans up after the stamp animation ends. It removes the stamp image from the overlay layout,
 * makes the overlay non-clickable and clears its background. It then records the shop as the
 * fragment's selected shop and, for a shop not yet followed, shows a dialog offering to follow it.
 * Start and repeat events are ignored.
 */
package app.view.shopsearch.listener;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.view.fragment.shopSearch.CheckInShopFollowDialogFragment;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * The end of the stamp animation: the stamp and the overlay go, and the member is asked whether to
 * follow the checked-in shop (unless it is followed already).
 */
public class StampAnimationListener implements Animation.AnimationListener {

    public final ShopSearchFragment fragment;
    public final RelativeLayout overView;
    public final ImageView imageView;
    public final Shop shop;

    public StampAnimationListener(ShopSearchFragment fragment, RelativeLayout overView, ImageView imageView, Shop shop) {
        this.fragment = fragment;
        this.overView = overView;
        this.imageView = imageView;
        this.shop = shop;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cleanup is posted so that it runs after the current draw pass. onAnimationEnd can be
        // dispatched while the parent is still drawing its children, and removing a child at that
        // point can disturb the draw.
        overView.post(new Runnable() {
            @Override
            public void run() {
                overView.removeView(imageView);
                overView.setClickable(false);
                overView.setBackground(null);
                // The overlay is cleared before this check, so the stamp never stays on screen
                // even when the fragment has gone. Only the selected shop and the dialog need an
                // added fragment, because getParentFragmentManager throws when it is not attached.
                if (!fragment.isAdded()) {
                    return;
                }
                // The shop is recorded even when it is already followed and no dialog is shown.
                fragment.selectedShop = shop;
                if (!shop.followed) {
                    CheckInShopFollowDialogFragment.newInstance(shop.name, fragment.followDialogListener)
                            .showDialog(fragment.getParentFragmentManager());
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
