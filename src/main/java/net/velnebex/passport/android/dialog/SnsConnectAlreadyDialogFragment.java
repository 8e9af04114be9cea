package net.velnebex.passport.android.dialog;

/**
 * Tells that the sign-in account is already connected to another member; its help link goes to
 * the listener.
 */
public class SnsConnectAlreadyDialogFragment extends BaseDialogFragment {

    public interface SnsConnectAlreadyListener {
        /** Shows the help page; senderId names the dialog that asked. */
        void showHelp(int senderId);
    }
}
