package net.velnebex.passport.android;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;

/**
 * Shared set-up of the app tests: the backend stand-in in its seed state, and helpers that let the
 * app run its own asynchronous steps (network threads, posted and delayed main-thread tasks).
 */
public abstract class AppTestSupport {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock moving on, until the condition holds or 10 s have passed. */
    protected static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the app run for half a second, for checks that nothing happens. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    /** The next activity the app starts, waiting for it. */
    protected static Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The stand-in's placeholder image, for cards that show one. */
    protected static final String IMAGE_URL = "http://127.0.0.1:18765/web/stamp/0101.png";

    /**
     * Rebinds the first card, once its image has loaded, to the second row (no image, no link), as
     * the list does when it recycles a card: the image is gone and a tap opens nothing.
     */
    @SuppressWarnings("unchecked")
    protected static RecyclerView.ViewHolder rebindFirstCardToSecondRow(RecyclerView list, int imageId, int cardId) {
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        ImageView image = card.itemView.findViewById(imageId);
        runUntil(() -> image.getDrawable() != null);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(card, 1);
        assertNull(image.getDrawable());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card.itemView.findViewById(cardId).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return card;
    }

    /** Launches an activity the way the system would and lets it run its start-up. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
