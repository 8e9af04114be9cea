package net.velnebex.passport.android.fragment.common;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.http.CacheDirectories;
import app.api.request.AccountFlowManager;
import app.ui.listener.FinishCallback;
import app.ui.listener.FragmentClickListener;
import app.ui.listener.FragmentFinishCallback;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.NetworkAlertDialogFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Base of the app's screens. Each time a screen shows, the base calls its header hooks; the header
 * helpers act on the host activity's header (title, back and right buttons) where it has one.
 * Screens open further screens above themselves in the same container, on the back stack.
 */
public class MujiBaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        setupTheme();
        setupHeader();
        setUpToolbar();
        setupActionBar();
        setupToolbar();
        refreshHeader();
    }

    // Header hooks, called each time the screen shows.

    public void setupTheme() {
    }

    public void setupHeader() {
    }

    public void setUpToolbar() {
    }

    public void setupActionBar() {
    }

    public void setupToolbar() {
    }

    public void refreshHeader() {
    }

    /** The header's right button was tapped. */
    public void onButtonClick() {
    }

    /** Result of a screen opened with openFragmentForResult. */
    public void onLoginResult(int requestCode, int resultCode, Intent data) {
    }

    // Header helpers.

    private View headerView(int id) {
        return getActivity() == null ? null : getActivity().findViewById(id);
    }

    private void setHeaderVisible(int id, boolean visible) {
        View view = headerView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides the header's title and buttons. */
    public void resetToolbar() {
        setHeaderVisible(R.id.actionbar_main_title, false);
        clearActionBarButtons();
    }

    public void prepareActionBar() {
        resetToolbar();
    }

    public void initActionBar() {
        resetToolbar();
    }

    public void resetHeader() {
        resetToolbar();
    }

    public void setActionBarTitle(String title) {
        View view = headerView(R.id.actionbar_main_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
        showToolbarTitle();
    }

    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    public void setHeaderTitle(String title) {
        setActionBarTitle(title);
    }

    /** Shows the header with what the screen set up. */
    public void applyActionBar() {
        showHeader();
    }

    public void updateActionBar() {
        applyActionBar();
    }

    public void updateToolbar() {
        applyActionBar();
    }

    public void updateHeaderButtons() {
        applyActionBar();
    }

    public void clearActionBarButtons() {
        setHeaderVisible(R.id.buttonBack, false);
        setHeaderVisible(R.id.actionbar_right_button, false);
    }

    public void hideToolbar() {
        setHeaderVisible(R.id.header_bar, false);
    }

    public void showHeader() {
        setHeaderVisible(R.id.header_bar, true);
    }

    public void showToolbarTitle() {
        setHeaderVisible(R.id.actionbar_main_title, true);
    }

    /** Shows the right (share) button, whose tap goes to onButtonClick. */
    public void showShareButton() {
        View button = headerView(R.id.actionbar_right_button);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new FragmentClickListener(this));
        }
    }

    /** Shows the back button, which acts as the system back. */
    public void showBackButton() {
        View back = headerView(R.id.buttonBack);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(view -> requireActivity().onBackPressed());
        }
    }

    /** Closes the main screen's side menu, if this screen is on it. */
    public void closeMenu() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).closeSideMenu();
        }
    }

    // Navigation.

    /** Shows the screen above this one, in the same container; back returns here. */
    public void showFragment(Fragment fragment) {
        getParentFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
    }

    public void showFragment(Class<? extends Fragment> fragmentClass) {
        openFragment(fragmentClass, null);
    }

    public void pushFragment(Fragment fragment) {
        showFragment(fragment);
    }

    public void openFragment(Class<? extends Fragment> fragmentClass, android.os.Bundle args) {
        Fragment fragment = getParentFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /** Shows the screen; its result comes back to target.onLoginResult with requestCode. */
    public void openFragmentForResult(Fragment fragment, android.os.Bundle args, Fragment target, int requestCode) {
        fragment.setArguments(args);
        fragment.setTargetFragment(target, requestCode);
        showFragment(fragment);
    }

    /** Opens the screen as a modal (ModalActivity). */
    public void startFragment(Class<? extends Fragment> fragmentClass) {
        startActivity(new Intent(getContext(), ModalActivity.class).putExtra("fragmentClass", fragmentClass));
    }

    // Dialogs.

    public void showErrorDialog(String title, String message) {
        AlertDialogFragment.newInstanceWithTitleAndMessage(title, message).showDialog(getParentFragmentManager());
    }

    public void showErrorDialog(String message) {
        AlertDialogFragment.newInstanceWithMessage(message).showDialog(getParentFragmentManager());
    }

    public void showErrorMessage(String message) {
        showErrorDialog(message);
    }

    public void showMessage(String message) {
        showErrorDialog(message);
    }

    public void showAlert(String title, String message) {
        showErrorDialog(title, message);
    }

    /** A request to url failed: offers a retry, reported to this screen (retry id -100). */
    public void showNetworkErrorDialog(String url) {
        NetworkAlertDialogFragment.newInstance(this, url).show(getParentFragmentManager(), "NetworkAlertDialogFragment");
    }

    public void showApiError(String url) {
        showNetworkErrorDialog(url);
    }

    /** Shows the member's barcode enlarged, as wide as the screen, in a dialog. */
    public void showBarcode() {
        String barcodeNo = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("barcodeNo", "");
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * getResources().getDimensionPixelSize(R.dimen.barcode_image_height)
                / getResources().getDimensionPixelSize(R.dimen.barcode_image_width);
        android.widget.ImageView image = new android.widget.ImageView(requireContext());
        image.setImageBitmap(common.util.AppUtils.createBarcode(barcodeNo, width, height));
        new android.app.AlertDialog.Builder(requireContext()).setView(image).setPositiveButton(R.string.ok, null).show();
    }

    // State.

    /** Forgets what belongs to the member's web and API session: cookies and cached answers. */
    public void clearCachedState() {
        CookieManager.getInstance().removeAllCookies(null);
        CacheDirectories.clear(requireContext(), false);
    }

    public void cleanupOnPause() {
    }

    public void cancelRequests() {
    }

    public void refresh() {
    }

    /** True when no member is stored on this device. */
    public boolean isLoggedOut() {
        return TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("barcodeNo", ""));
    }

    /** True when the installed version is below the required one. */
    public boolean hasVersionUpRequest() {
        return MujiApplication.instance.isVersionUpRequired;
    }

    /** Fetches the account again; the listener hears when that has ended, whatever its outcome. */
    public void reloadUserData(AccountFlowManager.OnFinishListener listener) {
        new AccountFlowManager(requireContext()).fetchAccount(new FragmentFinishCallback(this, listener), true);
    }

    /** Logs the stored member in again; the listener hears when that has ended. */
    public void login(AccountFlowManager.OnFinishListener listener) {
        new AccountFlowManager(requireContext()).login(true, new FinishCallback(this, listener));
    }

    public static void notifyFinished(MujiBaseFragment fragment, AccountFlowManager.OnFinishListener listener) {
        listener.onFinish();
    }
}
