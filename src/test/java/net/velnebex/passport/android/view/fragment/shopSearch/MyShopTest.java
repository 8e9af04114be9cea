/*
 * Robolectric tests for the My Shop tab. openMyShop signs in through ShopsTest.signIn, launches
 * MainActivity, switches to the My Shop tab, and polls until that fragment is the shown
 * destination and its data has loaded. row scrolls the outer list to a position and returns a
 * nested list from that row. Tests change the backend's follows and feed before opening, then
 * check the cards and the URLs and backend records that clicks produce.
 */
package net.velnebex.passport.android.view.fragment.shopSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.client.mobile.core.model.myshop.MyShopData;
import app.client.mobile.core.ui.holder.myshop.GrandchildRecyclerViewHolder;
import app.myshop.adapter.MyShopGrandchildAdapter;
import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.view.fragment.myshop.MyShopFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MyShopApi;

/**
 * The My Shop tab: the no-follow message with its shop search, and the followed shops' articles,
 * events and footer.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest extends AppTestSupport {

    /**
     * The one-element array lets the lambda store the fragment it tests, so the one returned is
     * the one whose data was seen non-null.
     */
    private static MyShopFragment openMyShop() {
        ShopsTest.signIn();
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_my_shop);
        Fragment[] shown = new Fragment[1];
        // The data check matters because the fragment is shown before its feed arrives.
        runUntil(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment()) instanceof MyShopFragment
                && ((MyShopFragment) shown[0]).data != null);
        return (MyShopFragment) shown[0];
    }

    /**
     * A RecyclerView binds only positions near the screen, so it scrolls first and polls until a
     * holder exists. The tests use outer rows 0 (no-follow message), 1 (articles), 2 (events) and
     * 4 (footer).
     */
    private static RecyclerView row(MyShopFragment fragment, int position, int listId) {
        RecyclerView rows = fragment.recyclerView;
        rows.scrollToPosition(position);
        runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(listId);
    }

    @Test
    public void withNoFollowedShopTheMessageOffersTheShopSearch() {
        MyShopFragment fragment = openMyShop();
        // The search button sits in the first child of row 0's inner list.
        View search = row(fragment, 0, R.id.my_shop_child_recycler_view).getChildAt(0).findViewById(R.id.no_follow_shop_search_button);
        assertTrue(search.isShown());
        search.performClick();
        // The search modal is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ModalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ShopSearchFragment.class, intent.getSerializableExtra("fragmentClass"));
    }

    @Test
    public void articlesEventsAndFooterOfTheFollowedShops() throws Exception {
        // Following shop "0101" hides the no-follow message and fills the feed rows.
        backend.accounts.get(ShopsTest.MEMBER).put("follows", new JSONArray().put("0101"));
        MyShopFragment fragment = openMyShop();
        assertEquals(View.GONE, row(fragment, 0, R.id.my_shop_child_recycler_view).getChildAt(0)
                .findViewById(R.id.no_follow_shop_search_button).getVisibility());
        RecyclerView articles = row(fragment, 1, R.id.my_shop_child_recycler_view);
        assertEquals(2, articles.getChildCount());
        View first = articles.getChildAt(0);
        assertEquals("Spring linen", ((TextView) first.findViewById(R.id.myshop_article_card_title)).getText().toString());
        assertEquals("2026.03.01", ((TextView) first.findViewById(R.id.myshop_article_card_date)).getText().toString());
        RecyclerView events = row(fragment, 2, R.id.my_shop_grandchild_recycler_view);
        assertEquals(1, events.getChildCount());
        assertEquals("2026.03.10 – 2026.03.12",
                ((TextView) events.getChildAt(0).findViewById(R.id.myshop_event_info_card_term)).getText().toString());
        // The footer lives in outer row 4.
        assertTrue(row(fragment, 4, R.id.my_shop_child_recycler_view).getChildAt(0).findViewById(R.id.bottom_footer).isShown());

        // Looked up again because scrolling to row 4 can recycle the views fetched earlier for row
        // 1.
        RecyclerView upper = row(fragment, 1, R.id.my_shop_child_recycler_view);
        upper.getChildAt(0).findViewById(R.id.myshop_article_card_base).performClick();
        assertTrue(fragment.articleOpened);
        Intent opened = nextStartedActivity();
        assertEquals("http://127.0.0.1:18765/web/article/A1.html", opened.getStringExtra("WEB_VIEW_URL"));
        // The read mark reaches the backend asynchronously; the first entry must be the opened
        // article "A1".
        runUntil(() -> backend.accounts.get(ShopsTest.MEMBER).optJSONArray("readArticles") != null);
        assertEquals("A1", backend.accounts.get(ShopsTest.MEMBER).getJSONArray("readArticles").getString(0));

        events.getChildAt(0).findViewById(R.id.myshop_event_info_card_base).performClick();
        assertEquals("http://127.0.0.1:18765/web/event/E1.html", nextStartedActivity().getStringExtra("WEB_VIEW_URL"));
    }

    @Test
    public void reboundCardsShowTheirOwnArticleAndEventAndTheNearbyMoreOpensItsPage() throws Exception {
        // First article gets an image and the second an empty url; a copy of the first event with
        // an empty url is appended, and the first event gets an image. The toString round trip
        // makes the copy independent, so later edits to the original do not reach it.
        MyShopApi feed = backend.area(MyShopApi.class);
        feed.articles.get(0).put("imageUrl", IMAGE_URL);
        feed.articles.get(1).put("url", "");
        feed.events.add(new JSONObject(feed.events.get(0).toString()).put("url", ""));
        feed.events.get(0).put("imageUrl", IMAGE_URL);
        backend.accounts.get(ShopsTest.MEMBER).put("follows", new JSONArray().put("0101"));
        MyShopFragment fragment = openMyShop();
        RecyclerView articles = row(fragment, 1, R.id.my_shop_child_recycler_view);
        RecyclerView.ViewHolder card = rebindFirstCardToSecondRow(articles, R.id.myshop_article_card_image, R.id.myshop_article_card_base);
        // Rebinding the first article card to the second article, whose url is empty, leaves the
        // opened flag unset.
        assertFalse(fragment.articleOpened);
        // Back to the first article: its likes show again after a card with none.
        articles.getAdapter().onBindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.myshop_article_card_count).getVisibility());
        // Here the events list sits one level deeper, inside the first child of row 2.
        RecyclerView events = row(fragment, 2, R.id.my_shop_grandchild_recycler_view).getChildAt(0).findViewById(R.id.my_shop_grandchild_recycler_view);
        rebindFirstCardToSecondRow(events, R.id.myshop_event_info_card_image, R.id.myshop_event_info_card_base);

        // A standalone nearby adapter with a single placeholder entry and the third argument true,
        // bound outside the fragment's list. Its more button must open the nearby page.
        MyShopData data = new MyShopData();
        data.nearbyInfoList.add(new Object());
        MyShopGrandchildAdapter nearby = new MyShopGrandchildAdapter(fragment.getContext(), data, true);
        // The bare FrameLayout serves only as a parent for inflation.
        GrandchildRecyclerViewHolder holder = (GrandchildRecyclerViewHolder) nearby.onCreateViewHolder(new FrameLayout(fragment.getContext()), 0);
        nearby.onBindViewHolder(holder, 0);
        holder.moreButton.performClick();
        assertEquals("http://127.0.0.1:18765/web/shop/nearby.html", nextStartedActivity().getStringExtra("WEB_VIEW_URL"));
    }
}
