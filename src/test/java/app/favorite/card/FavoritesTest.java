/*
 * Robolectric tests of the favourites screen against the backend's per-member state. The screen is
 * opened either in ModalActivity, where only the event and article tabs show, or by navigating
 * inside MainActivity, where the product tab shows too. The tests wait until a tab's list is
 * filled and laid out, then tap card views and confirm the alert dialogs. After each action they
 * read the live backend state back through state() to check deliveries, cart, products, articles
 * and events.
 */
package app.favorite.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.view.fragment.favorite.FavoriteFragment;
import net.velnebex.passport.android.view.fragment.favorite.FavoriteTabArticleFragment;
import net.velnebex.passport.android.view.fragment.favorite.FavoriteTabEventFragment;
import net.velnebex.passport.android.view.fragment.favorite.FavoriteTabProductFragment;
import net.velnebex.passport.android.vn.R;

import standin.FavoriteApi;

/**
 * The favourites screen and its product, article and event cards against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTestSupport {

    /**
     * The barcode that both sign-in and the backend's favourites state are keyed by.
     */
    private static final String MEMBER = "2000000000017";

    private FragmentActivity activity;
    private FavoriteFragment screen;

    /**
     * The live JSON the backend serves for this member. Tests change it before opening the screen
     * and read it after actions to see what the server received.
     */
    private JSONObject state() throws Exception {
        return backend.area(FavoriteApi.class).of(MEMBER);
    }

    private void signIn() {
        prefs().edit().putString("barcodeNo", MEMBER).putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
    }

    /** The favourites screen as the side menu's modals open it. */
    private void openInModal() {
        signIn();
        activity = launch(ModalActivity.class, new Intent().putExtra("fragmentClass", FavoriteFragment.class)).get();
        // The fragment sits inside the activity's own fragment tree, so it is searched for
        // recursively until it has been added.
        runUntil(() -> (screen = find(activity.getSupportFragmentManager().getFragments(), FavoriteFragment.class)) != null);
    }

    /**
     * Depth-first search through child fragment managers. Children are only read from added
     * fragments because getChildFragmentManager throws on a fragment not yet attached.
     */
    private static <T> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Waits until the tab fragment has a view, its adapter holds exactly rows items, and, unless
     * rows is 0, row 0 has a laid-out view holder that row() can use.
     */
    private <T extends Fragment> RecyclerView loadedList(Class<T> tab, int rows) {
        RecyclerView[] list = new RecyclerView[1];
        runUntil(() -> {
            T f = find(screen.getChildFragmentManager().getFragments(), tab);
            if (f == null || f.getView() == null) {
                return false;
            }
            list[0] = f.getView().findViewById(R.id.favorite_recycler);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows
                    && (rows == 0 || list[0].findViewHolderForAdapterPosition(0) != null);
        });
        return list[0];
    }

    /**
     * Only valid for a position that is laid out, because findViewHolderForAdapterPosition returns
     * null otherwise.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses OK on the most recent alert, which is the confirmation the tapped button just
     * opened.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void screenShowsTheEventAndArticleTabs() {
        openInModal();
        TabLayout tabs = screen.getView().findViewById(R.id.favorite_tabs);
        // In the modal only the event and article tabs exist, in that order. The event tab is
        // expected to load 1 card and the article tab 2.
        assertEquals(2, tabs.getTabCount());
        assertEquals(text(R.string.favorite_tab_name_event), tabs.getTabAt(0).getText().toString());
        assertEquals(text(R.string.favorite_tab_name_article), tabs.getTabAt(1).getText().toString());
        loadedList(FavoriteTabEventFragment.class, 1);
        loadedList(FavoriteTabArticleFragment.class, 2);
        // The product cards need the main screen's loading state, so products show only there.
        assertEquals(View.GONE, screen.getView().findViewById(R.id.favorite_product_area).getVisibility());
    }

    @Test
    public void productsOpenAddToDeliveryAndCartAndDelete() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class, new Intent()).get();
        activity = main;
        // What the side menu does with My Page's favourites result.
        main.getNavController().navigate(R.id.favorite_fragment);
        runUntil(() -> (screen = find(main.getSupportFragmentManager().getFragments(), FavoriteFragment.class)) != null);
        RecyclerView list = loadedList(FavoriteTabProductFragment.class, 2);
        assertEquals("Gel ink pen　0.5 mm black", ((TextView) row(list, 0).findViewById(R.id.favorite_card_title)).getText().toString());

        row(list, 0).findViewById(R.id.favorite_product_base_card).performClick();
        // Tapping the card starts a web view whose URL carries the product's JAN code.
        assertEquals("http://127.0.0.1:18765/web/product/detail?janCode=4550182000011", nextStartedActivity().getStringExtra("WEB_VIEW_URL"));

        row(list, 0).findViewById(R.id.add_delivery).performClick();
        confirm();
        runUntil(() -> message().equals(text(R.string.add_delivery_list_result)));
        // The first delivery added holds the first card's JAN code.
        assertEquals("4550182000011", state().getJSONArray("deliveries").getJSONObject(0).getString("janCode"));
        // The same product again: the server refuses a list naming it twice (105).
        row(list, 0).findViewById(R.id.add_delivery).performClick();
        confirm();
        runUntil(() -> message().equals(text(R.string.add_delivery_list_error)));
        // The refused add leaves the backend with a single delivery.
        assertEquals(1, state().getJSONArray("deliveries").length());

        View progress = main.findViewById(R.id.mainProgressView);
        row(list, 0).findViewById(R.id.favorite_product_add_button).performClick();
        // The cart add shows the main progress view at once and hides it when the call returns.
        assertEquals(View.VISIBLE, progress.getVisibility());
        runUntil(() -> progress.getVisibility() == View.GONE);
        JSONArray cart = state().getJSONArray("cart");
        assertEquals("4550182000011", cart.getJSONObject(0).getString("janCode"));
        assertEquals(1, cart.getJSONObject(0).getInt("quantity"));

        // The second card as a taller list shows it: bound before the first is deleted, not after.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The adapter is called directly to make a detached holder bound to position 1. After row
        // 0 is deleted, this holder's product moves to position 0.
        RecyclerView.ViewHolder second = cards.onCreateViewHolder(list, 0);
        cards.onBindViewHolder(second, 1);
        View empty = ((View) list.getParent()).findViewById(R.id.favorite_empty);
        // Two passes: left is 1, then 0. Each pass deletes the current first row, waits for the
        // adapter to shrink to rows, and checks that the backend kept the same number of products.
        for (int left = 1; left >= 0; left--) {
            // A final copy, because the runUntil lambda cannot capture the loop variable.
            final int rows = left;
            row(list, 0).findViewById(R.id.favorite_product_delete_button).performClick();
            confirm();
            runUntil(() -> list.getAdapter().getItemCount() == rows);
            assertEquals(rows, state().getJSONArray("products").length());
            if (rows == 1) {
                // The card that moved up adds its own product.
                second.itemView.findViewById(R.id.add_delivery).performClick();
                confirm();
                runUntil(() -> message().equals(text(R.string.add_delivery_list_result)));
                // Index 1, because the first product's delivery from earlier is still at index 0.
                assertEquals("4550182000028", state().getJSONArray("deliveries").getJSONObject(1).getString("janCode"));
            }
        }
        // With the last product gone, the empty-state view in the list's parent is shown.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void articlesOpenAndDelete() throws Exception {
        openInModal();
        RecyclerView list = loadedList(FavoriteTabArticleFragment.class, 2);
        row(list, 0).findViewById(R.id.favorite_card_base_article).performClick();
        Intent web = nextStartedActivity();
        assertEquals("http://127.0.0.1:18765/web/article/N100.html", web.getStringExtra("WEB_VIEW_URL"));
        // Besides the URL, the article's title is passed to the web view as an extra.
        assertEquals("Tidying the kitchen", web.getStringExtra("title"));

        row(list, 0).findViewById(R.id.favorite_button_event_article_delete).performClick();
        confirm();
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        // Deleting row 0 removes N100 on the server and leaves N101 as the only article.
        assertEquals("N101", state().getJSONArray("articles").getJSONObject(0).getString("id"));
        assertEquals(1, state().getJSONArray("articles").length());
    }

    @Test
    public void reboundArticleAndEventCardsDropTheImageAndLinkTheyShowed() throws Exception {
        // In each list the first row gets an image and the second an empty link. These are the
        // values a card rebound from row one to row two is checked for.
        state().getJSONArray("articles").getJSONObject(0).put("imageUrl", IMAGE_URL);
        state().getJSONArray("articles").getJSONObject(1).put("linkUrl", "");
        JSONArray events = state().getJSONArray("events");
        // A copy of the first event under id E201 gives the event list a second row.
        events.put(new JSONObject(events.getJSONObject(0).toString()).put("id", "E201").put("linkUrl", ""));
        events.getJSONObject(0).put("imageUrl", IMAGE_URL);
        openInModal();
        rebindFirstCardToSecondRow(loadedList(FavoriteTabArticleFragment.class, 2), R.id.favorite_article_card_image, R.id.favorite_card_base_article);
        rebindFirstCardToSecondRow(loadedList(FavoriteTabEventFragment.class, 2), R.id.favorite_event_card_image, R.id.favorite_card_base_event);
    }

    @Test
    public void eventsShowTheLocalPriceOpenAndRemove() throws Exception {
        // The default locale is changed for price formatting and restored in finally so later
        // tests keep the locale they expect.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("vi", "VN"));
        try {
            openInModal();
            RecyclerView list = loadedList(FavoriteTabEventFragment.class, 1);
            // 1234567.89 cut to price_new_scale (0) decimals, grouped the Vietnamese way.
            assertEquals("1.234.567 VND", ((TextView) row(list, 0).findViewById(R.id.favorite_event_card_price)).getText().toString());

            row(list, 0).findViewById(R.id.favorite_card_base_event).performClick();
            assertEquals("http://127.0.0.1:18765/web/event/E200.html", nextStartedActivity().getStringExtra("WEB_VIEW_URL"));

            row(list, 0).findViewById(R.id.favorite_button_event_article_delete).performClick();
            confirm();
            runUntil(() -> list.getAdapter().getItemCount() == 0);
            // Removing an event from favourites sets its favorite_flag to "0" on the server rather
            // than deleting the event.
            assertEquals("0", state().getJSONArray("events").getJSONObject(0).getString("favorite_flag"));
            assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.favorite_empty).getVisibility());
        } finally {
            Locale.setDefault(before);
        }
    }
}
