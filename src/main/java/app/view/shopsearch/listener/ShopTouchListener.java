package app.view.shopsearch.listener;

import android.view.MotionEvent;
import android.view.View;

import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * A touch on the dimming layer ends the search input: the field loses the focus, the keyboard
 * closes and the layer goes.
 */
public class ShopTouchListener implements View.OnTouchListener {

    public final ShopSearchFragment fragment;

    public ShopTouchListener(ShopSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.searchView.clearFocus();
        ShopSearchFragment.closeSearchKeyboard(fragment);
        fragment.backgroundLayout.setVisibility(View.GONE);
        return true;
    }
}
