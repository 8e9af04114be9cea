package net.velnebex.passport.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import app.api.request.AccountFlowManager;
import app.api.request.ParamsFactory;
import app.restore.callback.RestoreOnlyCallback;

import net.velnebex.passport.android.vn.R;

/**
 * Restores an account without setting up a new one, by the chosen method: passport ID and PIN,
 * net-store mail and password, or membership card number and birthday (yyyyMMdd). The host (the
 * activity, else the target fragment) is told when the restore is done.
 */
public class RestoreOnlyDialogFragment extends DialogFragment {

    public interface OnRestoreListener {
        void onRestoreOnlyConfirmed();
    }

    public AccountFlowManager accountManager;
    public View restoreButton;
    public ParamsFactory.RestoreMethod restoreMethod = ParamsFactory.RestoreMethod.BARCODE;
    public boolean processing;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_restore_only, container, false);
        accountManager = new AccountFlowManager(requireContext());
        restoreButton = rootView.findViewById(R.id.restore_only_button);
        RadioGroup methods = rootView.findViewById(R.id.restore_only_methods);
        methods.setOnCheckedChangeListener((group, checkedId) -> restoreMethod =
                checkedId == R.id.restore_only_mail ? ParamsFactory.RestoreMethod.MAIL
                        : checkedId == R.id.restore_only_card ? ParamsFactory.RestoreMethod.CARD
                        : ParamsFactory.RestoreMethod.BARCODE);
        restoreButton.setOnClickListener(v -> {
            setProcessing(this, true);
            restoreButton.setEnabled(false);
            accountManager.restore(restoreMethod,
                    ((EditText) rootView.findViewById(R.id.restore_only_id)).getText().toString(),
                    ((EditText) rootView.findViewById(R.id.restore_only_password)).getText().toString(),
                    new RestoreOnlyCallback(this));
        });
        return rootView;
    }

    /** While a restore is under way the dialog can't be cancelled and shows its progress. */
    public static void setProcessing(RestoreOnlyDialogFragment fragment, boolean processing) {
        fragment.processing = processing;
        fragment.setCancelable(!processing);
        if (fragment.rootView != null) {
            fragment.rootView.findViewById(R.id.restore_only_loading).setVisibility(processing ? View.VISIBLE : View.GONE);
        }
    }

    /** Ends the restore: the dialog closes and the host goes on. */
    public static void finishRestore(RestoreOnlyDialogFragment fragment) {
        setProcessing(fragment, false);
        if (fragment.getActivity() instanceof OnRestoreListener) {
            ((OnRestoreListener) fragment.getActivity()).onRestoreOnlyConfirmed();
        } else if (fragment.getTargetFragment() instanceof OnRestoreListener) {
            ((OnRestoreListener) fragment.getTargetFragment()).onRestoreOnlyConfirmed();
        }
        fragment.dismissAllowingStateLoss();
    }
}
