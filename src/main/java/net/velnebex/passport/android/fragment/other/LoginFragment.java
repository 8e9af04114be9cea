package net.velnebex.passport.android.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiCallback;
import app.api.request.SnsLinkRequest;

import net.velnebex.passport.android.LineLoginActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Links the member's LINE account (argument "login_type" = the asking provider code): the LINE
 * login, then the link with the server. The target hears RESULT_OK with extra type "sns" when
 * linked, 1 when the link failed; a cancelled login just closes this screen.
 */
public class LoginFragment extends MujiBaseFragment {

    public static final int REQUEST_LINE_LOGIN = 201;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(getContext(), LineLoginActivity.class)
                    .putExtra("loginType", LineLoginActivity.LoginType.LINK), REQUEST_LINE_LOGIN);
        }
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LINE_LOGIN) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            new SnsLinkRequest(getActivity()).linkSns(new ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    report(Activity.RESULT_OK, new Intent().putExtra("type", "sns"));
                }

                @Override
                public void onError(int code) {
                    report(1, new Intent());
                }

                @Override
                public void onFailure(String message) {
                    report(1, new Intent());
                }
            }, "line", data.getStringExtra("userId"));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            getParentFragmentManager().popBackStack();
        } else {
            report(1, new Intent());
        }
    }

    /** Closes this screen and hands the result to the screen that opened it. */
    public void report(int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().popBackStack();
        if (getTargetFragment() instanceof MujiBaseFragment) {
            ((MujiBaseFragment) getTargetFragment()).onLoginResult(getTargetRequestCode(), resultCode, data);
        }
    }
}
