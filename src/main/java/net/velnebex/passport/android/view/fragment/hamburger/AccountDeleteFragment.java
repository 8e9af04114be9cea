/*
 * Lets the user delete their account after ticking an agreement box and confirming in a dialog.
 * When the view is created, it shows the host's progress indicator while account data is fetched,
 * and keeps either the live response or the cached copy. The delete button opens a confirmation
 * dialog, and its button press comes back through onAlertButtonClick, which starts the deletion
 * activity under request code 902. onActivityResult then either passes RESULT_ACCOUNT_DELETED up
 * and closes the host, or turns the reported API step and status code into an error dialog.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.material.button.MaterialButton;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.core.common.base.model.ApiResponse;

import net.velnebex.passport.android.AccountDeleteActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Implements the alert listener so that the confirmation dialog, created with this fragment as its
 * target, reports its button press back here.
 */
public class AccountDeleteFragment extends MujiBaseFragment implements AlertDialogFragment.AlertResultListener {

    /**
     * Ticking this box is the only thing in this class that enables the delete button.
     */
    public CheckBox agreeCheckBox;

    public MaterialButton deleteButton;

    /**
     * Created in onCreateView and used again inside its callbacks to read the cached account data
     * when the fetch does not succeed.
     */
    public AccountFlowManager accountApi;

    /**
     * Holds the latest account data: the parsed server response on success, otherwise whatever
     * loadCached returns.
     */
    public ApiResponse accountResponse;

    /**
     * Request code given to the confirmation dialog and matched in onAlertButtonClick to recognise
     * that dialog's button press.
     */
    public static int REQUEST_DELETE_CONFIRM = 900;

    /**
     * Result set on the host activity just before it finishes, when the deletion activity reports
     * code 0.
     */
    public static int RESULT_ACCOUNT_DELETED = 903;

    @Override
    public void setUpToolbar() {
        resetToolbar();
        setToolbarTitle(getString(R.string.account_delete_title));
        updateToolbar();
    }

    @Override
    public void onAlertButtonClick(int requestCode, int resultValue) {
        // Any button press from the dialog with this request code starts the deletion activity;
        // resultValue is not read, so the request code alone decides.
        if (requestCode == REQUEST_DELETE_CONFIRM) {
            Intent intent = new Intent(getContext(), AccountDeleteActivity.class);
            // 902 is the request code onActivityResult checks to pick up the deletion outcome.
            startActivityForResult(intent, 902);
            if (getActivity() != null) {
                // Passing 0 for both animations switches to the deletion activity without a
                // transition.
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == 902) {
            // result code 0 means the account was deleted
            if (resultCode == 0) {
                if (getActivity() != null) {
                    getActivity().setResult(RESULT_ACCOUNT_DELETED);
                    getActivity().finish();
                }
            } else {
                // The title and message come from two things: the "apiError" extra, which names
                // the API step that failed, and the result code, which carries its status. Code
                // 999 always gives the communication-error title with a time-out message, and
                // every other code gives the system-error title. For example, "deleteMemberAPMS"
                // with 203 shows the APMS 203 message, while an unlisted code such as 500 falls to
                // that step's other-error message.
                String title, message;

                if (data.getStringExtra("apiError").equals("deleteMemberCheckMS1")) {
                    if (resultCode == 208) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS1_208);
                    } else if (resultCode == 209) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS1_209);
                    } else if (resultCode == 200) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS1_200);
                    } else if (resultCode == 999) {
                        title = getString(R.string.account_delete_communication_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS1_time_out);
                    } else {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS1_other_error);
                    }
                } else if (data.getStringExtra("apiError").equals("other")) {
                    if (resultCode == 999) {
                        title = getString(R.string.account_delete_communication_error);
                        message = getString(R.string.account_delete_error_other_time_out);
                    } else {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_other_system_error);
                    }
                } else if (data.getStringExtra("apiError").equals("deleteMemberCheckMS2")) {
                    if (resultCode == 208) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS2_208);
                    } else if (resultCode == 209) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS2_209);
                    } else if (resultCode == 200) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS2_200);
                    } else if (resultCode == 999) {
                        title = getString(R.string.account_delete_communication_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS2_time_out);
                    } else {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberCheckMS2_other_error);
                    }
                } else if (data.getStringExtra("apiError").equals("deleteMemberAPMS")) {
                    // deleteMemberAPMS has its own set of codes: 208, 203, 201, 200 and 999.
                    if (resultCode == 208) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberAPMS_208);
                    } else if (resultCode == 203) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberAPMS_203);
                    } else if (resultCode == 201) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberAPMS_201);
                    } else if (resultCode == 200) {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberAPMS_200);
                    } else if (resultCode == 999) {
                        title = getString(R.string.account_delete_communication_error);
                        message = getString(R.string.account_delete_error_deleteMemberAPMS_time_out);
                    } else {
                        title = getString(R.string.account_delete_system_error);
                        message = getString(R.string.account_delete_error_deleteMemberAPMS_other_error);
                    }
                } else {
                    // An apiError value outside the four known names leaves without showing any
                    // dialog.
                    return;
                }

                // Reached only from the four known branches, each of which assigns both title and
                // message.
                showErrorDialog(title, message);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_account_delete, container, false);

        agreeCheckBox = view.findViewById(R.id.account_delete_checkBox);
        deleteButton = view.findViewById(R.id.account_delete_button);

        // Only a ModalActivity host has this progress indicator, so other hosts skip it.
        if (getActivity() != null && getActivity() instanceof ModalActivity) {
            ((ModalActivity) getActivity()).setProgressVisible(true);
        }
        accountApi = new AccountFlowManager(getContext());
        // Each of the three outcomes hides the progress indicator again; error and failure fall
        // back to the cached account data.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onError(int status) {
                accountResponse = accountApi.loadCached();

                if (getActivity() != null && getActivity() instanceof ModalActivity) {
                    ((ModalActivity) getActivity()).setProgressVisible(false);
                }
            }

            @Override
            public void onFailure(String error) {
                accountResponse = accountApi.loadCached();

                if (getActivity() != null && getActivity() instanceof ModalActivity) {
                    ((ModalActivity) getActivity()).setProgressVisible(false);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                accountResponse = new ApiResponse(response);

                if (getActivity() != null && getActivity() instanceof ModalActivity) {
                    ((ModalActivity) getActivity()).setProgressVisible(false);
                }
            }
        };
        accountApi.fetch(callback, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the delete button's enabled state equal to the box's checked state, so unticking
        // disables it again.
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setEnabled(agreeCheckBox.isChecked());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    // This fragment is passed as the result target together with
                    // REQUEST_DELETE_CONFIRM, so the press returns to onAlertButtonClick.
                    AlertDialogFragment dialog = AlertDialogFragment.createInstance(
                            AccountDeleteFragment.this,
                            REQUEST_DELETE_CONFIRM,
                            getString(R.string.ok),
                            getString(R.string.account_delete_dialog_title),
                            getString(R.string.account_delete_dialog_message),
                            true
                    );
                    dialog.showDialog(getParentFragmentManager());
                }
            }
        });

        if (getActivity() != null) {
            // The back button belongs to the host activity's layout, not this fragment's, so it is
            // found through getActivity() and rebound each time this view is created.
            getActivity().findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because the fragment may no longer be attached
                    // by then.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }
}
