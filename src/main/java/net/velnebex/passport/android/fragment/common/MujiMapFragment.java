package net.velnebex.passport.android.fragment.common;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map of the map screens.
 */
public class MujiMapFragment extends SupportMapFragment {

    public static MujiMapFragment newInstance() {
        return new MujiMapFragment();
    }
}
