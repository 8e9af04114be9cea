/*
 * Drives a shop search screen: a search bar that opens a web search, a small fixed map centred on
 * the user, lists of check-in shops, nearby shops and followed shops, and a stamp animation
 * overlay. onResume starts a followed-store request and a shop list query. The location result
 * then sends two location-based shop requests and asks the map to move. Results come back through
 * callback objects built with this fragment, so the view fields assigned in onCreateView must
 * exist before any of them runs. Following a shop goes through followDialogListener and
 * addFavoriteCallback, then a remove-and-re-add of the fragment reloads everything.
 */
package net.velnebex.passport.android.view.fragment.shopSearch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.Utils;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.api.request.ApiCallback;
import app.api.request.FavoriteStoreManager;
import app.api.request.LocationHelper;
import app.api.request.PagedListRequest;
import app.api.request.ShopListQuery;
import app.client.mobile.core.image.ImageLoader;
import app.model.StampShop;
import app.model.analytics.AnalyticsEvent;
import app.ui.listener.ScrollParentTouchListener;
import app.analytics.AnalyticsTracker;
import app.api.util.DateFormatUtils;
import app.ui.BaseClickListener;
import app.view.adapter.shop.CheckInShopAdapter;
import app.view.adapter.shop.FollowShopListener;
import app.view.adapter.shop.FollowingShopAdapter;
import app.view.adapter.shop.NearShopAdapter;
import app.view.adapter.shop.NearShopListener;
import app.view.adapter.shop.RecommendShopListener;
import app.view.adapter.shop.ShopCheckListener;
import app.view.callback.ScreenCallbacks;
import app.view.shopsearch.listener.FavoriteStoreMarkCallback;
import app.view.shopsearch.listener.NearbyShopListCallback;
import app.view.shopsearch.listener.NearbyShopLocationCallback;
import app.view.shopsearch.listener.NearbyShopsCallback;
import app.view.shopsearch.listener.SearchFocusListener;
import app.view.shopsearch.listener.ShopImageLoadCallback;
import app.view.shopsearch.listener.ShopLinkClickListener;
import app.view.shopsearch.listener.ShopTouchListener;
import app.view.shopsearch.listener.StampAnimationListener;
import app.widget.decoration.ShopListDivider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.fragment.common.MapBaseFragment;
import net.velnebex.passport.android.fragment.common.MujiMapFragment;
import net.velnebex.passport.android.model.FavoriteStore;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * 店舗検索画面のFragment
 */
public class ShopSearchFragment extends MapBaseFragment implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, ScreenCallbacks {

    // 店舗検索サーチバー
    public EditText searchEditText;
    public TextView noShopText;
    public TextView aboutCheckInText;
    public TextView stampBookText;
    public AppCompatButton neighborhoodButton;
    public AppCompatButton prefectureButton;
    /**
     * Created anew in each onResume and bound to favoriteStoreCallback; onDestroy cancels its
     * request if it was ever created.
     */
    public FavoriteStoreManager favoriteStoreManager;
    /**
     * Set by favoriteStoreCallback, from the fresh response on success or from the saved copy when
     * the request errors or fails; may be null.
     */
    public List<FavoriteStore> favoriteStores;
    public ConstraintLayout followingShopArea;
    public AppCompatButton followingShopButton;
    public RecyclerView followingShopRecycler;
    /**
     * The close button's drawable captured in onCreateView; onQueryTextChange puts it back
     * whenever the query has text and removes it when the query is empty.
     */
    public Drawable clearIcon;
    /**
     * Created in onResume; loadNearbyShops reads its shops, and onDestroy cancels its request.
     */
    public ShopListQuery shopListQuery;
    public RecyclerView recommendRecycler;
    public TextView recommendNoShopText;
    public RecyclerView nearRecycler;
    public TextView nearNoShopText;
    /**
     * The shop the follow dialog acts on; followDialogListener.onPositiveClick reads its
     * storeCode, so it must be set before that dialog is confirmed.
     */
    public Shop selectedShop;
    /**
     * Title of the marker whose info window is open, or null; onMarkerClick compares against it to
     * toggle the window.
     */
    public String selectedMarkerTitle;
    // 店舗ビュー
    public RecyclerView checkInRecycler;
    public FrameLayout backgroundLayout;
    public SearchView searchView;
    /**
     * Assigned in onCreateView; hideKeyboard and setLoadingIndicator look views up through it, so
     * they need the view to exist.
     */
    public View rootView = null;
    // Google Map
    public GoogleMap googleMap = null;
    /**
     * Marker source for showNearbyShops: one marker per entry, with the shop url as snippet for
     * onInfoWindowClick.
     */
    public List<Shop> mapShops = new ArrayList<>();
    public List<Shop> pendingShops = new ArrayList<>();
    /**
     * Replaced wholesale by loadNearbyShops with the shop list query's result, which may be null.
     */
    public List<Shop> nearbyShops = new ArrayList<>();
    /**
     * These listeners are empty anonymous implementations handed to the adapters, so they add no
     * behaviour of their own.
     */
    public RecommendShopListener recommendShopListener = new RecommendShopListener() {};
    public CheckInShopAdapter.ShopItemListener shopItemListener = new CheckInShopAdapter.ShopItemListener() {};
    public NearShopAdapter.FollowShopMenuListener followShopMenuListener = new NearShopAdapter.FollowShopMenuListener() {};
    public ShopCheckListener shopCheckListener = new ShopCheckListener() {};
    public FollowShopListener followShopListener = new FollowShopListener() {};
    public NearShopListener nearShopListener = new NearShopListener() {};

    /**
     * Handles the followed-store request. On error or failure it falls back to the saved list:
     * null shows an error and hides the area, empty hides the area, and a non-empty list is shown
     * while the area's visibility is left as it was. On success a non-empty list makes the area
     * visible and fills it, and anything else hides it.
     */
    public PagedListRequest.PagedListListener favoriteStoreCallback = new PagedListRequest.PagedListListener() {
        @Override
        public void onError(int errorCode) {

            // フォローリストの取得
            favoriteStores = favoriteStoreManager.getSavedFavoriteStores();

            // API接続に失敗した場合
            if (favoriteStores == null) {
                // Null means there is no saved copy either; after the message the area is hidden
                // below.
                showMessage(getString(R.string.api_error_message_failed_get_data));
                // フォロー店舗のない場合
            } else if (favoriteStores.size() == 0) {
            } else {
                // フォロー店舗一覧の更新
                showFavoriteShops(ShopSearchFragment.this, favoriteStores);
                // Returning here skips the GONE below, keeping the area in whatever visibility it
                // already had.
                return;
            }
            followingShopArea.setVisibility(View.GONE);
        }

        // Same logic as onError, reached with the request object instead of an error code.
        @Override
        public void onFailure(PagedListRequest<?> pagedListRequest) {
            // フォローリストの取得
            favoriteStores = favoriteStoreManager.getSavedFavoriteStores();

            // API接続に失敗した場合
            if (favoriteStores == null) {
                showMessage(getString(R.string.api_error_message_failed_get_data));
                // フォロー店舗のない場合
            } else if (favoriteStores.size() == 0) {
            } else {
                // フォロー店舗一覧の更新
                showFavoriteShops(ShopSearchFragment.this, favoriteStores);
                return;
            }

            followingShopArea.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JSONObject response) {
            // フォローリストの取得
            favoriteStores = favoriteStoreManager.getFavoriteStores();

            // フォロー店舗のある場合
            if (favoriteStores != null && favoriteStores.size() != 0) {
                // ビューの更新
                followingShopArea.setVisibility(View.VISIBLE);
                // フォロー店舗一覧の更新
                showFavoriteShops(ShopSearchFragment.this, favoriteStores);
                // フォロー店舗のない場合
            } else {
                followingShopArea.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Installed on the SearchView in onCreateView; both methods return false, so the SearchView
     * still runs its own handling after them.
     */
    public SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {

        /**
         * 文字入力時の処理を管理する
         *
         * @param query 入力された文字列
         */
        @Override
        public boolean onQueryTextChange(String query) {
            // Every text change re-enables the search icon with ic_search, whatever the query
            // holds.
            ImageView searchGoBtn = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
            searchGoBtn.setImageResource(R.drawable.ic_search);
            searchGoBtn.setEnabled(true);

            // A query that is empty or exactly one space disables the clear button and removes its
            // image; two spaces or "a" restores clearIcon and enables it.
            if (TextUtils.isEmpty(query) || query.equals(" ")) {
                ImageView cancelBtn = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
                cancelBtn.setEnabled(false);
                cancelBtn.setImageDrawable(null);
            } else {
                ImageView cancelBtn = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
                cancelBtn.setEnabled(true);
                cancelBtn.setImageDrawable(clearIcon);
            }
            return false;
        }

        /**
         * 検索実行時の処理を管理する
         *
         * @param query 検索文字列
         */
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Focus is dropped before the web screen starts, so the keyboard does not stay up.
            searchView.clearFocus();

            // パラメータのURLエンコード
            Context context = getContext();
            String url;
            try {
                // The query is URL-encoded into the search path format; URLEncoder turns "linen
                // shirt" into "linen+shirt" and non-ASCII text into %XX bytes of its UTF-8 form.
                String path = getString(R.string.web_url_shop_search_key, URLEncoder.encode(query, "UTF-8"));
                url = Utils.buildWebUrl(MujiApplication.appContext.getString(R.string.url_corporate_domain), path, true);
            } catch (UnsupportedEncodingException e) {
                e.getLocalizedMessage();
                url = null;
            }

            // 検索URLを指定して起動
            context.startActivity(WebViewActivity.createIntent(getContext(), url, null, null));

            // SearchView クリア
            if (query == null || query.equals("")) {
                // Only an empty query re-attaches editorActionListener to the search field.
                searchEditText.setOnEditorActionListener(editorActionListener);
            }
            // Keeps the search bar expanded, as onCreateView configured it, then drops focus again
            // and hides the background overlay.
            searchView.setIconified(false);
            searchView.clearFocus();
            backgroundLayout.setVisibility(View.GONE);

            return false;
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // && binds tighter than ||, so the Enter key-down test only applies when event is
            // non-null; the IME search action alone is enough.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Shift+Enter is not consumed and falls through to return false, so the field's
                // default handling applies.
                if (event == null || !event.isShiftPressed()) {

                    // 検索キーボードを閉じる
                    closeSearchKeyboard(ShopSearchFragment.this);

                    return true; // 後続の処理を実行させない
                }
            }
            return false;
        }
    };

    /**
     * Map info window built from custom_info_window and showing only the marker title.
     */
    public GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(Marker marker) {
            // Not reached while getInfoWindow returns a view, because the Maps API asks for
            // contents only when the window itself is null.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated without a parent because the Maps API renders the returned view itself.
            View customView = getLayoutInflater().inflate(R.layout.custom_info_window, null);
            TextView shopName = customView.findViewById(R.id.shop_name);
            shopName.setText(marker.getTitle());
            return customView;
        }
    };

    // ヘッダの戻るボタン押下時の処理
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        // Installed on the activity header's back button in onViewCreated.
        @Override
        public void onClick(View view) {
            // A first press while typing only drops focus from the search field; a later press
            // goes to the activity's back handling.
            if (searchEditText.isFocused()) {
                searchView.clearFocus();
            } else {
                getActivity().onBackPressed();
            }
        }
    };

    /**
     * Dialog callbacks for following selectedShop; the negative button and the Parcelable methods
     * do nothing, so a parceled listener carries no state.
     */
    public CheckInShopFollowDialogFragment.OnClickListener followDialogListener = new CheckInShopFollowDialogFragment.OnClickListener() {
        @Override
        public void onPositiveClick() {
            // 進捗バーの表示
            final ModalActivity activity = (ModalActivity) getActivity();
            // Shows the activity-wide progress view and blocks back presses until
            // addFavoriteCallback restores both, whatever the outcome.
            activity.findViewById(R.id.mainProgressView).setVisibility(View.VISIBLE);
            activity.backPressEnabled = false;
            favoriteStoreManager.addFavoriteStore(selectedShop.storeCode, addFavoriteCallback);
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
        }
    };

    /**
     * Result of the follow request; every branch first hides the progress view and re-enables the
     * back presses that onPositiveClick turned off.
     */
    public ApiCallback addFavoriteCallback = new ApiCallback() {
        @Override
        public void onFailure(int errorCode) {
            // 進捗バーの非表示
            ModalActivity activity = (ModalActivity) getActivity();
            activity.findViewById(R.id.mainProgressView).setVisibility(View.GONE);
            activity.backPressEnabled = true;

            // フォロー失敗の画面を表示する
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AddFavoriteStoreFailureDialog dialog = new AddFavoriteStoreFailureDialog();
                    dialog.setTargetFragment(ShopSearchFragment.this, 0);
                    dialog.showDialog(getFragmentManager());
                }
            }, 100L);
        }

        // Same handling as the error-code variant, for failures reported as a message.
        @Override
        public void onFailure(String errorMessage) {
            // 進捗バーの非表示
            final ModalActivity activity = (ModalActivity) getActivity();
            activity.findViewById(R.id.mainProgressView).setVisibility(View.GONE);
            activity.backPressEnabled = true;

            // フォロー失敗の画面を表示する
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AddFavoriteStoreFailureDialog dialog = new AddFavoriteStoreFailureDialog();
                    dialog.setTargetFragment(ShopSearchFragment.this, 0);
                    dialog.showDialog(getFragmentManager());
                }
            }, 100L);
        }

        // On success, progress and back are restored first. Then this fragment is removed and added
        // again in the content container, which reloads the screen.
        @Override
        public void onSuccess(JSONObject response) {
            // 進捗バーの非表示
            ModalActivity activity = (ModalActivity) getActivity();
            activity.findViewById(R.id.mainProgressView).setVisibility(View.GONE);
            activity.backPressEnabled = true;

            // The screen reloads: removed, then added again once the removal has run.
            final FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(ShopSearchFragment.this);
            ft.commit();
            fm.executePendingTransactions();
            // Re-adding runs onCreateView and onResume again, so the followed-store and shop list
            // requests are sent anew.
            ft = fm.beginTransaction();
            ft.add(R.id.modal_content, ShopSearchFragment.this);
            ft.commit();
        }
    };

    /**
     * Shows a stamp on the activity's overlay. Its placement, tilt, opacity and tint are drawn
     * from DateFormatUtils after seeding it with the stamp's randomSeed. It then starts the
     * check-in animation, whose listener gets the fragment, the overlay, the image and the shop.
     */
    public static void showStampAnimation(ShopSearchFragment fragment, StampShop newStamp, Bitmap bitmap, ImageView imageView, Shop shop) {

        // 画面幅の取得
        Display display = ((WindowManager) fragment.getActivity().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;

        // A 30 dp left margin in pixels; at density 3.0 this is 90 px.
        float displayLeftMargin = fragment.getResources().getDisplayMetrics().density * 30.0F;
        float stampWidth = fragment.getResources().getDimensionPixelSize(R.dimen.animation_stamp_width);
        float fit = -1.0F;

        // レイアウト
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);

        // 画面からスタンプがはみ出さないようアニメーションの制限
        float screenWidth = width;
        // Shrinks the stamp when the stamp plus the margin is wider than the screen: width 1080,
        // margin 90 and stamp 1100 give 1190 > 1080, so the stamp becomes 990 and fit 0.9.
        // Otherwise fit stays -1 and no scaling is applied.
        if (stampWidth + displayLeftMargin > screenWidth) {
            float fittedWidth = screenWidth - displayLeftMargin;
            fit = fittedWidth / stampWidth;
            stampWidth = fittedWidth;
        }

        // The seed is set before the five draws below, which are taken in a fixed order: x shift,
        // y shift, tilt, opacity, colour.
        DateFormatUtils.seed = newStamp.randomSeed;

        // 位置調整
        float xShift = (float) ((DateFormatUtils.nextInt() % 2000 - 1000) / 1000.0);
        float yShift = (float) ((DateFormatUtils.nextInt() % 2000 - 1000) / 1000.0);
        // The shift is at most 5% of the screen width per axis: 54 px on a 1080 px screen, so a
        // 0.5 factor moves the stamp 27 px.
        float shiftRange = (float) (screenWidth * 0.05);

        // 傾き
        float r1 = (float) ((DateFormatUtils.nextInt() % 2000 - 1000) / 1000.0);
        // Radians are converted back to degrees, so the tilt is r1 × 22.5°; r1 = 0.5 tilts the
        // stamp 11.25°.
        float rotate = (float) (r1 * (Math.PI / 8) * (180 / Math.PI));

        // 透明度
        float alpha = (float) (1.0 - DateFormatUtils.nextInt() % 500 / 1000.0);

        // 色
        String color;
        // Indices 1 to 5 each pick their own tint; 0, 6 and any other result share the last one.
        int colorIndex = DateFormatUtils.nextInt() % 7;

        if (colorIndex == 1) {
            color = "#7fbe26";
        } else if (colorIndex == 2) {
            color = "#4b8cca";
        } else if (colorIndex == 3) {
            color = "#e67751";
        } else if (colorIndex == 4) {
            color = "#6bc7f1";
        } else if (colorIndex == 5) {
            color = "#f9be00";
        } else {
            color = "#8d80bb";
        }

        Matrix matrix = new Matrix();

        // 画像の中心を画面の中心へ移動
        float pivot = stampWidth / 2.0F;
        // The image view is a width × width square centred in the overlay, so the same offset
        // centres the stamp on both axes: a 1080 screen and a 990 stamp give pivot 495 and offset
        // 45.
        float offset = screenWidth / 2.0F - pivot;
        matrix.setTranslate(offset, offset);

        // 画面からはみ出ないよう調整
        if (fit > 0.0F) {
            // preScale puts the scaling before the translation, so the fitted stamp is moved as a
            // whole and the offset itself is not scaled.
            matrix.preScale(fit, fit);
        }

        // 位置調整
        matrix.postTranslate(xShift * shiftRange, yShift * shiftRange);

        // 傾き
        matrix.preRotate(rotate, pivot, pivot);
        // preRotate made rotation the first step applied to the bitmap, about (pivot, pivot). The
        // MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);

        // 透明度セット
        imageView.setImageAlpha((int) (alpha * 255.0F));
        // 色セット
        imageView.setColorFilter(Color.parseColor(color));

        // オーバーレイにスタンプを表示
        final RelativeLayout overView = (RelativeLayout) fragment.getActivity().findViewById(R.id.overView);
        // The overlay is made clickable and tinted while the stamp shows; StampAnimationListener
        // receives the overlay and the image view along with the shop.
        overView.setClickable(true);
        overView.setBackgroundResource(R.color.transparent_white_background);
        overView.addView(imageView);

        // アニメーション処理
        Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.checkin_action);
        animation.setAnimationListener(new StampAnimationListener(fragment, overView, imageView, shop));
        imageView.startAnimation(animation);
    }

    /**
     * フォロー中の店舗一覧を表示する
     * 10件より多い場合は先頭の10件のみ表示する
     */
    public static void showFavoriteShops(ShopSearchFragment fragment, List<FavoriteStore> favoriteStores) {

        // 対象無しの場合、処理を終了
        if (favoriteStores == null || favoriteStores.size() == 0) {
            return;
        }

        // 店舗はあるが、10件より多い場合は10件のみ取得
        if (favoriteStores.size() > 10) {
            // Copies in order and stops at 10: fifteen followed stores show the first ten, while
            // exactly ten pass through unchanged.
            List<FavoriteStore> followShops = new ArrayList<>();
            for (FavoriteStore favoriteStore : favoriteStores) {
                followShops.add(favoriteStore);

                // 10件になった場合、以降無視
                if (followShops.size() >= 10) {
                    break;
                }
            }
            favoriteStores = followShops;
        }

        // 表示更新
        fragment.followingShopRecycler.setVisibility(View.VISIBLE);
        // A new horizontal LinearLayoutManager and a new FollowingShopAdapter replace any previous
        // ones on every call.
        fragment.followingShopRecycler.setHasFixedSize(true);
        fragment.followingShopRecycler.setNestedScrollingEnabled(false);
        fragment.followingShopRecycler.setLayoutManager(
                new LinearLayoutManager(fragment.getContext(), RecyclerView.HORIZONTAL, false));
        fragment.followingShopRecycler.setAdapter(new FollowingShopAdapter(fragment.getContext(), favoriteStores));
        fragment.followingShopRecycler.getAdapter().notifyDataSetChanged();
    }

    // 店舗一覧の解析
    public static void loadNearbyShops(ShopSearchFragment fragment) {

        // Clears the previous list object before the field is replaced by the query's result.
        fragment.nearbyShops.clear();

        // 全店舗の解析
        fragment.nearbyShops = fragment.shopListQuery.getShops();

        // If shops were found, a second followed-store request is sent and its
        // FavoriteStoreMarkCallback gets the fragment. If none were found, the recommend list is
        // hidden and its empty text is shown.
        if (fragment.nearbyShops != null && fragment.nearbyShops.size() != 0) {

            // フォローリスト取得
            FavoriteStoreManager manager = new FavoriteStoreManager(fragment.getContext());
            // A separate manager from the favoriteStoreManager field, with its own listener, so
            // favoriteStoreCallback is not involved in this request.
            manager.listener = new FavoriteStoreMarkCallback(fragment);
            manager.requestFavoriteStores();
        } else {

            fragment.recommendRecycler.setVisibility(View.GONE);
            fragment.recommendNoShopText.setVisibility(View.VISIBLE);
        }
    }

    public static void loadShopImage(ShopSearchFragment fragment, StampShop stamp, ImageView imageView, Shop shop) {
        // The image path depends on the fragment's resources; the loaded result goes to
        // ShopImageLoadCallback together with the same stamp, image view and shop.
        String path = stamp.getImagePath(fragment.getResources());

        ImageLoader.load(MujiApplication.appContext, path, null, imageView, null, -1, -1,
                new ShopImageLoadCallback(fragment, stamp, imageView, shop), false);
    }

    public static void setViewLoading(ShopSearchFragment fragment, View view, boolean show) {
        // A null view is ignored; otherwise only its trans_loading child is toggled.
        if (view == null) {
            return;
        }

        view.findViewById(R.id.trans_loading).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 位置情報取得時の処理を管理する
     *
     * @param location GPS座標
     * @param failed   位置取得失敗時の場合はtrue
     */
    @Override
    public void onLocationResult(Location location, boolean failed) {
        // On success, two requests go out from the same coordinates and then the map moves there.
        // On failure, an alert shows, loading stops and both lists show their empty state.
        if (!failed) {
            LocationHelper nearbyRequest = new LocationHelper(getContext());
            nearbyRequest.setSearchParams(location.getLatitude(), location.getLongitude(), 0.6F, "0");
            // The first request uses 0.6F and "0" as its search parameters and is answered by
            // NearbyShopLocationCallback.
            nearbyRequest.resultListener = new NearbyShopLocationCallback(this, nearbyRequest);
            nearbyRequest.execute();

            LocationHelper shopRequest = new LocationHelper(getContext());
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            shopRequest.addParam("latitude", String.valueOf(latitude));
            shopRequest.addParam("longitude", String.valueOf(longitude));
            // String.valueOf sends "3.0" for dist and "0" for count.
            shopRequest.addParam("dist", String.valueOf(3.0F));
            shopRequest.addParam("mainShopFlag", "0");
            shopRequest.addParam("count", String.valueOf(0));
            shopRequest.resultListener = new NearbyShopsCallback(this, shopRequest);
            shopRequest.execute();

            moveMapToLocation(location, false);
        } else {
            showAlert(getString(R.string.get_location_failed),
                    getString(R.string.get_location_failed_description));
            // The map is still moved, with failed true, which turns off the my-location layer in
            // onMapReady.
            moveMapToLocation(location, true);
            setLoadingIndicator(false);
            // null sends both lists to their empty-state branch.
            showNearbyShops(null);
            showNearShops(null);
        }
    }

    /**
     * チェックイン可能な店舗一覧を設定する
     *
     * @param shops 設定対象の店舗
     */
    public final void showNearbyShops(List<Shop> shops) {
        // 対象無しの場合、表示クリア
        if (shops == null || shops.size() == 0) {

            // Null or empty shows the no-shop text and returns before the marker step, so existing
            // markers are left as they are.
            noShopText.setVisibility(View.VISIBLE);
            checkInRecycler.setVisibility(View.GONE);

            return;
        }

        // 表示更新
        noShopText.setVisibility(View.GONE);
        checkInRecycler.setVisibility(View.VISIBLE);
        checkInRecycler.setHasFixedSize(true);
        checkInRecycler.setNestedScrollingEnabled(false);
        // One divider however often the list is refreshed.
        if (checkInRecycler.getItemDecorationCount() == 0) {
            checkInRecycler.addItemDecoration(
                    new ShopListDivider(getResources()));
        }
        checkInRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is rebuilt on every call with the fragment's listener fields.
        checkInRecycler.setAdapter(
                new CheckInShopAdapter(getContext(), shops, shopCheckListener, recommendShopListener, shopItemListener));
        checkInRecycler.getAdapter().notifyDataSetChanged();

        // Google Map
        if (googleMap == null) {

            return;
        }

        if (mapShops == null
                || mapShops.size() == 0) {
            return;
        }

        BitmapDescriptor shopIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_shop_marker);

        // マップ上に店舗マーカーを表示
        for (Shop ms : mapShops) {
            MarkerOptions op = new MarkerOptions();
            op.position(new LatLng(ms.latitude, ms.longitude));
            op.title(ms.name);
            op.snippet(ms.url);
            op.icon(shopIcon);

            // Each mapShops entry gets one marker per call; its title is shown by
            // infoWindowAdapter and its snippet url is opened by onInfoWindowClick.
            googleMap.addMarker(op);
        }

    }

    /**
     * 近くの店舗一覧を設定する
     *
     * @param shops 設定対象の店舗
     */
    public final void showNearShops(List<Shop> shops) {
        // 対象無しの場合、表示クリア
        if (shops == null || shops.size() == 0) {

            nearNoShopText.setVisibility(View.VISIBLE);
            nearRecycler.setVisibility(View.GONE);

            return;
        }

        // 表示更新
        nearNoShopText.setVisibility(View.GONE);
        nearRecycler.setVisibility(View.VISIBLE);
        nearRecycler.setHasFixedSize(true);
        nearRecycler.setNestedScrollingEnabled(false);
        // One divider however often the list is refreshed.
        if (nearRecycler.getItemDecorationCount() == 0) {
            nearRecycler.addItemDecoration(
                    new ShopListDivider(getResources()));
        }
        nearRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The activity is cast to ModalActivity, so this screen must be hosted by one; the adapter
        // receives the three listener fields.
        nearRecycler.setAdapter(
                new NearShopAdapter(getContext(), (ModalActivity) getActivity(), shops,
                        followShopListener, nearShopListener, followShopMenuListener));
        nearRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * 戻るボタン押下時の処理を管理する
     */
    @Override
    public boolean handleBackPressed() {
        // Back always counts as handled: an expanded search bar collapses, otherwise the activity
        // finishes.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * 画面初期化を管理する
     *
     * @param savedInstanceState 画面の状態を示すBundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationUpdatesEnabled = false;
        locationRequestEnabled = false;
    }

    /**
     * 画面生成時の処理を管理する
     *
     * @param inflater           `LayoutInflater`
     * @param container          （オプション）親Viewのためのコンテナ
     * @param savedInstanceState （オプション）画面の状態を示すBundle
     * @return inflatした `View`
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_search_fragment, container, false /* attachToRoot */);
        backgroundLayout = rootView.findViewById(R.id.shop_search_view_background);

        // サーチバーの初期化
        SearchView searchView = rootView.findViewById(R.id.shop_search_view);

        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // The SearchView's inner text field is kept so that backClickListener can test its focus.
        this.searchEditText = searchEditText;
        searchEditText.setPadding(0, 0, 0, 0);
        searchEditText.setHintTextColor(getContext().getResources().getColor(R.color.gray350));
        searchEditText.setTextColor(getContext().getResources().getColor(R.color.gray500));
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this, searchView));

        ImageView searchCloseButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.ic_search_close_disabled);
        // Read right after ic_search_close_disabled is set, so clearIcon is that drawable.
        clearIcon = searchCloseButton.getDrawable();

        ImageView searchMagIconImageView = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchMagIconImageView.setImageResource(R.drawable.ic_search);
        ImageView searchGoBtn = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_go_btn);
        searchGoBtn.setColorFilter(getContext().getResources().getColor(R.color.gray350), PorterDuff.Mode.SRC_ATOP);

        View searchPlateView = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        searchPlateView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The bar stays expanded, is not iconified by default and has no submit button; submission
        // comes from the keyboard through searchQueryListener.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getResources().getString(R.string.search_keyword_view_hint));

        searchView.clearFocus();
        searchView.setOnQueryTextListener(searchQueryListener);

        this.searchView = searchView;

        // 近くの店舗地図ビューの初期化
        LinearLayout mapLayout = rootView.findViewById(R.id.check_in_shop_map);
        // The layout root is cast to ConstraintLayout and handed to the map's touch overlay as its
        // scroll parent.
        final ConstraintLayout scrollView = (ConstraintLayout) rootView;
        View mapView = inflater.inflate(R.layout.map_area, null);
        mapView.findViewById(R.id.touch).setOnTouchListener(new ScrollParentTouchListener(this, scrollView));

        // 0 is ConnectionResult.SUCCESS. Otherwise the map area is hidden, the Play services error
        // dialog shows, and no map fragment is created, so moveMapToLocation finds nothing and
        // googleMap stays null.
        if (playServicesStatus == 0) {
            // Google Playサービス利用可

            // Google Mapの表示
            mapView.findViewById(R.id.disabled_map).setVisibility(View.GONE);
            MujiMapFragment mapFragment = MujiMapFragment.newInstance();

            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The "MapFragment" tag is the one that moveMapToLocation looks up.
            transaction.replace(R.id.map_area, mapFragment, "MapFragment");
            transaction.commit();
        } else {
            // Google Playサービス利用不可

            // Google Mapの無効化
            mapView.findViewById(R.id.disabled_map).setVisibility(View.VISIBLE);
            mapView.findViewById(R.id.map_area).setVisibility(View.GONE);

            // ダイアログ表示
            GooglePlayServicesUtil.getErrorDialog(playServicesStatus, getActivity(), playServicesStatus).show();
        }

        mapLayout.addView(mapView);

        this.checkInRecycler = rootView.findViewById(R.id.check_in_shop_recycler);
        this.noShopText = rootView.findViewById(R.id.check_in_no_shop);

        this.aboutCheckInText = (TextView) rootView.findViewById(R.id.about_check_in_shop);
        this.stampBookText = (TextView) rootView.findViewById(R.id.stamp_book);

        this.neighborhoodButton = rootView.findViewById(R.id.find_shop_neighborhood_button);
        this.prefectureButton = rootView.findViewById(R.id.find_shop_prefectures_button);
        this.followingShopArea = rootView.findViewById(R.id.following_shop_area);
        this.followingShopButton = rootView.findViewById(R.id.following_shop_button);
        this.followingShopRecycler = rootView.findViewById(R.id.following_shop_recycler);

        // Touches on the background overlay go to ShopTouchListener.
        backgroundLayout.setOnTouchListener(new ShopTouchListener(this));

        this.recommendRecycler = rootView.findViewById(R.id.follow_shop_recommend_recycler);
        this.recommendNoShopText = rootView.findViewById(R.id.follow_shop_recommend_no_shop);
        this.nearRecycler = rootView.findViewById(R.id.follow_shop_near_recycler);
        this.nearNoShopText = rootView.findViewById(R.id.follow_shop_near_no_shop);

        return rootView;
    }

    /**
     * 吹き出しクリック時の処理を管理する
     *
     * @param marker クリックされたマーカー
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The snippet is the shop url set in showNearbyShops; it is passed both as the URL and as
        // the fourth argument, along with the title.
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        getContext().startActivity(WebViewActivity.createIntent(getContext(), snippet, title, snippet));
    }

    /**
     * 画面表示時の処理を管理する
     */
    @Override
    public void onResume() {
        // A screen view is tracked on every resume.
        AnalyticsTracker tracker = new AnalyticsTracker(getContext());
        tracker.trackScreen(
                getActivity(),
                getString(R.string.page_name_shop_search),
                new AnalyticsEvent());

        // インジケータの表示
        setLoadingIndicator(true);

        // フォロー中の店舗一覧 リクエスト
        this.favoriteStoreManager = new FavoriteStoreManager(getContext());
        // Both requests are recreated on each resume, so returning to the screen fetches the
        // followed stores and the shop list again.
        this.favoriteStoreManager.listener = this.favoriteStoreCallback;
        this.favoriteStoreManager.requestFavoriteStores();

        // 店舗一覧 リクエスト
        this.shopListQuery = new ShopListQuery(getActivity());
        this.shopListQuery.pageListener = new NearbyShopListCallback(this);
        this.shopListQuery.loadNextPage();

        // The requests are started before the base class's onResume runs.
        super.onResume();

        // The keyboard is closed last, through hideKeyboard's focus move to the dummy view.
        hideKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // チェックインって何？
        String aboutLink = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain_non_dev),
                getContext().getString(R.string.web_url_about_check_in_shop), false);
        // Link targets are built once when the view is created; this one uses the non-dev domain
        // with the flag false, and the others use the regular domain with true.
        this.aboutCheckInText.setOnClickListener(new ShopLinkClickListener(this, aboutLink));

        // スタンプ帳
        this.stampBookText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                openFragment(ShopSearchFragment.this, StampBookFragment.class);
                // needsReload is set after the stamp book opens; onStop sets it as well.
                needsReload = true;
            }
        });

        // 近くのMUJI
        String neighborhoodLink = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain),
                getContext().getString(R.string.web_url_shop_nearby), true);
        this.neighborhoodButton.setOnClickListener(new ShopLinkClickListener(this, neighborhoodLink));

        // 都道府県からさがす
        String prefLink = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain),
                getContext().getString(R.string.web_url_find_shop_prefectures), true);
        this.prefectureButton.setOnClickListener(new ShopLinkClickListener(this, prefLink));

        // フォロー店舗一覧ボタン
        String followingShopLink = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain),
                getContext().getString(R.string.web_url_following_shop), true);
        this.followingShopButton.setOnClickListener(new ShopLinkClickListener(this, followingShopLink));

        // ヘッダの戻るイベントの変更
        getActivity().findViewById(R.id.buttonBack).setOnClickListener(backClickListener);
    }

    // 画面遷移
    public static void openFragment(ShopSearchFragment fragment, Class fragmentClass) {
        // These static helpers take the fragment explicitly and call its instance methods.
        fragment.showFragment(fragmentClass);
    }

    // 進捗インジケータを表示、非表示にする
    public static void setLoading(ShopSearchFragment fragment, boolean loading) {
        fragment.setLoadingIndicator(loading);
    }

    // エラーメッセージ表示
    public static void showApiError(ShopSearchFragment fragment, String message) {
        // The four error helpers behave the same way, each showing the message unchanged.
        fragment.showMessage(message);
    }

    // エラーメッセージ表示
    public static void showRequestError(ShopSearchFragment fragment, String message) {
        fragment.showMessage(message);
    }

    // エラーメッセージ表示
    public static void showNetworkError(ShopSearchFragment fragment, String message) {
        fragment.showMessage(message);
    }

    // エラーメッセージ表示
    public static void showLoadError(ShopSearchFragment fragment, String message) {
        fragment.showMessage(message);
    }

    // キーボード閉じる
    public static void closeSearchKeyboard(ShopSearchFragment fragment) {
        fragment.hideKeyboard();
    }

    @Override
    public void setupHeader() {

        // ヘッダを表示
        showHeader();

        // タイトルをセット
        setHeaderTitle(getString(R.string.shop_search_fragment));

        refreshHeader();
    }

    /**
     * キーボードを閉じる
     */
    public final void hideKeyboard() {
        // フォーカスを外してキーボードを閉じる
        final View dummy = rootView.findViewById(R.id.dummy_text_view);
        // Requesting focus on a dummy view pulls focus off the search field, which the
        // SearchFocusListener installed in onCreateView observes.
        dummy.setFocusable(true);
        dummy.setFocusableInTouchMode(true);
        dummy.requestFocus();

        // キーボードを隠す
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 進捗インジケータの制御を行う
     *
     * @param isLoading 進捗インジケータを表示するか指定するflag
     */
    public final void setLoadingIndicator(boolean isLoading) {
        // Needs rootView, so it must not run before onCreateView.
        rootView.findViewById(R.id.loading).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * 指定位置にマップを移動する
     *
     * @param location GPS座標
     * @param failed   位置取得成功時の場合はfalse、失敗時の場合はtrue
     */
    public final void moveMapToLocation(final Location location, final boolean failed) {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("MapFragment");
        // Returns silently when no map fragment was added, as happens when Play services were
        // unavailable in onCreateView.
        if (fragment == null) {
            return;
        }
        // 指定位置にマップを移動
        ((MujiMapFragment) fragment).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gmap) {
                // googleMap is set before the permission check, so markers can be added even when
                // the method returns early below.
                googleMap = gmap;
                if (failed) {
                    gmap.setMyLocationEnabled(false);
                } else {
                    // 位置情報の権限がない場合は処理しない
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Without fine or coarse location permission, the camera is not moved and
                        // no map listeners or adapter are set.
                        return;
                    }

                    googleMap.setMyLocationEnabled(true);
                }

                // 指定位置にMapを移動
                LatLng selectedLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                // Zoom 14 on the given coordinates; in the failed case the same location object is
                // used.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(selectedLatlng).zoom(14.0F).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                googleMap.setInfoWindowAdapter(infoWindowAdapter);

                // マップ操作の無効化
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setTiltGesturesEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.setOnMapClickListener(null);
                googleMap.setOnMapLongClickListener(null);

                googleMap.setOnMarkerClickListener(ShopSearchFragment.this);

                googleMap.setOnInfoWindowClickListener(ShopSearchFragment.this);
            }
        });
    }

    /**
     * 画面廃棄時の処理を管理する
     */
    @Override
    public void onDestroy() {
        // Both objects exist only once onResume has run, hence the null checks.
        if (this.favoriteStoreManager != null) {
            this.favoriteStoreManager.cancelRequest();
        }
        if (this.shopListQuery != null) {
            this.shopListQuery.cancelRequest();
        }

        super.onDestroy();
    }

    /**
     * マーカークリック時の処理を管理する
     *
     * @param marker クリックされたマーカー
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 同じマーカーを再度選択した場合は選択を解除する
        if (marker.getTitle().equals(selectedMarkerTitle)) {
            // Toggling by title: tapping A opens its window, tapping A again closes it and clears
            // the title, and tapping B switches to B.
            selectedMarkerTitle = null;
            marker.hideInfoWindow();

            // true consumes the click, so the Maps API adds no default handling; the false below
            // lets it also centre the camera on the marker.
            return true;

            // 異なるマーカーを選択した場合
        } else {
            selectedMarkerTitle = marker.getTitle();
            marker.showInfoWindow();

            return false;
        }
    }

    /**
     * 画面停止時の処理を管理する
     */
    @Override
    public void onStop() {
        super.onStop();

        // needsReload is set on every stop, just as it is after opening the stamp book.
        needsReload = true;
    }
}
