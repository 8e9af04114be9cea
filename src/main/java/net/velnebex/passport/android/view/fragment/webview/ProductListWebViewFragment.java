/*
 * Reuses the list screen's link routing and back handling, with a toolbar that shows a back button
 * and title.
 */
package net.velnebex.passport.android.view.fragment.webview;

public class ProductListWebViewFragment extends OtherListWebViewFragment {
    @Override
    public void setupToolbar() {
        resetToolbar();
        showBackButton();
        showToolbarTitle();
    }
}
