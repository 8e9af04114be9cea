/*
 * Drives WebViewActivity and the main screen's in-app web fragments under Robolectric. The tests
 * check what each screen loads, which script runs when a page finishes, and where link taps and
 * back presses lead. Each test launches its activity and reaches the WebView through the fragment
 * in R.id.content or in the nav host. Results come from Robolectric's ShadowWebView: the last
 * loaded URL, the last evaluated JavaScript, and a history the test pushes itself. Page-finished
 * and link callbacks are called on the shadow's WebViewClient directly, so no network load decides
 * the outcome.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import net.velnebex.passport.android.fragment.common.WebFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.webview.DisableAutoLoginWebViewFragment;
import net.velnebex.passport.android.view.fragment.webview.OtherDetailWebViewFragment;
import net.velnebex.passport.android.view.fragment.webview.OtherListWebViewFragment;
import net.velnebex.passport.android.view.fragment.webview.ProductDetailWebViewFragment;
import net.velnebex.passport.android.view.fragment.webview.ProductListWebViewFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Web pages: WebViewActivity and the in-app web screens of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewsTest extends AppTestSupport {

    /**
     * The loopback origin shared by every page URL below; only the paths and query strings differ
     * between the kinds of page.
     */
    private static final String SITE = "http://127.0.0.1:18765";
    private static final String NEWS = SITE + "/web/news.html";
    private static final String PRODUCT_DETAIL = SITE + "/web/product/detail?jan=4900000000001";
    private static final String PRODUCT_LIST = SITE + "/web/product/list?category=10";
    private static final String OTHER_DETAIL = SITE + "/web/other/detail?id=7";
    private static final String OTHER_LIST = SITE + "/web/other/list";

    /**
     * The Robolectric application context, used to build every intent the tests launch.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks queued on the paused main looper, so fragment transactions posted by
     * navigation have taken effect before the test looks at the screen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webViewActivityLoadsThePageRunsTheScriptAndHasTitleShareAndBack() {
        // The title "News" and a share URL that differs from the page URL let the share assert
        // below prove the share URL is what gets sent. The "script" extra is the JavaScript
        // expected to run once the page finishes.
        Intent intent = WebViewActivity.createIntent(app(), NEWS, "News", NEWS + "?share=1").putExtra("script", "showNews()");
        WebViewActivity activity = launch(WebViewActivity.class, intent).get();
        WebFragment screen = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ShadowWebView web = shadowOf(screen.webView);
        assertEquals(NEWS, web.getLastLoadedUrl());
        // Robolectric loads no page, so the test reports the page as finished itself. That call is
        // what evaluates the script and hides the progress bar.
        web.getWebViewClient().onPageFinished(screen.webView, NEWS);
        assertEquals("showNews()", web.getLastEvaluatedJavascript());
        assertEquals(View.GONE, screen.progressBar.getVisibility());

        TextView title = activity.findViewById(R.id.actionbar_main_title);
        assertEquals("News", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // The right action-bar button shares the page: it starts a chooser wrapping an ACTION_SEND
        // whose text is the share URL.
        activity.findViewById(R.id.actionbar_right_button).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(NEWS + "?share=1", send.getStringExtra(Intent.EXTRA_TEXT));

        // Two history entries let the WebView go back once. The first back press returns to NEWS
        // and keeps the activity; the second has no history left and finishes the activity.
        web.pushEntryToHistory(NEWS);
        web.pushEntryToHistory(NEWS + "#more");
        activity.findViewById(R.id.buttonBack).performClick();
        assertEquals(NEWS, screen.webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutShareUrlHasNoShareButton() {
        // Launched through createScriptIntent with null as its last value. The share button is
        // then hidden, and finishing the page evaluates no JavaScript.
        WebViewActivity activity = launch(WebViewActivity.class, WebViewActivity.createScriptIntent(app(), NEWS, null)).get();
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_right_button).getVisibility());
        WebFragment screen = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, NEWS);
        assertNull(shadowOf(screen.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void disableAutoLoginScreenLoadsItsUrlWithItsOwnClient() {
        // The "fragmentClass" extra picks the fragment class the activity shows; the null title
        // and null share URL leave only the page URL.
        Intent intent = WebViewActivity.createIntent(app(), NEWS, null, null)
                .putExtra("fragmentClass", DisableAutoLoginWebViewFragment.class);
        WebViewActivity activity = launch(WebViewActivity.class, intent).get();
        DisableAutoLoginWebViewFragment screen =
                (DisableAutoLoginWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ShadowWebView web = shadowOf(screen.webView);
        assertEquals(NEWS, web.getLastLoadedUrl());
        // The subclass keeps WebFragment's CustomWebViewClient and wide viewport. Its progress bar
        // stays visible until the page reports finished.
        assertTrue(web.getWebViewClient() instanceof WebFragment.CustomWebViewClient);
        assertTrue(screen.webView.getSettings().getUseWideViewPort());
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        web.getWebViewClient().onPageFinished(screen.webView, NEWS);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    /**
     * Idles the main looper first so the fragment commit queued by navigate has run. It then
     * returns the nav host's primary navigation fragment, which is the screen now shown.
     */
    private static Fragment shown(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Navigation arguments for the in-app web screens: the page under "web_view_url" and an
     * explicit null "share_title".
     */
    private static Bundle page(String url) {
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putString("share_title", null);
        return args;
    }

    @Test
    public void inAppWebScreensRouteLinksAndBackByPageType() {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class)).get();
        // Starts on the other-list screen, whose WebViewClient decides where each tapped link
        // goes.
        main.getNavController().navigate(R.id.other_list_web_view, page(OTHER_LIST));
        OtherListWebViewFragment list = (OtherListWebViewFragment) shown(main);
        WebViewClient client = shadowOf(list.webView).getWebViewClient();
        // Drops the activities started during launch, so nextStartedActivity below returns only
        // those that the link taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // detail links open in WebViewActivity; an other-detail page is shared by its own URL
        client.shouldOverrideUrlLoading(list.webView, PRODUCT_DETAIL);
        Intent product = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), product.getComponent().getClassName());
        // The activity intent carries the page under the upper-case "WEB_VIEW_URL", not the
        // lower-case key used in the navigation arguments built by page.
        assertEquals(PRODUCT_DETAIL, product.getStringExtra("WEB_VIEW_URL"));
        assertNull(product.getStringExtra("share_url"));
        client.shouldOverrideUrlLoading(list.webView, OTHER_DETAIL);
        assertEquals(OTHER_DETAIL, nextStartedActivity().getStringExtra("share_url"));

        // a product list link opens the list screen on the tapped page
        client.shouldOverrideUrlLoading(list.webView, PRODUCT_LIST);
        // This link starts no activity. The navigation happens in this activity, so the shown
        // fragment becomes the product list with the tapped URL as its page.
        ProductListWebViewFragment productList = (ProductListWebViewFragment) shown(main);
        assertEquals(PRODUCT_LIST, productList.url);

        // back in a detail screen reopens the page before it by its type
        main.getNavController().navigate(R.id.product_detail_web_view, page(PRODUCT_DETAIL));
        ProductDetailWebViewFragment detail = (ProductDetailWebViewFragment) shown(main);
        // With OTHER_DETAIL pushed before the current PRODUCT_DETAIL, back finds an earlier
        // other-detail page. It opens that page as an OtherDetailWebViewFragment, with the URL as
        // both page and share URL, instead of staying on the detail screen.
        shadowOf(detail.webView).pushEntryToHistory(OTHER_DETAIL);
        shadowOf(detail.webView).pushEntryToHistory(PRODUCT_DETAIL);
        main.onBackPressed();
        OtherDetailWebViewFragment other = (OtherDetailWebViewFragment) shown(main);
        assertEquals(OTHER_DETAIL, other.url);
        assertEquals(OTHER_DETAIL, other.shareUrl);

        // with no page before it, the screen closes back to the one before it
        main.onBackPressed();
        // The other-detail screen has no history pushed, so back pops it and the product-detail
        // destination is current again.
        assertEquals(R.id.product_detail_web_view, main.getNavController().getCurrentDestination().getId());
        assertTrue(shown(main) instanceof ProductDetailWebViewFragment);
    }
}
