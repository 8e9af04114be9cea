package app.view.shopsearch.listener;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * While the search field has the focus the dimming layer covers the screen; it goes with the focus.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {

    public final ShopSearchFragment fragment;
    public final SearchView searchView;

    public SearchFocusListener(ShopSearchFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.backgroundLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
