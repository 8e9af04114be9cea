/*
 * Shows the app's version name and two licence texts read from raw resources. If either raw read
 * fails, it shows an error alert and pops the back stack.
 */
package net.velnebex.passport.android.fragment.other;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import app.lib.core.base.util.RawResourceReader;

import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Version画面向けFragment
 */
public class VersionFragment extends MujiBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated through the activity's inflater with no parent, so the container argument is
		// not used.
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.settings_version, null);

		TextView version = (TextView) rootView.findViewById(R.id.app_version);

		// If the package is not found, the version view keeps the text from its layout.
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(
					getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);

			version.setText(getString(R.string.settings_version,
					pInfo.versionName));
		} catch (final PackageManager.NameNotFoundException e) {

		}

		// If either raw read fails, an error alert is shown and popBackStack() is called on the fragment
		// manager. The title may already be set when the licence read fails.
		try {
			String licenceTitle = RawResourceReader.readText(
					R.raw.licence_title, getContext());
			((TextView) rootView.findViewById(R.id.license_title))
					.setText(licenceTitle);

			String licence = RawResourceReader.readText(R.raw.license,
					getContext());
			((TextView) rootView.findViewById(R.id.license))
					.setText(licence);
		} catch (IOException e) {
			AlertDialogFragment dialog = AlertDialogFragment
					.newInstanceWithMessage(getResources()
							.getString(R.string.api_error_message_failed));
			dialog.showDialog(getFragmentManager());
			// Only the pop is guarded against a null fragment manager. The dialog above is shown
			// with whatever getFragmentManager() returns.
			if (getFragmentManager() != null) {
				getFragmentManager().popBackStack();
			}
		}

		return rootView;
	}

	@Override
	public void setupHeader() {
		// メニューを閉じる
		closeMenu();

		// タイトルを設定
		setHeaderTitle(getString(R.string.version_information_title));

		// 戻るボタンを表示
		showBackButton();

	}

	@Override
	public void onResume() {
		// Only calls super, so nothing on this screen is refreshed on resume.
		super.onResume();
	}
}
