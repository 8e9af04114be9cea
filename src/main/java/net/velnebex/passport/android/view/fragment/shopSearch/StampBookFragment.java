/*
 * Shows the stamp book layout and sets up the shared header: shown, titled from a string resource,
 * then refreshed. The layout is inflated with attachToRoot false because the fragment system adds
 * the returned view to the container itself.
 */
package net.velnebex.passport.android.view.fragment.shopSearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The stamp book, opened from the shop search.
 */
public class StampBookFragment extends MujiBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stamp_book_fragment, container, false);
    }

    @Override
    public void setupHeader() {
        showHeader();
        setHeaderTitle(getString(R.string.stamp_book_title));
        refreshHeader();
    }
}
