package app.base.core.common.view.listener;

/**
 * A screen that handles the back key itself; the main screen asks the shown screen first.
 */
public interface ScreenCallbacks {

    /** True when the screen has handled back. */
    boolean handleBackPressed();
}
