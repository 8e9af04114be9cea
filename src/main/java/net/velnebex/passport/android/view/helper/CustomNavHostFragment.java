package net.velnebex.passport.android.view.helper;

import androidx.navigation.fragment.NavHostFragment;

/**
 * The main screen's navigation host (nav_host_fragment, graph res/xml/nav_main): the start screen,
 * the two tabs and the in-app web pages. Screens reach its NavController through getNavController.
 */
public class CustomNavHostFragment extends NavHostFragment {
}
