/*
 * Displays the maintenance message. createIntent puts a GeneralItem into the intent as a
 * Parcelable, and onCreate reads it back and writes its message into the layout's text view.
 */
package net.velnebex.passport.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.core.common.base.BaseActivity;
import net.velnebex.passport.android.model.GeneralItem;
import net.velnebex.passport.android.vn.R;

/**
 * Shown instead of the app while the server is under maintenance, with the maintenance item's
 * message.
 */
public class MaintenanceActivity extends BaseActivity {

    public static Intent createIntent(Context context, GeneralItem item) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        // This key must match the one that onCreate reads.
        intent.putExtra("maintenanceItem", item);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        GeneralItem item = getIntent().getParcelableExtra("maintenanceItem");
        // Without the item, the text view keeps whatever the layout sets.
        if (item != null) {
            ((TextView) findViewById(R.id.maintenance_message)).setText(item.message);
        }
    }
}
