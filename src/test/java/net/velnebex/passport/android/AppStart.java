/*
 * Drives the app from SplashActivity without assertions: a loop builds each activity the app
 * starts and stops once three seconds pass with no new start, then the last activity's fragments
 * and visible texts are printed to standard output. The picture is drawn only in the native
 * graphics mode, read from a system property.
 */
package net.velnebex.passport.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/**
 * The app's start command (README): launches SplashActivity with the backend stand-in running,
 * follows each activity the app starts until it settles, then prints the screen it reached and,
 * where Robolectric's native graphics load, writes target/app-start.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend is started before any activity runs.
        BackendServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Each started activity resets quietSince, so the loop ends 3 s after the last start; a
        // chain of starts one second apart keeps it running.
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000; ) {
            // Each pass moves the main looper's clock 200 ms so delayed tasks run, then sleeps 20
            // ms of real time for background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only intents that name a component are followed; any other is taken off the queue
            // and ignored.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Earlier activities are left as they are; screen always holds the last one built.
                screen = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                System.out.println("Fragment: " + fragment.getClass().getName());
            }
        }
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // Width and height are at least 1, since createBitmap rejects a zero size, which a
            // view that was never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/app-start.png");
        }
    }

    /**
     * Walks the view tree depth first, skipping any view that is not visible together with its
     * whole subtree, and prints each non-empty TextView text, buttons included since they extend
     * TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
