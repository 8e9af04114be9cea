package lib.app.core.common.navigation;

/**
 * Hears that the member asked to contact support (the header's help button).
 */
public interface ContactRequestListener {
    void onContactRequested();
}
