package net.velnebex.passport.android;

import android.os.Bundle;

import app.core.common.base.BaseActivity;
import net.velnebex.passport.android.vn.R;

/**
 * The app's main screen.
 */
public class MainActivity extends BaseActivity {

    /** Class name MujiApplication compares created activities with. */
    public static String activityClassName = MainActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
