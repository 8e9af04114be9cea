/*
 * Shows a single ModalBaseFragment as a modal screen with its own back button, a progress view and
 * a fade and slide exit animation. The intent extras become the fragment's arguments. Back presses
 * pop the fragment's child back stack until one entry is left, then close the activity. Setting
 * backPressEnabled to false turns back handling off.
 */
package net.velnebex.passport.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.shared.base.ScreenActivity;

import net.velnebex.passport.android.fragment.common.ModalBaseFragment;
import net.velnebex.passport.android.vn.R;

public class ModalActivity extends ScreenActivity {

	/**
	 * When false, both the system back key and the on-screen back button do nothing.
	 */
	public boolean backPressEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_modal);

		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModalActivity.this.onBackPressed();
			}
		});

		// A recreated activity gets its modal fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}

		Fragment modalBaseFragment = new ModalBaseFragment();
		modalBaseFragment.setArguments(getIntent().getExtras());
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.content, modalBaseFragment, "ModalActivity");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so this exit animation takes the place of the default close
		// transition.
		this.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		if (backPressEnabled) {

			// Treats the first fragment in the manager as the modal. Example: with 3 child
			// entries, 3 - 1 = 2 > 0, so one entry is popped. With 1 entry the activity finishes,
			// so the first child screen is never popped on its own.
			Fragment topFragment = getSupportFragmentManager().getFragments().get(0);
			int backStackEntryCount = topFragment.getChildFragmentManager().getBackStackEntryCount();

			if (backStackEntryCount - 1 > 0) {
				topFragment.getChildFragmentManager().popBackStack();
			}
			else {
				finish(); // アクティビティ終了
			}
		}
	}

	public void setProgressVisible(boolean visible) {
		// Returns without doing anything when the layout has no mainProgressView.
		View mainProgressView = findViewById(R.id.mainProgressView);
		if (mainProgressView == null)
			return;

		mainProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public String getScreenName() {
		return "ModalActivity";
	}
}
