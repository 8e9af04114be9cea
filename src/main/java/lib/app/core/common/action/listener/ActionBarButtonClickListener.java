package lib.app.core.common.action.listener;

import android.view.View;

import app.ui.BaseClickListener;
import lib.app.core.common.navigation.ContactRequestListener;

/**
 * The header's right (help) button: asks the listener to open the contact page.
 */
public class ActionBarButtonClickListener extends BaseClickListener {

    private final ContactRequestListener listener;

    public ActionBarButtonClickListener(ContactRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        listener.onContactRequested();
    }
}
