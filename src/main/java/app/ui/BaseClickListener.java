package app.ui;

import android.view.View;

/**
 * Base of the app's click listeners; subclasses call super.onClick first, then do their work.
 */
public class BaseClickListener implements View.OnClickListener {

    public BaseClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
