/*
 * Shows the terms of service in a WebView and turns the user's agreement into stored preferences
 * and a move to the next screen. onCreate loads the terms page and starts agreementLoader, whose
 * callback reveals the agree button and, when the first list item has check items, a consent list.
 * Pressing agree either records the terms version carried by the launching intent (forced
 * agreement), or runs termsLoader with agreeCallback when a barcode number is stored, or with
 * registerCallback, which chains account registration, authentication and a move to
 * StoreFollowActivity. Each failure after agree is pressed hides the loading view, re-enables the
 * button and shows a dialog with id 200. The rest routes WebView file-chooser requests through
 * camera and storage permissions to a picker and back.
 */
package net.velnebex.passport.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.Utils;

import com.google.android.material.button.MaterialButton;

import app.api.AgreementWebViewClient;
import app.core.common.base.BaseActivity;
import app.api.FileChooserChromeClient;
import app.ui.BaseClickListener;
import app.api.ui.list.adapter.ConsentAdapter;
import app.api.ui.list.adapter.ConsentListener;
import app.analytics.AnalyticsTracker;
import net.velnebex.passport.android.config.AppSettings;
import app.api.common.RequestDispatcher;
import app.base.core.common.web.util.UrlHelper;
import app.api.http.RequestParams;
import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.GeneralListRequest;
import app.api.request.PagedListRequest;
import app.api.request.RegisterAccountRequest;
import app.api.request.ParamsFactory;

import java.util.ArrayList;
import java.util.List;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.model.CheckItem;
import net.velnebex.passport.android.model.GeneralItem;
import net.velnebex.passport.android.model.GeneralList;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.webview.WebViewFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class AgreementActivity extends BaseActivity implements AlertDialogFragment.AlertResultListener {

    /**
     * Terms page URL chosen in onCreate by app language; the reload buttons in
     * agreementListCallback load it again.
     */
    public String termsUrl;

    /**
     * Static helper that shows or hides the view with id loading; GONE rather than INVISIBLE, so
     * the hidden view takes no layout space.
     */
    public static void setLoadingVisible(AgreementActivity activity, boolean visible) {
        activity.findViewById(R.id.loading).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * generalList and generalItem are only assigned on the forced-agreement path of the agree
     * button, from the launching intent.
     */
    public GeneralList generalList;
    public GeneralItem generalItem;
    public WebView webView;

    public MaterialButton agreeButton;
    public RecyclerView consentRecycler;
    /**
     * Request started once in onCreate; its result decides whether the consent list is shown.
     */
    public GeneralListRequest agreementLoader;
    /**
     * Request created anew on each non-forced agree press. Its listener picks the follow-up flow,
     * and agreeCallback and storeFollowCallback later read the terms version from this same
     * request.
     */
    public GeneralListRequest termsLoader;
    public ConsentAdapter consentAdapter;
    public ConstraintLayout agreementBottomArea;

    /**
     * Created in registerCallback.onSuccess and then used by registerAccountCallback, so
     * registration must succeed before that callback runs.
     */
    public AccountFlowManager accountRegistrar;

    /**
     * Handles the initial terms list load. Network error and failure show the same non-cancelable
     * dialog whose only button retries.
     */
    public PagedListRequest.PagedListListener agreementListCallback = new PagedListRequest.PagedListListener() {
        @Override
        public void onError(int errorCode) {
            // Not cancelable, so the user can only leave this dialog by retrying the load.
            AlertDialog.Builder builder = new AlertDialog.Builder(AgreementActivity.this);
            builder.setTitle(R.string.network_error).setMessage(R.string.network_error_description)
                .setPositiveButton(R.string.reload_string, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reloads the page and asks the same request for its next page, then
                        // shows the loading view until a callback hides it again.
                        webView.loadUrl(termsUrl);
                        agreementLoader.loadNextPage();
                        setLoadingVisible(AgreementActivity.this, true);
                    }
                });
            builder.setCancelable(false);
            builder.show();
            // Hidden right after the dialog is shown; the agree button stays hidden because only
            // onSuccess makes it visible.
            setLoadingVisible(AgreementActivity.this, false);
        }

        @Override
        public void onFailure(PagedListRequest<?> request) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AgreementActivity.this);
            builder.setTitle(R.string.network_error).setMessage(R.string.network_error_description)
                .setPositiveButton(R.string.reload_string, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        webView.loadUrl(termsUrl);
                        agreementLoader.loadNextPage();
                        setLoadingVisible(AgreementActivity.this, true);
                    }
                });
            builder.setCancelable(false);
            builder.show();
            setLoadingVisible(AgreementActivity.this, false);
        }

        @Override
        public void onSuccess(JSONObject result) {
            // The consent list is used only when the list exists, has a first item, and that item
            // has at least one check item; any null or empty step falls through to
            // adjustBottomArea.
            GeneralList generalList = agreementLoader.getTermsOfUseList();

            List<CheckItem> checkItems = null;
            boolean showAdapter = false;
            if (generalList != null) {
                GeneralItem item;
                item = generalList.getFirstItem();
                if (item != null) {
                    checkItems = item.getCheckItems();
                    if (checkItems != null && checkItems.size() > 0) {
                        showAdapter = true;
                    }
                }
            }

            if (showAdapter) {
                consentAdapter.itemListener = new ConsentAdapter.ItemListener() {};
                // checkItems is a static field of ConsentAdapter, so the items are shared by every
                // adapter instance rather than stored in this activity's adapter.
                ConsentAdapter.checkItems = checkItems;
                consentRecycler.setLayoutManager(new LinearLayoutManager(AppSettings.holder.context));
                consentRecycler.setHasFixedSize(true);
                consentRecycler.setAdapter(consentAdapter);
                // The adapter was created with an empty list in onCreate, so this refresh makes it
                // draw the new static items.
                consentRecycler.getAdapter().notifyDataSetChanged();
            } else {
                // With no consent items, the footer is resized and the agree button enabled
                // straight away, since nothing has to be checked first.
                adjustBottomArea(AgreementActivity.this);
            }


            // Both branches reveal the agree button; before this point the user sees the terms
            // page but cannot agree.
            agreeButton.setVisibility(View.VISIBLE);
            setLoadingVisible(AgreementActivity.this, false);
        }
    };

    /**
     * Listener for termsLoader when no barcode number is stored, meaning no account exists yet.
     * Its success starts account registration and passes the result on to registerAccountCallback.
     */
    public PagedListRequest.PagedListListener registerCallback = new PagedListRequest.PagedListListener() {
        @Override
        public void onError(int errorCode) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            // Dialog id 200 is ignored by onAlertButtonClick, so closing it leaves the user on
            // this screen with the agree button active for another try.
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());
        }

        @Override
        public void onFailure(PagedListRequest<?> request) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());
        }

        @Override
        public void onSuccess(JSONObject result) {
            // The registrar is kept in a field because registerAccountCallback needs the same
            // instance to authenticate afterwards.
            accountRegistrar = new AccountFlowManager(AgreementActivity.this);
            AccountFlowManager registrar = accountRegistrar;
            String registerUrl = Utils.buildApiUrl(registrar.context.getString(R.string.url_corporate_domain),
                    registrar.context.getString(R.string.api_regist_account_app));
            RequestParams params = new ParamsFactory(registrar.context).create();
            // The preference key is read as spelled; a missing token becomes "" and is still sent
            // as the deviceToken parameter.
            String deviceToken = PreferenceManager.getDefaultSharedPreferences(ParamsFactory.context).getString("deviceTolen", "");
            if (deviceToken == null || deviceToken.equals("")) { deviceToken = ""; }
            params.values.put("deviceToken", deviceToken);
            // Only whether a token exists is logged, never the token itself
            Utils.log("registAccount deviceToken:" + (deviceToken.equals("") ? "none" : "set"));
            // The request reports to registerAccountCallback, continuing the chain registration,
            // saving of credentials, authentication.
            new RequestDispatcher(MujiApplication.instance).dispatch(new RegisterAccountRequest(registrar, params, registerUrl, registerAccountCallback));
        }
    };

    /**
     * Saves the barcode number, auth salt and agreement flag returned by registration, then
     * authenticates with storeFollowCallback as the next step.
     */
    public ApiCallback registerAccountCallback = new ApiCallback() {
        @Override
        public void onError(int errorCode) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());
        }

        @Override
        public void onFailure(String errorMessage) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());
        }

        @Override
        public void onSuccess(JSONObject result) {
            try {
                // Each getString throws if its key is absent. Both are read before the writes, which
                // are committed one at a time, so a missing key stores nothing and ends in the error
                // below.
                String barcodeNo = result.getString("barcodeNo");
                String authSalt = result.getString("app_auth_salt");
                SharedPreferences.Editor barcodeEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                barcodeEditor.putString("barcodeNo", barcodeNo);
                barcodeEditor.commit();
                SharedPreferences.Editor saltEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                saltEditor.putString("app_auth_key", authSalt);
                saltEditor.commit();
                SharedPreferences.Editor agreeEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                agreeEditor.putBoolean("isAgree", true);
                agreeEditor.commit();

                // Runs only after all three values are committed, so storeFollowCallback can read
                // barcodeNo back from preferences.
                accountRegistrar.authenticate(storeFollowCallback, false);

            } catch (Exception e) {
                e.getLocalizedMessage();
                setLoadingVisible(AgreementActivity.this, false);
                agreeButton.setEnabled(true);
                AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());
            }
        }
    };

    /**
     * Final step of the new-account flow: sets the analytics user id, stores the terms version,
     * then opens StoreFollowActivity and closes this screen.
     */
    public ApiCallback storeFollowCallback = new ApiCallback() {
        @Override
        public void onError(int errorCode) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());

        }

        @Override
        public void onFailure(String errorMessage) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());

        }

        @Override
        public void onSuccess(JSONObject result) {
            Context context = getApplicationContext();
            AnalyticsTracker tracker = new AnalyticsTracker(context);
            // バーコード番号をユーザー情報登録
            String barcodeNoStr = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("barcodeNo", "");
            if (barcodeNoStr == null || barcodeNoStr.equals("")) { barcodeNoStr = ""; }
            // A missing barcode number gives an empty user id rather than null.
            tracker.setUserId(barcodeNoStr);

            // termsLoader here is the request that started this chain with registerCallback, so
            // its list holds the terms version the user just agreed to.
            GeneralList generalList = termsLoader.getTermsOfUseList();
            if (generalList != null) {
                GeneralItem generalItem = generalList.getFirstItem();

                // Version and apply date are written only when both are non-empty; otherwise any
                // previously stored values are kept.
                if (generalItem != null && !TextUtils.isEmpty(generalItem.value) && !TextUtils.isEmpty(generalItem.applyDate)) {
                    SharedPreferences.Editor versionEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                    versionEditor.putString("mujiPassportTermOfUseVersion", generalItem.value);
                    versionEditor.commit();
                    SharedPreferences.Editor applyDateEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                    applyDateEditor.putString("mujiPassportTermOfUseApplyDate", generalItem.applyDate);
                    applyDateEditor.commit();
                }
            }

            // finish() after startActivity removes this screen from the back stack, so back from
            // the next screen does not return here.
            Intent intent = new Intent(AgreementActivity.this, StoreFollowActivity.class);
            AgreementActivity.this.startActivity(intent);
            finish();
        }
    };

    /**
     * Listener for termsLoader when a barcode number is already stored, so no registration is
     * needed; success marks the agreement and opens MainActivity.
     */
    public PagedListRequest.PagedListListener agreeCallback = new PagedListRequest.PagedListListener() {
        @Override
        public void onError(int errorCode) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());

        }

        @Override
        public void onFailure(PagedListRequest<?> request) {
            setLoadingVisible(AgreementActivity.this, false);
            agreeButton.setEnabled(true);
            AlertDialogFragment.newInstance(null, 200, getString(R.string.api_error_message_failed)).showDialog(getSupportFragmentManager());

        }

        @Override
        public void onSuccess(JSONObject result) {
            setLoadingVisible(AgreementActivity.this, false);
            // isAgree is committed before the version check, so it is set even when the list or
            // its first item is missing.
            SharedPreferences.Editor agreeEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
            agreeEditor.putBoolean("isAgree", true);
            agreeEditor.commit();
            GeneralList generalList = termsLoader.getTermsOfUseList();
            if (generalList != null) {
                GeneralItem generalItem = generalList.getFirstItem();

                if (generalItem != null && !TextUtils.isEmpty(generalItem.value) && !TextUtils.isEmpty(generalItem.applyDate)) {
                    SharedPreferences.Editor versionEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                    versionEditor.putString("mujiPassportTermOfUseVersion", generalItem.value);
                    versionEditor.commit();
                    SharedPreferences.Editor applyDateEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                    applyDateEditor.putString("mujiPassportTermOfUseApplyDate", generalItem.applyDate);
                    applyDateEditor.commit();
                }
            }

            // Unlike the forced path, no flags or scheme extras are passed on here.
            Intent intent = new Intent(AgreementActivity.this, MainActivity.class);
            AgreementActivity.this.startActivity(intent);
            finish();
        }
    };

    /**
     * Empty listener implementation handed to ConsentAdapter in onCreate.
     */
    public ConsentListener consentListener = new ConsentListener() {};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        Display display = this.getWindowManager().getDefaultDisplay();
        webView = (WebView) findViewById(R.id.web_view);
        Point size = new Point();
        display.getSize(size);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        // The WebView fills the display height less the footer and header dimensions, e.g. display
        // 1920 px, footer 160 px, header 112 px gives 1920 - 160 - 112 = 1648 px.
        lp.height = size.y - (getResources().getDimensionPixelSize(R.dimen.agreement_footer_height)) - (getResources().getDimensionPixelSize(R.dimen.header_height));
        webView.setLayoutParams(lp);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setNestedScrollingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        UrlHelper.configureWebView(AppSettings.holder.context, webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new FileChooserChromeClient(this));
        webView.setWebViewClient(new AgreementWebViewClient(this));

        // Only the language code "vi" picks the Vietnamese page; every other language gets the
        // English one.
        if (Utils.getAppLanguage(AppSettings.holder.context).equals("vi")) {
            termsUrl = Utils.buildWebUrl(getString(R.string.url_corporate_domain_non_dev), getString(R.string.web_url_term_of_service, "vi"), false);
        } else {
            termsUrl = Utils.buildWebUrl(getString(R.string.url_corporate_domain_non_dev), getString(R.string.web_url_term_of_service, "en"), false);
        }
        webView.loadUrl(termsUrl);

        ScrollView agreementScroll = (ScrollView) findViewById(R.id.agreement_scroll);
        // Starts with an empty list; agreementListCallback fills it through the static checkItems
        // and attaches it to consentRecycler.
        consentAdapter = new ConsentAdapter(AppSettings.holder.context, new ArrayList<>(), webView, agreementScroll, consentListener);
        consentRecycler = (RecyclerView) findViewById(R.id.consent_recycler);

        // 同意するボタン
        agreeButton = (MaterialButton) findViewById(R.id.button_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and the loading view shown first, so a second press
                // cannot start a second request; every error path undoes both.
                agreeButton.setEnabled(false);
                setLoadingVisible(AgreementActivity.this, true);

                String barcodeNo = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).getString("barcodeNo", "");
                if (barcodeNo == null || barcodeNo.equals("")) { barcodeNo = ""; }
                // Forced agreement needs no network call: the terms data comes from the intent's
                // generalList extra, which isForcedAgreement has checked is present.
                if (isForcedAgreement()) {
                    // Loading is hidden and the button left disabled, because this path ends by
                    // finishing the activity.
                    setLoadingVisible(AgreementActivity.this, false);
                    generalList = getIntent().getParcelableExtra("generalList");
                    generalItem = generalList.getFirstItem();
                    SharedPreferences.Editor versionEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                    versionEditor.putString("mujiPassportTermOfUseVersion", generalItem.value);
                    versionEditor.commit();
                    SharedPreferences.Editor applyDateEditor = PreferenceManager.getDefaultSharedPreferences(AgreementActivity.this).edit();
                    applyDateEditor.putString("mujiPassportTermOfUseApplyDate", generalItem.applyDate);
                    applyDateEditor.commit();
                    Intent intent = new Intent(AgreementActivity.this, MainActivity.class);
                    // With no scheme extras, MainActivity either gets the target extra or, without
                    // one, CLEAR_TOP plus SINGLE_TOP so an existing MainActivity instance is
                    // reused.
                    if (!getIntent().hasExtra("scheme_shop_code") && !getIntent().hasExtra("scheme_jan_code") && !getIntent().hasExtra("scheme_room_no")) {
                        if (!getIntent().hasExtra("target")) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        } else {
                            intent.putExtra("target", getIntent().getStringExtra("target"));
                        }
                    } else if (!getIntent().hasExtra("scheme_shop_code")) {
                        if (getIntent().hasExtra("scheme_jan_code")) {
                            intent.putExtra("scheme_jan_code", getIntent().getStringExtra("scheme_jan_code"));
                        } else if (getIntent().hasExtra("scheme_room_no")) {
                            intent.putExtra("scheme_room_no", getIntent().getStringExtra("scheme_room_no"));
                        }
                    } else {
                        intent.putExtra("scheme_shop_code", getIntent().getStringExtra("scheme_shop_code"));
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // A stored barcode number means an account exists, so agreeCallback is used;
                    // an empty one sends the request to registerCallback.
                    if (!TextUtils.isEmpty(barcodeNo)) {
                        termsLoader = new GeneralListRequest(getApplicationContext());
                        termsLoader.listener = agreeCallback;
                        termsLoader.loadNextPage();
                    } else {
                        termsLoader = new GeneralListRequest(getApplicationContext());
                        termsLoader.listener = registerCallback;
                        termsLoader.loadNextPage();
                    }
                }
            }
        });

        TextView cookieUrlLink = (TextView) findViewById(R.id.cookie_url_link);
        cookieUrlLink.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the cookie policy in a separate WebViewActivity, leaving the terms WebView
                // and its state untouched.
                String cookieUrl = Utils.buildWebUrl(getApplicationContext().getString(R.string.url_gcm_mng_domain), getApplicationContext().getString(R.string.cookie_policy), false);
                Intent intent = new Intent(AgreementActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_VIEW_URL", cookieUrl);
                intent.putExtra("fragmentClass", WebViewFragment.class);
                startActivity(intent);
            }
        });

        // Started last in onCreate; the loading view stays visible until agreementListCallback
        // hides it on success or error.
        agreementLoader = new GeneralListRequest(getApplicationContext());
        agreementLoader.listener = agreementListCallback;
        agreementLoader.loadNextPage();
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown only when the intent asks for it; onStart runs on each return to the
        // foreground, so it can appear again while the flag stays in the intent.
        if (isForcedAgreement() && getIntent().getBooleanExtra("needsShowForcedAgreementDialog", false)) {
            GeneralItem firstItem = ((GeneralList) getIntent().getParcelableExtra("generalList")).getFirstItem();
            if (firstItem != null) {
                // Uses id 200, so closing it does not navigate away.
                AlertDialogFragment.newInstance(null, 200, firstItem.message).showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * Second step of the permission chain: reached after camera permission is granted (request
     * 1002) and, once storage is granted too, opens the picker.
     */
    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(AppSettings.holder.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1003);
        } else {
            launchImagePicker();
        }
    }

    /**
     * Builds a chooser that combines a camera capture with a document picker and starts it with
     * request code 1, handled in onActivityResult. fileChooserParams must be set before this runs,
     * since its accept types and mode are read here.
     */
    public void launchImagePicker() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A MediaStore entry is made only when some app can take the picture; the camera then
        // writes into it and its URI is kept in cameraImageUri.
        if (takePictureIntent.resolveActivity(AppSettings.holder.context.getPackageManager()) != null) {
            // Create a media entry to store the result
            String title = System.currentTimeMillis() + ".jpg";
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.TITLE, title);
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraImageUri = AppSettings.holder.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
        // Multiple selection is allowed only when the WebView asked for MODE_OPEN_MULTIPLE.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) ? true : false);

        Intent chooserIntent = Intent.createChooser(pickIntent, null);
        // The camera intent is an extra option inside the chooser, beside the document picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});

        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Shared state of the file-chooser flow: the params shape the picker, filePathCallback
     * receives the chosen URIs, and cameraImageUri holds the MediaStore entry made for a camera
     * shot.
     */
    public WebChromeClient.FileChooserParams fileChooserParams;
    public ValueCallback<Uri[]> filePathCallback;
    public Uri cameraImageUri;

    /**
     * Delivers one URI to filePathCallback, preferring one carried by the result intent over the
     * camera entry, and returns true; with neither it delivers null and returns false.
     */
    public final boolean handleFileChooserFallback(Intent data) {
        if (null != data && null != data.getData()) {
            cameraImageUri = data.getData();
        }
        if (null != cameraImageUri) {
            filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            return true;
        } else {
            filePathCallback.onReceiveValue(null);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1: {
                // With no pending callback there is nothing to report to, so the result is
                // dropped.
                if (null == filePathCallback) {
                    return;
                }

                // On cancel the WebView gets null and the empty MediaStore entry made for the
                // camera is deleted.
                if (resultCode != RESULT_OK) {
                    filePathCallback.onReceiveValue(null);
                    if (cameraImageUri != null) {
                        AppSettings.holder.context.getContentResolver().delete(cameraImageUri, null, null);
                    }
                } else {
                    if (null != intent) {
                        // Data is the result of the file picker
                        Uri result = intent.getData();
                        if (result != null) {
                            // A picked file wins over the camera, so the camera entry made for
                            // this chooser is deleted as unused.
                            if (cameraImageUri != null) {
                                AppSettings.holder.context.getContentResolver().delete(cameraImageUri, null, null);
                            }
                            filePathCallback.onReceiveValue(new Uri[]{result});
                        } else {
                            // Without a picked URI the result is taken to be the camera shot,
                            // delivered through cameraImageUri.
                            handleFileChooserFallback(intent);
                        }
                    } else {
                        handleFileChooserFallback(intent);
                    }
                    // Cleared after a successful result so the same callback is not answered
                    // twice.
                    filePathCallback = null;
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);

        switch (requestCode) {
            // Camera permission is only the first step; when granted, storage permission is
            // checked next, and only then does the picker open.
            case 1002:
                // Request for camera permission.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    checkStoragePermission();
                } else {
                    // Permission request was denied.
                    AlertDialogFragment.newInstance(null, 200, getString(R.string.error_camera_permission)).showDialog(getSupportFragmentManager());
                    // On denial the WebView still gets null, which ends its pending file request.
                    filePathCallback.onReceiveValue(null);
                }
                break;
            case 1003:
                // Request for storage permission.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImagePicker();
                } else {
                    // Permission request was denied.
                    AlertDialogFragment.newInstance(null, 200, getString(R.string.error_storage_permission)).showDialog(getSupportFragmentManager());
                    filePathCallback.onReceiveValue(null);
                }
                break;
        }
    }

    /**
     * Only dialogs with an id other than 200 send the user to IntroductionActivity; every dialog
     * raised in this class uses 200, so those only close.
     */
    @Override
    public void onAlertButtonClick(int dialogId, int clickedButton) {
        if (dialogId != 200) {
            startActivity(new Intent(AgreementActivity.this, IntroductionActivity.class));
            finish();
        }
    }

    /**
     * Both the boolean extra and a generalList extra are needed; the flag alone does not count as
     * forced.
     */
    public final boolean isForcedAgreement() {
        return getIntent().getBooleanExtra("forcedAgreement", false) && getIntent().hasExtra("generalList");
    }

    /**
     * Used when there are no consent items: enables the agree button at once and resizes the
     * footer, e.g. footer 160 px and header 112 px give a height of 48 px, with side padding set
     * to the button margin and the button text centered.
     */
    public static void adjustBottomArea(AgreementActivity agreementActivity){

        agreementActivity.agreeButton.setEnabled(true);
        agreementActivity.agreementBottomArea =(ConstraintLayout) agreementActivity.findViewById(R.id.agreement_bottom_area);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) agreementActivity.agreementBottomArea.getLayoutParams();
        lp.height = (agreementActivity.getResources().getDimensionPixelSize(R.dimen.agreement_footer_height)) - (agreementActivity.getResources().getDimensionPixelSize(R.dimen.header_height));
        agreementActivity.agreementBottomArea.setPadding(agreementActivity.getResources().getDimensionPixelSize(R.dimen.agreement_button_margin),0,agreementActivity.getResources().getDimensionPixelSize(R.dimen.agreement_button_margin),0);
        agreementActivity.agreementBottomArea.setLayoutParams(lp);
        agreementActivity.agreeButton.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // Back first goes to UrlHelper, and nothing else happens when it returns a non-empty URL;
        // under forced agreement back is ignored, and otherwise the activity finishes.
        if (!TextUtils.isEmpty(UrlHelper.goBackAndGetUrl(webView))) {
        } else if (isForcedAgreement()) {
        } else {
            finish();
        }
    }
}
