/*
 * onViewCreated asks for fine location permission if it is missing. A grant, or permission already
 * held, makes LocationPermissionManager fetch a position, which arrives in onLocationResult. A
 * position starts a LocationHelper search with a 3.0f radius around it. Every outcome of the
 * search ends in showShops, which hides the loading view and puts a new ShopFollowAdapter into the
 * list, and a denial, a null position or a failed search show the empty view. Next calls
 * followCheckedShops, which reads the adapter's checkedStates. onDestroyView stops location
 * updates, cancels the search and clears rootView so that late results are dropped.
 */
package net.velnebex.passport.android.view.fragment.intro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.request.LocationHelper;
import app.api.request.PagedListRequest;
import app.base.core.common.location.LocationPermissionManager;
import app.base.core.common.location.LocationResultListener;
import app.myshop.follow.ShopFollowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.service.IntroFollowStoreService;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * The store-follow step of the onboarding: the shops near the current position (within 3 km) with
 * a follow toggle each, the member's followed shops checked. "Next" hands the checked shop codes to
 * IntroFollowStoreService ("store_codes") and opens MainActivity. Without a position the list stays
 * empty and the user can still go on.
 */
public class IntroStoreFollowFragment extends MujiBaseFragment implements LocationResultListener {

    /**
     * Created in onViewCreated with this fragment as its LocationResultListener, so the position
     * comes back through onLocationResult.
     */
    public LocationPermissionManager permissionManager;
    public LocationHelper locationHelper;
    /**
     * Null until showShops has run; a tap on Next before then sends an empty code list.
     */
    public ShopFollowAdapter adapter;
    public RecyclerView shopRecycler;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_intro_store_follow, container, false);
        shopRecycler = rootView.findViewById(R.id.intro_store_follow_recycler);
        shopRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rootView.findViewById(R.id.intro_store_follow_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops a double tap from starting the service and
                // MainActivity twice.
                view.setEnabled(false);
                followCheckedShops();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        permissionManager = new LocationPermissionManager(getContext(), this);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        } else {
            permissionManager.requestLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super.
        if (requestCode == 101) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionManager.requestLocation();
            } else {
                // A denial ends in the same empty list as a missing position.
                onLocationResult(null);
            }
        }
    }

    @Override
    public void onLocationResult(Location location) {
        // A null context means the fragment is detached; showShops then returns early because
        // rootView has also been cleared.
        if (location == null || getContext() == null) {
            showShops(new ArrayList<Shop>());
            return;
        }
        locationHelper = new LocationHelper(getContext());
        locationHelper.setLocation(location.getLatitude(), location.getLongitude(), 3.0f, "0");
        locationHelper.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onError(int errorCode) {
                showShops(new ArrayList<Shop>());
            }

            @Override
            public void onFailure(PagedListRequest<?> request) {
                showShops(new ArrayList<Shop>());
            }

            @Override
            public void onSuccess(JSONObject result) {
                showShops(locationHelper.items);
            }
        };
        // Only the first page is requested; no scroll listener loads more, so the list holds at
        // most that page.
        locationHelper.loadNextPage();
    }

    public void showShops(List<Shop> shops) {
        // rootView is cleared in onDestroyView, so a result that arrives after the view is gone is
        // ignored.
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.intro_store_follow_loading).setVisibility(View.GONE);
        rootView.findViewById(R.id.intro_store_follow_empty).setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
        // Each call replaces any earlier adapter, together with its checkedStates.
        adapter = new ShopFollowAdapter(getContext(), shops);
        shopRecycler.setAdapter(adapter);
    }

    /** Starts the follow service with the checked shop codes, then the main screen. */
    public void followCheckedShops() {
        ArrayList<String> storeCodes = new ArrayList<>();
        if (adapter != null) {
            // Only entries whose value is TRUE are sent; false or null values are skipped. For
            // example, {A: true, B: false} gives ["A"].
            for (Map.Entry<String, Boolean> entry : adapter.checkedStates.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    storeCodes.add(entry.getKey());
                }
            }
        }
        Intent service = new Intent(getContext(), IntroFollowStoreService.class);
        service.putStringArrayListExtra("store_codes", storeCodes);
        // requireActivity throws if the fragment has been detached; the service is started before
        // the activity finishes.
        requireActivity().startService(service);

        startActivity(new Intent(getContext(), MainActivity.class));
        // Finishing removes this screen from the back stack, so back from the main screen does not
        // return to it.
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Both can still be null here: locationHelper exists only after a position has arrived.
        if (permissionManager != null) {
            permissionManager.stopLocationUpdates();
        }
        if (locationHelper != null) {
            locationHelper.cancelRequest();
        }
        rootView = null;
        super.onDestroyView();
    }
}
