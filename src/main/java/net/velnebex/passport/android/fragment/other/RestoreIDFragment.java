package net.velnebex.passport.android.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.request.AccountFlowManager;
import app.ui.action.RestoreIdResultCallback;
import app.ui.action.RestoreIdSimpleCallback;

import net.velnebex.passport.android.LineLoginActivity;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.RestoreOnlyDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Restoring a membership on this device (the side menu's "restore" entry, app settings): by its
 * passport ID (barcode number) and PIN, through the LINE account linked to it (the ID, when
 * entered, is tried next if the LINE account finds none), or by another method of the restore-only
 * dialog. A restore ends with the success alert; its button closes the screen with result 410.
 */
public class RestoreIDFragment extends MujiBaseFragment
        implements AlertDialogFragment.AlertResultListener, RestoreOnlyDialogFragment.OnRestoreListener {

    public static final int REQUEST_LINE_LOGIN = 200;

    public View rootView;
    public EditText idInput;
    public EditText pinInput;
    public boolean processing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_restore_id, container, false);
        idInput = rootView.findViewById(R.id.restore_id_input);
        pinInput = rootView.findViewById(R.id.restore_id_pin_input);
        rootView.findViewById(R.id.restore_id_button).setOnClickListener(v -> {
            setProcessing(this, true);
            AccountFlowManager session = new AccountFlowManager(getActivity());
            session.restoreById(idInput.getText().toString(), pinInput.getText().toString(),
                    idRestoreCallback(session));
        });
        rootView.findViewById(R.id.restore_line_button).setOnClickListener(v -> {
            setProcessing(this, true);
            startActivityForResult(new Intent(getContext(), LineLoginActivity.class)
                    .putExtra("loginType", LineLoginActivity.LoginType.RESTORE), REQUEST_LINE_LOGIN);
        });
        rootView.findViewById(R.id.restore_other_button).setOnClickListener(v -> {
            RestoreOnlyDialogFragment dialog = new RestoreOnlyDialogFragment();
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "RestoreOnlyDialogFragment");
        });
        return rootView;
    }

    @Override
    public void setupHeader() {
        closeMenu();
        setHeaderTitle(getString(R.string.restore_id_title));
        showBackButton();
    }

    /** The LINE login: its member id (mid) restores the account linked to it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LINE_LOGIN) {
            return;
        }
        String mid = data == null ? null : data.getStringExtra("mid");
        if (resultCode == Activity.RESULT_OK && mid != null) {
            String barcode = idInput.getText().length() > 0 ? idInput.getText().toString() : null;
            AccountFlowManager session = new AccountFlowManager(getActivity());
            session.restoreSns("line", mid, new RestoreIdResultCallback(this, session, barcode));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setProcessing(this, false);
        } else {
            showFailureAlert(this, getString(R.string.restore_error), getString(R.string.restore_error_description));
            setProcessing(this, false);
        }
    }

    /** The member is about to change: what belongs to the previous one is forgotten. */
    public static void prepareRestore(RestoreIDFragment fragment) {
        fragment.clearCachedState();
    }

    public static void prepareSimpleRestore(RestoreIDFragment fragment) {
        prepareRestore(fragment);
    }

    public static void setProcessing(RestoreIDFragment fragment, boolean processing) {
        fragment.processing = processing;
        fragment.setLoading(processing);
    }

    /** Shows the progress and keeps the buttons from a second restore while one is under way. */
    public void setLoading(boolean loading) {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.restore_id_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        for (int id : new int[] {R.id.restore_id_button, R.id.restore_line_button, R.id.restore_other_button}) {
            rootView.findViewById(id).setEnabled(!loading);
        }
    }

    public static void showResponseErrorAlert(RestoreIDFragment fragment, String title, String message) {
        AlertDialogFragment.newInstanceWithTitle(fragment, 3, title, message).showDialog(fragment.getParentFragmentManager());
    }

    public static void showSimpleResponseErrorAlert(RestoreIDFragment fragment, String title, String message) {
        showResponseErrorAlert(fragment, title, message);
    }

    public static void showFailureAlert(RestoreIDFragment fragment, String title, String message) {
        showResponseErrorAlert(fragment, title, message);
    }

    public static void showSimpleFailureAlert(RestoreIDFragment fragment, String title, String message) {
        showResponseErrorAlert(fragment, title, message);
    }

    /** The ID button's restore: 201 to 203 show the passport ID's messages, as the restore-only dialog's barcode method does. */
    private RestoreIdSimpleCallback idRestoreCallback(AccountFlowManager session) {
        return new RestoreIdSimpleCallback(this, session) {
            @Override
            public void onError(int errCode) {
                if (errCode < 201 || errCode > 203) {
                    super.onError(errCode);
                    return;
                }
                int[][] texts = {
                        {R.string.restore_failed_id_error, R.string.restore_failed_id_error_description},
                        {R.string.restore_invalid_id_error, R.string.restore_invalid_id_error_description},
                        {R.string.restore_resigned_id_error, R.string.restore_resigned_id_error_description}};
                int[] text = texts[errCode - 201];
                showResponseErrorAlert(RestoreIDFragment.this, getString(text[0]), getString(text[1]));
                setProcessing(RestoreIDFragment.this, false);
            }
        };
    }

    /** The LINE account found no member: restores by the passport ID and PIN entered instead. */
    public static void retryWithBarcode(RestoreIDFragment fragment, AccountFlowManager session, String barcode) {
        session.restoreById(barcode, fragment.pinInput.getText().toString(), new RestoreIdSimpleCallback(fragment, session));
    }

    /** The restore-only dialog restored an account and logged it in. */
    @Override
    public void onRestoreOnlyConfirmed() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(this, 1, getString(R.string.restore_success));
        dialog.setCancelable(false);
        dialog.showDialog(getParentFragmentManager());
    }

    /** Request 1 is the success alert: the screen closes with result 410. */
    @Override
    public void onAlertButtonClick(int requestCode, int which) {
        if (requestCode == 1 && getActivity() != null) {
            getActivity().setResult(410, new Intent());
            getActivity().finish();
        }
    }
}
