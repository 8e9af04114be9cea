/*
 * Shows the member card: a barcode built from a number stored in default shared preferences, with
 * its digits grouped by four, and an OpenGL pie chart that counts the member's miles up from the
 * base of the current stage. Each onResume registers the fragment in app-wide state and location
 * listener lists and fetches the account. onSuccess, or onError and onFailure when a cached
 * account exists, feeds showAccount, which fills the views and starts a self-reposting 50 ms
 * redraw loop in pieChartRunnable. onSuccess also compares the stage code with the saved one to
 * pick a stage-up dialog, held back while the app is in the background. Push arguments in
 * onCreateView and the contact action route to web views or the coupon screen.
 */
package net.velnebex.passport.android.view.fragment.membershipcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;

import b.y.Utils;
import common.util.AppUtils;

import lib.app.core.common.action.listener.ActionBarButtonClickListener;
import lib.app.core.common.model.Account;
import lib.app.core.common.model.Coupon;
import lib.app.core.common.model.log.ScreenLogParams;
import lib.app.core.common.navigation.ContactRequestListener;
import lib.app.core.common.request.AccountRequest;
import lib.app.core.common.request.CouponRequest;
import lib.app.core.common.request.InitialRequest;
import lib.app.core.common.request.RequestListener;
import lib.app.core.common.request.ShopSearchRequest;
import app.ui.BaseClickListener;
import lib.app.core.common.ui.PieChartRenderer;
import lib.app.core.common.ui.screen.card.MembershipCardFragmentArgs;
import lib.app.core.common.ui.screen.card.ShopSearchListener;
import lib.app.core.common.util.AnalyticsLogger;
import lib.app.core.common.util.resolver.UrlTypeResolver;
import lib.app.core.common.util.type.UrlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.LocationConfirmDialigFragment;
import net.velnebex.passport.android.dialog.NetworkAlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.fragment.other.CouponFragment;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.view.InnerPieChartContentView;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.helper.CustomNavHostFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Callbacks arrive from account requests, app foreground changes, location updates, the
 * network-retry, alert and location-confirm dialogs, and the contact action. The view fields below
 * are set in onCreateView and read by those callbacks, so callbacks that can run without a view
 * guard on getView().
 */
public class MembershipCardFragment extends MujiBaseFragment implements RequestListener, MujiApplication.AppStateListener, NetworkAlertDialogFragment.OnResultListener, MujiApplication.LocationUpdateListener,
        AlertDialogFragment.AlertResultListener, LocationConfirmDialigFragment.OnConfirmListener, ContactRequestListener {

    /**
     * Loaded from assets on each onCreateView and applied only to the barcode number text in
     * showAccount.
     */
    public Typeface barcodeTypeface;
    public View rootView;
    /**
     * Stays null until onCreateView; showAccount makes it visible when barcode bitmap creation
     * returns null.
     */
    public View barcodeLoadingView = null;

    /**
     * Shared between showAccount, which writes progressMile, stageBaseMile and animationStep, and
     * pieChartRunnable, which reads animatedMile and stageBaseMile; created in onCreateView and
     * handed to the GL view in onViewCreated.
     */
    public PieChartRenderer pieChartRenderer;
    public GLSurfaceView pieChartView;
    /**
     * A new request is built on every onResume; network retry refetches with it, onError and
     * onFailure read its cached account, and onStop cancels it.
     */
    public AccountRequest accountRequest;

    public Bitmap barcodeBitmap;

    /**
     * Null until the first account response or cached fallback; pieChartRunnable treats null as a
     * target of 0 miles.
     */
    public Account account = null;
    /**
     * Matches the request code checked in onRequestPermissionsResult; results with any other code
     * are ignored here.
     */
    private static final int REQUEST_PERMISSION = 101;



    // マイル数を段階的に増やしながら円グラフを再描画する
    public Handler handler = new Handler();
    /**
     * Each run shows the miles drawn so far as animatedMile plus stageBaseMile, then posts itself
     * again 50 ms later until that sum reaches account.mile. Example: base 20000 and animatedMile
     * 1500 show 21500; with 23000 account miles it posts again.
     */
    public Runnable pieChartRunnable = new Runnable() {
        @Override
        public void run() {
            // A run queued after the view is gone returns here, skipping the repost below, so the
            // loop ends.
            if (getView() == null) {
                return;
            }

            long currentMiles = pieChartRenderer.animatedMile + pieChartRenderer.stageBaseMile;

            // Continuous GL drawing is paused while the overlay text is changed and resumed once
            // that block is done.
            pieChartView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            View innerContentView = getPieChartContentView(getView()).getInnerContentArea();
            // A negative animatedMile keeps the inner text area hidden; a value of zero or more
            // updates the shown miles and reveals the area.
            if (pieChartRenderer.animatedMile >= 0) {

                // PieChatを描画する
                getPieChartContentView(getView()).setCurrentMile(currentMiles);
                // innerContentを表示する
                if (innerContentView.getVisibility() == View.GONE) {
                    // The fade only starts on the change from GONE to VISIBLE, so later ticks,
                    // which find the area already visible, do not restart it.
                    innerContentView.setVisibility(View.VISIBLE);

                    // 1秒でfadingする
                    AlphaAnimation aa = new AlphaAnimation(0, 1);
                    aa.setDuration(1000);
                    innerContentView.startAnimation(aa);
                }
            } else {
                innerContentView.setVisibility(View.GONE);
            }
            pieChartView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

            // 表示済みマイル数はまだ変更する必要あるか
            if (handler != null) {
                // 表示済みマイル数と差異があれば再描画する
                if (currentMiles < (account != null ? account.mile : 0)) {
                    handler.postDelayed(pieChartRunnable, 50);
                } else {
                    // Once the target is reached the GL view goes back to drawing only on request.
                    pieChartView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
            }
        }
    };

    /**
     * Shown only when the coupon fetch returns a non-empty list.
     */
    public AppCompatButton couponButton;
    public CouponRequest couponRequest;
    public List<Shop> shops = new ArrayList<>();

    /**
     * Every callback dismisses the shared progress indicator; only onCouponsLoaded with a
     * non-empty list changes the screen, and it assumes the list is not null.
     */
    public CouponRequest.Listener couponListener = new CouponRequest.Listener() {
        @Override
        public void onCouponsLoaded(List<Coupon> list, int newCount) {
            AppUtils.dismissProgress();
            if (list.size() > 0) {
                couponButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(int statusCode) {
            AppUtils.dismissProgress();
        }

        @Override
        public void onFailure(String statusMsg) {
            AppUtils.dismissProgress();
        }
    };

    /**
     * Routes taps on the barcode area through the static onBarcodeAreaClicked to showBarcode.
     */
    public View.OnClickListener barcodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBarcodeAreaClicked(MembershipCardFragment.this);
        }
    };

    /**
     * Replaces the account with one parsed from the response and shows it, then decides on a
     * stage-up message. Example: saved stage "020", new stage "030" with stageUp 1 picks the
     * platinum message and shows it at once if the app is in the foreground. Stage code and
     * stageUp are saved at the end for every response.
     */
    @Override
    public void onSuccess(JSONObject json) {

        /* JSONからアカウント情報へ再設定 */
        setLoadingVisible(false);

        account = new Account(json);
        showAccount();

        // A stageUp other than 1 skips all dialog logic, but the values are still saved below.
        int stageUp = account.stageUp;
        String stageCode = account.stageCode;
        if(stageUp == 1){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MujiApplication.appContext);
            // These keys must match the ones written at the end of this method exactly, or each
            // response is compared with an empty stored value.
            String stage = sp.getString("satageCode", "");
            if (stage == null || stage.equals("")) {
                stage = "";
            }
            // With the stage unchanged, only diamond ("040") can show a message again, and only if
            // the stored stageUp was "0" or absent; an absent value is the empty string, which
            // skips parsing and leaves isStageUp at 0.
            if(stage.equals(stageCode)){
                SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(MujiApplication.appContext);
                String stageUp2 = sp2.getString("satageUp", "");
                int isStageUp = 0;
                if(!stageUp2.isEmpty()){
                    if(stageUp2 == null || stageUp2.equals("")){
                        stageUp2 = "";
                    }
                    // Stored values come from String.valueOf(int) below, so they parse back; any
                    // other stored text would throw NumberFormatException.
                    isStageUp = Integer.parseInt(stageUp2);
                }
                if(isStageUp == 0 && stageCode.equals("040")){
                    stageUpMessage = getString(R.string.passport_diamond_message);
                    // In the background the message stays in stageUpMessage and
                    // onBackgroundChanged shows it when the app returns to the foreground.
                    if(!MujiApplication.instance.isInBackground()){
                        showStageUpDialog();
                    }
                }
            }else {
                // Codes "010" to "040" map to silver, gold, platinum and diamond messages; any
                // other code leaves stageUpMessage as it was.
                if(stageCode.equals("010")){
                    stageUpMessage = getString(R.string.passport_stageup_silver_message);
                }else if(stageCode.equals("020")){
                    stageUpMessage = getString(R.string.passport_stageup_gold_message);
                }else if(stageCode.equals("030")){
                    stageUpMessage = getString(R.string.passport_stageup_platinum_message);
                }else if(stageCode.equals("040")){
                    stageUpMessage = getString(R.string.passport_stageup_diamond_message);
                }
                if(!MujiApplication.instance.isInBackground()){
                    if(stageUpMessage != null && !stageUpMessage.isEmpty()){
                        showStageUpDialog();
                    }
                }

            }

        }
        // Written after the checks so the next response is compared with this one; commit() writes
        // synchronously on the calling thread.
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MujiApplication.appContext);
        SharedPreferences.Editor lEditor = lSharedPreferences.edit();
        lEditor.putString("satageCode", stageCode);
        lEditor.commit();
        Context lContext = MujiApplication.appContext;
        // Saved as a decimal string, so stageUp 1 becomes "1" and is read back with
        // Integer.parseInt above.
        String stageValue = String.valueOf(stageUp);
        SharedPreferences.Editor lEditor1 = PreferenceManager.getDefaultSharedPreferences(lContext).edit();
        lEditor1.putString("satageUp", stageValue);
        lEditor1.commit();

    }

    @Override
    public void onConfirmed(int requestCode) {
        if (requestCode == 100) {
            onLocationUpdated(null);
        }
    }

    /**
     * Only a non-null location starts a search; the request is kept in shopSearchRequest so
     * onDestroy can cancel it and refreshShops can read its results, and a newer location replaces
     * the reference to the earlier one.
     */
    @Override
    public void onLocationUpdated(Location location) {
        if (location != null) {
            ShopSearchRequest sr = new ShopSearchRequest(getContext());
            shopSearchRequest = sr;
            sr.setSearchArea(location.getLatitude(), location.getLongitude(), 0.3f, "0");
            sr.listener = new ShopSearchListener(this);
            sr.execute();
        }
    }

    @Override
    public void onCancelled(int requestCode) {
    }

    /**
     * Walks the parallel permissions and grantResults arrays by index. Only fine location is
     * handled: the outcome is saved as "locationPermission" and "isFirstLocationConfirm" is set to
     * false whether or not it was granted; other permissions fall through to the next index.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION) {
            int index = 0;
            while (index < permissions.length) {
                String permission = permissions[index];
                int grantResult = grantResults[index];

                switch (permission) {
                    case "android.permission.ACCESS_FINE_LOCATION":
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {

                            SharedPreferences saveSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor savePreferences = saveSharedPreferences.edit();
                            savePreferences.putBoolean("locationPermission", true);
                            savePreferences.commit();

                            SharedPreferences saveSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor savePreferences2 = saveSharedPreferences2.edit();
                            savePreferences2.putBoolean("isFirstLocationConfirm", false);
                            savePreferences2.commit();

                        } else {

                            SharedPreferences saveSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor savePreferences = saveSharedPreferences.edit();
                            savePreferences.putBoolean("locationPermission", false);
                            savePreferences.commit();

                            SharedPreferences saveSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor savePreferences2 = saveSharedPreferences2.edit();
                            savePreferences2.putBoolean("isFirstLocationConfirm", false);
                            savePreferences2.commit();

                            onLocationUpdated(null);
                        }
                }
                index++;
            }
        }
    }

    public String stageUpMessage;


    @Override
    public void onNetworkAlertResult(int requestCode, int resultCode, int nextActivityIdx, Bundle arguments) {
        // A retry shows the loading ring again and refetches with the same accountRequest; other
        // request codes are ignored.
        if (requestCode == NetworkAlertDialogFragment.RETRY_ID) {
            setLoadingVisible(true);
            accountRequest.fetch(this, false);
        }
    }

    // Shop Request
    public ShopSearchRequest shopSearchRequest;

    public static void launchFragment(MembershipCardFragment instance, Class fragmentClass) {
        instance.startFragment(fragmentClass);
    }

    /**
     * Needs shopSearchRequest to be set, which happens only once a location search has started;
     * otherwise this throws NullPointerException.
     */
    public static void refreshShops(MembershipCardFragment instance) {
        instance.shops.clear();
        instance.shops = instance.shopSearchRequest.getShops();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        new InitialRequest(getContext());

        // Built once per fragment instance, so it outlives view recreation; it is fetched in
        // onViewCreated and cancelled in onDestroy.
        CouponRequest request = new CouponRequest(getContext());
        request.listener = couponListener;
        couponRequest = request;
    }

    /**
     * Needs rootView, pieChartView and a non-null account with a non-null stageCode, since the
     * stage switch on a null String throws NullPointerException. Each call posts one more run of
     * pieChartRunnable after 1000 ms.
     */
    public final void showAccount() {

        ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.membership_card_barcode_area);
        container.setOnClickListener(barcodeClickListener);

        View view = getView() != null ? getPieChartContentView(getView()) : null;
        if (view != null) {
            ((InnerPieChartContentView) view).setAccount(account);
        }

        /*
         * バーコードNO表示
         */
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing barcode number becomes the empty string, giving empty text.
        String barcodeText = prefer.getString("barcodeNo", "");
        if (barcodeText == null || barcodeText.equals("")) {
            barcodeText = "";
        }

        // 4桁ごとに空白を入れる
        StringBuilder builder = new StringBuilder();
        // Example: "1234567890123" becomes "1234 5678 9012 3"; the length check stops a trailing
        // space, so 12 digits give "1234 5678 9012".
        for (int i = 0; i < barcodeText.length(); i++) {
            builder.append(barcodeText.charAt(i));
            if ((i+1) % 4 == 0 && (i+1) != barcodeText.length()) {
                builder.append(" ");
            }
        }
        TextView membershipCardBarcodeNumber = (TextView) this.rootView.findViewById(R.id.membership_card_barcode_number);
        membershipCardBarcodeNumber.setTypeface(barcodeTypeface);
        membershipCardBarcodeNumber.setText(builder.toString());

        ImageView membershipCardBarcodeImage = (ImageView) this.rootView.findViewById(R.id.membership_card_barcode_image);

        // The bitmap is made from the unspaced number at the sizes from dimension resources.
        this.barcodeBitmap = AppUtils.createBarcode(barcodeText,
            getResources().getDimensionPixelSize(R.dimen.barcode_image_width),
            getResources().getDimensionPixelSize(R.dimen.barcode_image_height));
        if (this.barcodeBitmap == null) {
            barcodeLoadingView.setVisibility(View.VISIBLE);
        }
        membershipCardBarcodeImage.setImageBitmap(barcodeBitmap);
/* Barcode NO設定 END */

        if (pieChartRenderer != null) {

            long mile = account.mile;
            // 現在のステージの基準マイル
            long stageMile;
            // Base miles of the current stage. Example: "010" with 26000 miles gives base 20000
            // and progress 6000; "040" rounds down to a multiple of 100000, so 345678 gives base
            // 300000 and progress 45678; unknown codes use base 0.
            switch (account.stageCode) {
                case "010":
                    stageMile = 20000L;
                    break;
                case "020":
                    stageMile = 50000L;
                    break;
                case "030":
                    stageMile = 100000L;
                    break;
                case "040":
                    stageMile = 100000L * (account.mile / 100000L);
                    break;
                default:
                    stageMile = 0L;
                    break;
            }
            pieChartRenderer.progressMile = mile - stageMile;
            pieChartRenderer.stageBaseMile = stageMile;
            // Rounds mile / 500 to the nearest int: 26000 gives 52.5, cut to 52. Small totals such
            // as 200 give 0.9, cut to 0, so the check below raises it to 1.
            pieChartRenderer.animationStep = (int) (mile * 2.0f / 1000f + 0.5f);
                if (pieChartRenderer.animationStep <= 0) {
                    pieChartRenderer.animationStep = 1;
                }
                // The inner content view is sized to the renderer's diameter, twice its radius.
                View view2 = getView() != null ? getPieChartContentView(getView()) : null;
                if (view2 != null) {
                    ((InnerPieChartContentView) view2).setViewSize(pieChartRenderer.radius * 2);
                }
        }

        // Continuous drawing starts here; the first pieChartRunnable tick comes 1000 ms later.
        pieChartView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

         handler.postDelayed(pieChartRunnable, 1000);

        int stageStatus = account.stageStatus;
        AppUtils.dismissProgress();
    }

    public final void showStageUpDialog() {
        // Shows whatever stageUpMessage holds at the time of the call.
        AlertDialogFragment.newInstanceWithTitleAndMessage(getString(R.string.passport_stageup_title), stageUpMessage).showDialog(getFragmentManager());
    }

    /**
     * Returns null for a null view, so callers check the result before using it.
     */
    public final InnerPieChartContentView getPieChartContentView(View view) {
        if (view == null) {
            return null;
        }
        return (InnerPieChartContentView) view.findViewById(R.id.inner_pie_chart_contents);
    }

    /**
     * Does nothing when the view is gone.
     */
    public final void setLoadingVisible(boolean visible) {
        int visibility;
        if (getView() != null) {
            View view = getView().findViewById(R.id.loading_ring);
            if (visible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            view.setVisibility(visibility);
        }
    }

    public static void onBarcodeAreaClicked(MembershipCardFragment instance) {
        instance.showBarcode();
    }

    /**
     * Shows or hides the cover over the GL surface: shown on back press, in onStop and before
     * contact navigation, and hidden in onStart in portrait.
     */
    public void setSurfaceCoverVisible(boolean visible) {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.surface_view_cover).setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_membership_card, container, false);

        this.barcodeTypeface = Typeface.createFromAsset(getActivity().getAssets(), "MUJI FONT Light.otf");

        barcodeLoadingView = this.rootView.findViewById(R.id.membership_card_barcode_loading);
        this.couponButton = (AppCompatButton) this.rootView.findViewById(R.id.membership_card_coupon_button);
        // The loading ring stays until onSuccess, onError or onFailure hides it.
        this.rootView.findViewById(R.id.loading_ring).setVisibility(View.VISIBLE);

        this.pieChartRenderer = new PieChartRenderer();
        this.pieChartView = (GLSurfaceView) rootView.findViewById(R.id.pie_chart_view);

        // On back-key down this covers the GL surface and cancels requests; returning false lets
        // the back press go on to its normal handling.
        this.rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    setSurfaceCoverVisible(true);
                    cancelRequests();
                }
                return false;
            }
        });

        // The root must hold focus to receive the key events above.
        this.rootView.setFocusableInTouchMode(true);
        this.rootView.requestFocus();

        //Push 遷移処理
        if (getArguments() != null) {
            // Push target handling: "1-1" opens notifications, "1-2" the coupon screen, "1-3" mile
            // history and "1-4" shopping point history in a web view; other targets do nothing.
            if(getArguments().containsKey("target")){
                HashMap<String, String> _hashMap = new HashMap<>();
                Bundle _bundle = this.getArguments();
                _bundle.setClassLoader(MembershipCardFragmentArgs.class.getClassLoader());
                if (!_bundle.containsKey("target")) {
                    throw new IllegalArgumentException("Required argument \"target\" is missing and does not have an android:defaultValue");
                }
                _hashMap.put("target", _bundle.getString("target"));
                String target = _hashMap.get("target");
                Utils.log("[MembershipCardFragment]Push target for Membership:"+target);
                if(!TextUtils.isEmpty(target)) {
                    // The target is removed once read, so a recreated view does not navigate a
                    // second time.
                    this.getArguments().remove("target");
                    Utils.log("[MembershipCardFragment]pushNotificationShowModal target:"+target);
                    if ("1-1".equals(target)) {
                        String clientIdUrl = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), getContext().getString(R.string.web_url_notification), true);
                        Utils.log("[MembershipCardFragment]pushNotificationShowModal go next notification.");
                        getContext().startActivity(WebViewActivity.createIntent(getContext(), clientIdUrl, null, null));
                    } else if ("1-2".equals(target)) {
                        Utils.log("[MembershipCardFragment]pushNotificationShowModal go next coupon.");
                        startFragment(CouponFragment.class);
                    } else if ("1-3".equals(target)) {
                        String clientIdUrl = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), getContext().getString(R.string.web_url_mileage_history), true);
                        Utils.log("[MembershipCardFragment]pushNotificationShowModal go next mile history.");
                        getContext().startActivity(WebViewActivity.createIntent(getContext(), clientIdUrl, null, null));
                    } else if ("1-4".equals(target)) {
                        String clientIdUrl = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), getContext().getString(R.string.web_url_shopping_point_history), true);
                        Utils.log("[MembershipCardFragment]pushNotificationShowModal go next shopping point history.");
                        getContext().startActivity(WebViewActivity.createIntent(getContext(), clientIdUrl, null, null));
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The coupon button listener and the coupon fetch are set up only when the user is logged
        // in.
        if (!isLoggedOut()) {
            couponButton.setOnClickListener(new BaseClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    launchFragment(MembershipCardFragment.this, CouponFragment.class);
                }
            });

            couponRequest.fetch(false);
        }

        // The EGL config asks for 8-bit red, green, blue and alpha with no depth or stencil
        // buffer. GLSurfaceView needs the config chooser set before setRenderer and setRenderMode
        // called after it, so this order must stay.
        this.pieChartView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.pieChartView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        this.pieChartView.setRenderer(this.pieChartRenderer);
        // Continuous rendering starts only in showAccount.
        this.pieChartView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {

        // Logs a screen view on each resume.
        new AnalyticsLogger(getContext()).sendScreenView(getActivity(), getString(R.string.page_name_passport), new ScreenLogParams());

        ((MainActivity) this.getActivity()).setBottomNavigationHidden(false);

        super.onResume();

        // GLSurfaceView needs onResume and onPause forwarded from the host to resume and pause its
        // render thread.
        pieChartView.onResume();

        // Registered here and removed in onPause, so app-state and location callbacks only arrive
        // while resumed.
        MujiApplication.appStateListeners.add(this);
        MujiApplication.locationListeners.add(this);
        // A fresh account fetch on every resume refreshes the card each time the screen returns.
        this.accountRequest = new AccountRequest(this.getActivity());
        this.accountRequest.fetch(this, false);

    }

    @Override
    public void onPause() {
        // Unregisters before cancelling requests so no listener callback reaches the fragment
        // while it is paused.
        MujiApplication.appStateListeners.remove(this);
        MujiApplication.locationListeners.remove(this);

        cancelRequests();

        super.onPause();

        pieChartView.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The pie chart is only shown in portrait; onStart applies the same rule.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            pieChartView.setVisibility(View.VISIBLE);
        } else {
            pieChartView.setVisibility(View.GONE);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Logged out, this opens the login screen. Otherwise it builds the help-contact URL,
     * classifies it with UrlTypeResolver, and navigates to the matching web-view destination:
     * product detail, product list, other detail (with share_url set to the same URL), or other
     * list for OtherList and any other type.
     */
    @Override
    public void onContactRequested() {
        if (isLoggedOut()) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showLoginScreen();
            }
        } else {
            setSurfaceCoverVisible(true);
            String url = Utils.buildWebUrl(MujiApplication.appContext.getString(R.string.url_gcm_mng_domain), MujiApplication.appContext.getString(R.string.web_url_help_contact), false);
            // Expects the activity to host a CustomNavHostFragment under nav_host_fragment; the
            // cast fails otherwise.
            NavController navigator = ((CustomNavHostFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
            int urlType = UrlTypeResolver.resolve(getContext(), url);
            ((MainActivity)getActivity()).clearToolbar();
            ((MainActivity)getActivity()).hideTabBar();
            if (UrlType.ProductDetail.getType() == urlType) {
                HashMap<String, String> argsMap = new HashMap<>();
                if (url == null) {
                    throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
                }
                argsMap.put("web_view_url", url);
                argsMap.put("share_title", null);
                Bundle args = new Bundle();
                if (argsMap.containsKey("web_view_url")) {
                    args.putString("web_view_url", argsMap.get("web_view_url"));
                }
                if (argsMap.containsKey("share_title")) {
                    args.putString("share_title", argsMap.get("share_title"));
                }
                navigator.navigate(R.id.action_membership_card_fragment_to_product_detail_web_view, args, null);
            } else if (UrlType.ProductList.getType() != urlType) {
                if (UrlType.OtherDetail.getType() == urlType) {
                    HashMap<String, String> argsMap = new HashMap<>();
                    if (url == null) {
                        throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
                    }
                    argsMap.put("web_view_url", url);
                    argsMap.put("share_title", null);
                    argsMap.put("share_url", url);
                    Bundle args = new Bundle();
                    if (argsMap.containsKey("web_view_url")) {
                        args.putString("web_view_url", argsMap.get("web_view_url"));
                    }
                    if (argsMap.containsKey("share_title")) {
                        args.putString("share_title", argsMap.get("share_title"));
                    }
                    if (argsMap.containsKey("share_url")) {
                        args.putString("share_url", argsMap.get("share_url"));
                    }
                    navigator.navigate(R.id.action_membership_card_fragment_to_other_detail_web_view, args, null);
                } else if (UrlType.OtherList.getType() == urlType) {
                    HashMap<String, String> argsMap = new HashMap<>();
                    if (url == null) {
                        throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
                    }
                    argsMap.put("web_view_url", url);
                    Bundle args = new Bundle();
                    if (argsMap.containsKey("web_view_url")) {
                        args.putString("web_view_url", argsMap.get("web_view_url"));
                    }
                    navigator.navigate(R.id.action_membership_card_fragment_to_other_list_web_view, args, null);
                } else {
                    HashMap<String, String> argsMap = new HashMap<>();
                    if (url == null) {
                        throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
                    }
                    argsMap.put("web_view_url", url);
                    Bundle args = new Bundle();
                    if (argsMap.containsKey("web_view_url")) {
                        args.putString("web_view_url", argsMap.get("web_view_url"));
                    }
                    navigator.navigate(R.id.action_membership_card_fragment_to_other_list_web_view, args, null);
                }
            } else {
                HashMap<String, String> argsMap = new HashMap<>();
                if (url == null) {
                    throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
                }
                argsMap.put("web_view_url", url);
                Bundle args = new Bundle();
                if (argsMap.containsKey("web_view_url")) {
                    args.putString("web_view_url", argsMap.get("web_view_url"));
                }
                navigator.navigate(R.id.action_membership_card_fragment_to_product_list_web_view, args, null);
            }
        }
    }

    /**
     * Falls back to the cached account; with none, only the loading ring is hidden, unlike
     * onFailure, which shows an API error.
     */
    @Override
    public void onError(int statusCode) {
        setLoadingVisible(false);

        account = accountRequest.getCachedAccount();
        if (account != null) {
            showAccount();
        }
    }

    @Override
    public void onBackgroundChanged(boolean isBackground) {
        // When the app returns to the foreground, any pending stage-up message is shown once and
        // then cleared.
        if (!isBackground) {
            if (stageUpMessage != null && !stageUpMessage.isEmpty()) {
                showStageUpDialog();
                stageUpMessage = null;
            }
        }
    }

    /**
     * With no cached account, an API error is shown for the account-info endpoint.
     */
    @Override
    public void onFailure(String statusMsg) {
        setLoadingVisible(false);

        account = accountRequest.getCachedAccount();
        if (account != null) {
            showAccount();
        } else {
            showApiError(Utils.buildApiUrl(getContext().getString(R.string.url_corporate_domain), getContext().getString(R.string.api_get_account_info)));
        }
    }

    @Override
    public void onCouponsLoaded(List<Coupon> list, int errorCode) {
    }

    @Override
    public void onStart() {
        super.onStart();
        isLoggedOut();

        // In landscape the GL view is hidden and the surface cover keeps its current state.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pieChartView.setVisibility(View.VISIBLE);
            setSurfaceCoverVisible(false);
        } else {
            pieChartView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Cancels the account fetch and covers the GL surface; shop and coupon requests live until
        // onDestroy.
        if (accountRequest != null) {
            accountRequest.cancel();
        }
        setSurfaceCoverVisible(true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // These requests can outlive the view, so they are cancelled only when the fragment itself
        // is destroyed.
        if (shopSearchRequest != null) {
            shopSearchRequest.cancel();
        }
        if (couponRequest != null) {
            couponRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setupActionBar() {
        initActionBar();
        clearActionBarButtons();
        setActionBarTitle(getString(R.string.membership_card_title));
        // Shows the help icon on the action bar's right button; taps go to an
        // ActionBarButtonClickListener given this fragment.
        ImageButton mImageButton = (ImageButton) (getActivity()).findViewById(R.id.actionbar_right_button);
        mImageButton.setVisibility(View.VISIBLE);
        mImageButton.setImageResource(R.drawable.ic_help);
        mImageButton.setOnClickListener(new ActionBarButtonClickListener(this));
    }

    @Override
    public void onAlertButtonClick(int requestCode, int index) {
    }

}
