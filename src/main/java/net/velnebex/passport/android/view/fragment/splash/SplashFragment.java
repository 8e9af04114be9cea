/*
 * Runs the splash sequence, which authenticates when needed, fetches the general settings list,
 * then picks the next activity and finishes the host. onViewCreated calls fetchAppAuthInfo only
 * when no auth key is stored and a four-digit PIN exists; otherwise it goes straight to the list
 * fetch. Auth failures show the PIN error dialog, whose dismissal retries auth, so that loop
 * repeats until success. When the list request ends, scheduleNextStep posts delayed and background
 * runnables; handleResume needs two calls before it fetches the account, and navigateNext reads
 * resultCode and maintenanceItem, which the list callback set earlier.
 */
package net.velnebex.passport.android.view.fragment.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.GeneralListRequest;
import app.api.request.PagedListRequest;
import com.app.client.common.api.auth.AuthService;
import app.splash.callbacks.SplashRequestCallback;
import app.splash.callbacks.SplashResetCallback;
import app.splash.callbacks.SplashRetryRunnable;
import app.splash.callbacks.SplashTaskRunnable;

import java.util.List;

import net.velnebex.passport.android.AgreementActivity;
import net.velnebex.passport.android.IntroductionActivity;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.LocationConfirmDialigFragment;
import net.velnebex.passport.android.model.GeneralItem;
import net.velnebex.passport.android.model.GeneralList;
import net.velnebex.passport.android.model.salt.AppAuthInfo;
import net.velnebex.passport.android.service.GeneralListService;
import net.velnebex.passport.android.service.MujiFcmRegistrationIntentService;
import net.velnebex.passport.android.view.activity.MaintenanceActivity;
import net.velnebex.passport.android.vn.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashFragment extends Fragment
  implements LocationConfirmDialigFragment.LocationConfirmListener
{
  public ApiCallback authCallback = new ApiCallback()
  {
    @Override
    public void onError(int code)
    {
      // Auth error and failure are handled the same way: the PIN dialog opens and its dismissal
      // calls fetchAppAuthInfo again.
      SplashFragment.showPinErrorDialog(SplashFragment.this);
    }

    @Override
    public void onFailure(String message)
    {
      SplashFragment.showPinErrorDialog(SplashFragment.this);
    }

    @Override
    public void onSuccess(JSONObject response)
    {
      AppAuthInfo authInfo = new AppAuthInfo(response);
      Context context = SplashFragment.this.getContext();
      String authKey = authInfo.authKey;
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString("app_auth_key", authKey);
      // commit() writes synchronously, so the key is saved before the list fetch starts and before
      // any later launch reads "app_auth_key".
      editor.commit();
      SplashFragment.startGeneralListFetch(SplashFragment.this);
    }
  };
  public AuthService authService;
  public GeneralListRequest generalListRequest;
  /**
   * Parcelable only so that showPinErrorDialog can put it in the dialog's arguments. writeToParcel
   * stores nothing, and onDismiss calls into this fragment's authService and authCallback.
   */
  public CheckBarcodePinErrorDialog.OnDismissListener dismissListener = new CheckBarcodePinErrorDialog.OnDismissListener()
  {
    @Override
    public int describeContents()
    {
      return 0;
    }

    @Override
    public void onDismiss()
    {
      SplashFragment.this.authService.fetchAppAuthInfo(authCallback);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
    }
  };
  public GeneralItem maintenanceItem;
  public Intent nextIntent;
  public int resultCode;
  /**
   * Error, failure and success all end in scheduleNextStep. On success, a JSONException from
   * getInt skips that call.
   */
  public PagedListRequest.PagedListListener requestCallback = new PagedListRequest.PagedListListener()
  {
    @Override
    public void onError(int code)
    {
      SplashFragment.scheduleNextStep(SplashFragment.this);
    }

    @Override
    public void onFailure(PagedListRequest<?> request)
    {
      SplashFragment.scheduleNextStep(SplashFragment.this);
    }

    @Override
    public void onSuccess(JSONObject response)
    {
      // An empty required version leaves isOlder false, so the version-up flag is cleared.
      String requiredVersion = generalListRequest.getRequiredVersion();
      boolean isEmpty = TextUtils.isEmpty(requiredVersion);
      int index = 0;
      boolean isOlder = false;
      // 必要バージョンとインストール済みバージョンを比較
      if (!isEmpty) {
        try
        {
          PackageManager packageManager = getActivity().getPackageManager();
          PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
          String versionName = packageInfo.versionName;
          // String.split takes a regex, so the dot is escaped. An unescaped "." matches every
          // character and would leave no parts. For example, "2.10.3" splits into ["2","10","3"].
          String separator = "\\.";
          String[] currentParts = versionName.split(separator);
          String[] requiredParts = requiredVersion.split(separator);
          isOlder = generalListRequest.isVersionOlder(currentParts, requiredParts);
        }
        catch (PackageManager.NameNotFoundException e)
        {
          e.getLocalizedMessage();
        }
      }
      if (isOlder) {
        MujiApplication.instance.isVersionUpRequired = true;
      } else {
        MujiApplication.instance.isVersionUpRequired = false;
      }
      try
      {
        // Reset first so that a response with neither key gives 0. "resultCode" takes precedence
        // over "result" when both are present.
        resultCode = 0;
        if (response.has("resultCode"))
        {
          resultCode = response.getInt("resultCode");
        }
        else if (response.has("result"))
        {
          resultCode = response.getInt("result");
        }
        if (resultCode == 40001)
        {
          GeneralList generalList = generalListRequest.getConfigList();
          if (generalList != null)
          {
            List<GeneralItem> items = generalList.items;
            if ((items != null) && (items.size() > 0)) {
              // Each item's key is compared. When several are named "maintenance", the last one
              // wins because later matches overwrite earlier ones.
              while (index < items.size())
              {
                String key = items.get(index).key;
                if (key.equals("maintenance"))
                {
                  maintenanceItem = items.get(index);
                }
                index += 1;
              }
            }
          }
        }
        SplashFragment.scheduleNextStep(SplashFragment.this);
      }
      catch (JSONException e)
      {
        e.getLocalizedMessage();
      }
    }
  };
  public boolean splashShown;

  public final void fetchGeneralList()
  {
    // The listener is set before loadNextPage so that the request reports to requestCallback.
    generalListRequest.listener = requestCallback;
    generalListRequest.loadNextPage();
    Context context = getContext();
    Intent intent = new Intent(getActivity(), GeneralListService.class);
    context.startService(intent);
  }

  public final void navigateNext()
  {
    // The stage code is stored under the key "satageCode". When it is empty and an account is
    // cached, it is copied from the account, and this happens even if the user has not agreed yet.
    boolean isAgree = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("isAgree", false);
    AccountFlowManager accountFlowManager = new AccountFlowManager(getContext());
    String stageCode = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("satageCode", "");
    if ((stageCode == null) || (stageCode.equals(""))) {
      stageCode = "";
    }
    if (stageCode.equals("")) {
      if (accountFlowManager.getAccount() != null)
      {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        String accountStageCode = accountFlowManager.getAccount().stageCode;
        editor.putString("satageCode", accountStageCode);
        editor.commit();
      }
    }
    // Until "isAgree" is set, the introduction screen wins over maintenance, terms and deep-link
    // handling, and no extras are copied.
    if (!isAgree)
    {
      nextIntent = new Intent(getContext(), IntroductionActivity.class);
    }
    else
    {
      // A resultCode of 40001 starts MaintenanceActivity with the item found by requestCallback,
      // which can be null if no "maintenance" key was present. It finishes here and skips the
      // startActivity below.
      if (resultCode == 40001)
      {
        Intent maintenanceIntent = MaintenanceActivity.createIntent(getContext(), maintenanceItem);
        getContext().startActivity(maintenanceIntent);
        getActivity().finish();
        return;
      }
      if (generalListRequest.isTermsUpdateRequired())
      {
        nextIntent = new Intent(getContext(), AgreementActivity.class);
        nextIntent.putExtra("forcedAgreement", true);
        nextIntent.putExtra("needsShowForcedAgreementDialog", true);
        // The forced-agreement flags and the built item list go to AgreementActivity. MainActivity
        // gets none of these.
        nextIntent.putExtra("generalList", generalListRequest.buildItemList());
      }
      else
      {
        nextIntent = new Intent(getContext(), MainActivity.class);
      }
      if ((getActivity() != null) && (getActivity().getIntent() != null) && (getActivity().getIntent().hasExtra("target")))
      {
        String target = getActivity().getIntent().getStringExtra("target");
        nextIntent.putExtra("target", target);
      }
      Intent intent = nextIntent;
      if ((getActivity() != null) && (getActivity().getIntent() != null)) {
        // Only the first scheme extra present is forwarded, in the order shop code, JAN code, room
        // number. An intent carrying both a shop code and a JAN code passes on only the shop code.
        if (getActivity().getIntent().hasExtra("scheme_shop_code"))
        {
          String extraKey = "scheme_shop_code";
          intent.putExtra(extraKey, getActivity().getIntent().getStringExtra(extraKey));
        }
        else if (getActivity().getIntent().hasExtra("scheme_jan_code"))
        {
          String extraKey = "scheme_jan_code";
          intent.putExtra(extraKey, getActivity().getIntent().getStringExtra(extraKey));
        }
        else if (getActivity().getIntent().hasExtra("scheme_room_no"))
        {
          String extraKey = "scheme_room_no";
          intent.putExtra(extraKey, getActivity().getIntent().getStringExtra(extraKey));
        }
      }
    }
    startActivity(nextIntent);
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /**
   * Creates two steps: a Runnable posted after 1000 ms on a Handler bound to the calling thread's
   * Looper, and a separate Thread started at once.
   */
  public static void scheduleNextStep(SplashFragment fragment)
  {
    Handler handler = new Handler();
    Runnable runnable = new SplashTaskRunnable(fragment);
    handler.postDelayed(runnable, 1000L);
    Thread thread = new Thread(new SplashRetryRunnable(fragment));
    thread.start();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Each splash start clears "hideFollowDialog" and both application flags. The version flag is
    // set again later by requestCallback.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
    editor.putBoolean("hideFollowDialog", false);
    editor.commit();
    MujiApplication.instance.isVersionUpRequired = false;
    MujiApplication.instance.isStoreNotOpenYet = false;
    // Both services must exist before onViewCreated and the callbacks use them.
    authService = new AuthService(getContext());
    generalListRequest = new GeneralListRequest(getContext());
    splashShown = false;
  }

  @Override
  public void onLocationConfirm(int which)
  {
  }

  @Override
  public void onLocationConfirmDenied(int which)
  {
    if (which == 1) {
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 100 is handled. Every ACCESS_FINE_LOCATION entry clears
    // "isFirstLocationConfirm", whether it was granted or denied.
    if (requestCode == 100)
    {
      int i = 0;
      for (;;)
      {
        if (i >= permissions.length) {
          break;
        }
        String permission = permissions[i];
        int grantResult = grantResults[i];
        int match = -1;
        // The hash switch only narrows the candidates. The equals check inside the case confirms
        // the name, so only fine-location results set match to 0.
        switch (permission.hashCode())
        {
        default: 
          break;
        case -1888586689: 
          if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            match = 0;
          }
          break;
        }
        switch (match)
        {
        default: 
          break;
        case 0: 
          SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
          editor.putBoolean("isFirstLocationConfirm", false);
          editor.commit();
          break;
        }
        i += 1;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_splash, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    String appAuthKey = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("app_auth_key", "");
    if ((appAuthKey == null) || (appAuthKey.equals(""))) {
      appAuthKey = "";
    }
    String barcodePin = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("barcodePin", "");
    if ((barcodePin == null) || (barcodePin.equals(""))) {
      barcodePin = "";
    }
    boolean isAuthKeyEmpty = TextUtils.isEmpty(appAuthKey);
    // matches() tests the whole string, so "0123" passes while "123" and "12345" do not. An empty
    // PIN never reaches the regex.
    if ((isAuthKeyEmpty) && (!TextUtils.isEmpty(barcodePin)) && (barcodePin.matches("[0-9]{4}"))) {
      authService.fetchAppAuthInfo(authCallback);
    } else {
      fetchGeneralList();
    }
    // The FCM registration service starts on its own thread, alongside the auth or list path
    // chosen above.
    Thread thread = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        Intent intent = new Intent(getActivity(), MujiFcmRegistrationIntentService.class);
        getContext().startService(intent);
      }
    });
    thread.start();
  }

  public static void handleResume(SplashFragment fragment)
  {
    // 1回目の呼び出しでは記録のみ行い、2回目で次の処理へ進む
    if (!fragment.splashShown) {
      fragment.splashShown = true;
    } else {
      AccountFlowManager accountFlowManager = new AccountFlowManager(fragment.getContext());
      accountFlowManager.fetchAccount(new SplashRequestCallback(fragment), false);
    }
  }

  public static void checkPendingMemberDeletion(SplashFragment fragment)
  {
    Context context = fragment.getContext();
    // Without a context the preferences cannot be read, so navigation proceeds at once.
    if (context == null)
    {
      fragment.navigateNext();
    }
    else
    {
      // When "deleteMemberAPExecuting" is set, the account is fetched with SplashResetCallback
      // instead of navigating directly.
      boolean isDeleting = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("deleteMemberAPExecuting", false);
      if (isDeleting)
      {
        AccountFlowManager accountFlowManager = new AccountFlowManager(fragment.getContext());
        SplashResetCallback resetCallback = new SplashResetCallback(fragment);
        accountFlowManager.fetchAccount(resetCallback, false);
      }
      else
      {
        fragment.navigateNext();
      }
    }
  }

  public static void proceedToNext(SplashFragment fragment)
  {
    fragment.navigateNext();
  }

  public static void showPinErrorDialog(SplashFragment fragment)
  {
    CheckBarcodePinErrorDialog.OnDismissListener onDismissListener = fragment.dismissListener;
    CheckBarcodePinErrorDialog dialog = new CheckBarcodePinErrorDialog();
    Bundle bundle = new Bundle();
    // The listener travels under the same key that CheckBarcodePinErrorDialog.onCreate reads.
    // Setting the target fragment ties the dialog to this fragment with request code 0.
    bundle.putParcelable("key_dialog_click", onDismissListener);
    dialog.setArguments(bundle);
    dialog.setTargetFragment(fragment, 0);
    FragmentManager fragmentManager = fragment.getFragmentManager();
    dialog.showDialog(fragmentManager);
  }

  public static void startGeneralListFetch(SplashFragment fragment)
  {
    fragment.fetchGeneralList();
  }
}
