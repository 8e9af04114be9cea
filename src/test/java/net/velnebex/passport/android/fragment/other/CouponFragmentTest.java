/*
 * Opens CouponFragment inside ModalActivity for a signed-in member and checks which adapter the
 * list gets and what its rows show. The cases are the coupon list, the empty state, and the retry
 * dialog after a network failure. open stores the member's barcode and auth key before launching,
 * so the screen's request is made for that member. Rows are read by laying the RecyclerView out at
 * a fixed size and looking up view holders by adapter position.
 */
package net.velnebex.passport.android.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import f.a.a.a.a0.e.b.EmptyCouponAdapter;
import f.a.a.a.q.CouponListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.NetworkDown;
import net.velnebex.passport.android.vn.R;

import standin.CardApi;

/**
 * The coupon list.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponFragmentTest extends AppTestSupport {

    /**
     * The barcode that open signs in with; the same value keys the member's entry in the backend's
     * CardApi gifts map.
     */
    private static final String MEMBER = "2000000000017";

    private static CouponFragment open() {
        // Stores the sign-in values before the launch, so they are in place when the screen starts
        // its request.
        prefs().edit().putString("barcodeNo", MEMBER).putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class)
                .putExtra("fragmentClass", CouponFragment.class);
        ModalActivity modal = launch(ModalActivity.class, intent).get();
        Fragment host = modal.getSupportFragmentManager().getFragments().get(0);
        // The screen sits in R.id.modal_content, inside the host fragment's child fragment
        // manager.
        return (CouponFragment) host.getChildFragmentManager().findFragmentById(R.id.modal_content);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Measuring and laying out at 1080 by 4000 pixels binds every row of these short lists, so
        // findViewHolderForAdapterPosition finds a holder for each position read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheActiveCouponsAfterTheTwoFixedRows() {
        CouponFragment coupons = open();
        // Waits until an adapter has been set, which these tests take as the end of loading.
        runUntil(() -> coupons.recyclerView.getAdapter() != null);
        RecyclerView list = coupons.recyclerView;
        assertTrue(list.getAdapter() instanceof CouponListAdapter);
        // The seed member has two active coupons, plus a used coupon and a gift that are not listed.
        assertEquals(4, list.getAdapter().getItemCount());
        // Rows 0 and 1 are the fixed lead and heading, so the coupons start at row 2.
        assertEquals(coupons.getString(R.string.coupon_list_lead), rowText(list, 0, R.id.coupon_header_text));
        assertEquals(coupons.getString(R.string.coupon_list_heading), rowText(list, 1, R.id.coupon_header_text));
        assertEquals("10% off one item", rowText(list, 2, R.id.coupon_name));
        assertEquals("Free tote bag", rowText(list, 3, R.id.coupon_name));
        // The period row joins the start and end dates with an en dash.
        assertEquals("2026/12/01 – 2027/01/15", rowText(list, 3, R.id.coupon_period));
    }

    @Test
    public void showsTheEmptyStateWithNoCoupons() {
        // Empties the member's entry in the backend's gifts map before opening, so the response
        // holds nothing to list.
        backend.area(CardApi.class).gifts.get(MEMBER).clear();
        CouponFragment coupons = open();
        runUntil(() -> coupons.recyclerView.getAdapter() != null);
        RecyclerView list = coupons.recyclerView;
        assertTrue(list.getAdapter() instanceof EmptyCouponAdapter);
        // The empty adapter keeps the two fixed rows and adds the empty-state message as row 2,
        // which gives three items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(coupons.getString(R.string.coupon_list_empty), rowText(list, 2, R.id.coupon_empty_text));
    }

    @Test
    public void offersRetryOnANetworkError() throws Exception {
        CouponFragment coupons;
        // NetworkDown is closed by try-with-resources when the block ends, so the network is back
        // before Retry is tapped.
        try (NetworkDown down = new NetworkDown()) {
            coupons = open();
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            // While the error dialog shows, the list holds the empty adapter.
            assertTrue(coupons.recyclerView.getAdapter() instanceof EmptyCouponAdapter);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> !(coupons.recyclerView.getAdapter() instanceof EmptyCouponAdapter));
        assertEquals(4, coupons.recyclerView.getAdapter().getItemCount());
    }
}
