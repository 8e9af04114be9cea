package net.velnebex.passport.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.common.base.BaseActivity;
import net.velnebex.passport.android.fragment.common.WebFragment;
import net.velnebex.passport.android.view.fragment.webview.WebViewFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Shows a web page in its own screen: the fragment class of the "fragmentClass" extra (a
 * WebViewFragment by default) gets the extras as its arguments, WEB_VIEW_URL being the page. The
 * header shows the "title" extra, a back button, and a share button when there is a share_url.
 */
public class WebViewActivity extends BaseActivity {

    public static Intent createIntent(Context context, String url, String title, String shareUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WEB_VIEW_URL", url);
        intent.putExtra("title", title);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("fragmentClass", WebViewFragment.class);
        return intent;
    }

    /** A page with a script to run once it has loaded. */
    public static Intent createScriptIntent(Context context, String url, String script) {
        return createIntent(context, url, null, null).putExtra("script", script);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.actionbar_main_title)).setText(getIntent().getStringExtra("title"));
        if (savedInstanceState == null) {
            Class<?> type = (Class<?>) getIntent().getSerializableExtra("fragmentClass");
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), (type != null ? type : WebViewFragment.class).getName());
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    /** After the screen has set up the header: the share button, when there is something to share. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof WebFragment && !TextUtils.isEmpty(getIntent().getStringExtra("share_url"))) {
            ((WebFragment) fragment).showShareButton();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (!(fragment instanceof WebFragment) || !((WebFragment) fragment).handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
