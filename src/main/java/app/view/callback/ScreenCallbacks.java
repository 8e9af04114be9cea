package app.view.callback;

/**
 * A screen that handles the back press itself; true when it did.
 */
public interface ScreenCallbacks {
    boolean handleBackPressed();
}
