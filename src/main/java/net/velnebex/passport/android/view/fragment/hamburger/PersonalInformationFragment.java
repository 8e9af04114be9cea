/*
 * Displays the personal-information handling text. onViewCreated stores the view in rootView. Each
 * onResume then reads the title and body from raw resources and turns regex matches from two
 * paired string arrays into links. Tapped links open in WebViewActivity, and the tapped text is
 * disabled for one second. The certification image also opens a web page. The action bar title is
 * enlarged while the screen shows and is reset in onStop when the app is in the background. A read
 * failure shows an error dialog and pops the screen.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.lib.core.base.ui.screen.menu.PersonalLinkTransformFilter;
import app.lib.core.base.util.RawResourceReader;
import app.lib.core.base.util.web.LinkClickMovementMethod;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.webview.WebViewFragment;
import net.velnebex.passport.android.vn.R;

public class PersonalInformationFragment extends MujiBaseFragment {

    /**
     * ルートビュー
     */
    public View rootView;

    /**
     * Last clicked text view to avoid double clicks.
     */
    public TextView lastClickedView;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; onViewCreated stores the result in rootView.
        return getActivity().getLayoutInflater().inflate(
                R.layout.fragment_personal_information, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onResume binds text and wires listeners only after this field is set.
        rootView = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // バインド
        if (rootView != null) {
            try {
                // Runs on every resume, so the texts and their links are rebuilt each time the
                // screen comes back.
                bindPersonalInformation(rootView);
            } catch (IOException e) {
                // 読み込み失敗時はエラーダイアログを表示する
                AlertDialogFragment messageFragment = AlertDialogFragment.newInstanceWithMessage(getResources()
                        .getString(R.string.api_error_message_failed));
                // On a read failure the error dialog is shown and this screen is popped, but the
                // listener and title setup below still run.
                messageFragment.showDialog(getFragmentManager());
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }

            // The movement method is set after bindPersonalInformation, so it is the one in place
            // on the text view after Linkify has added its links.
            TextView handlingOfPersonalInformation = rootView.findViewById(R.id.handling_of_personal_information);
            LinkClickMovementMethod linkMovementMethod = new LinkClickMovementMethod();
            linkMovementMethod.listener = new LinkClickMovementMethod.OnLinkClickListener() {
                @Override
                public void onLinkClick(final TextView widget, final Uri url) {
                    // Disabling the tapped view for 1000 ms keeps repeated taps from opening
                    // several web views. The runnable re-enables whichever view lastClickedView
                    // holds when it runs.
                    lastClickedView = widget;
                    widget.setEnabled(false);
                    final Handler reEnableHandler = new Handler();
                    reEnableHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastClickedView.setEnabled(true);
                        }
                    }, 1000);

                    Intent intentWebView = new Intent(widget.getContext(),
                            WebViewActivity.class);
                    // The tapped link's URL is passed as a string extra, together with the
                    // fragment class that WebViewActivity should host.
                    intentWebView.putExtra("WEB_VIEW_URL", String.valueOf(url));
                    intentWebView.putExtra("fragmentClass", WebViewFragment.class);
                    widget.getContext().startActivity(intentWebView);
                }
            };
            handlingOfPersonalInformation.setMovementMethod(linkMovementMethod);

            // 画像押下時の処理（VN認証先へのリンク）
            ImageView imageVnCertification = rootView.findViewById(R.id.image_vn_certification);
            // getContext is checked at tap time because the fragment may already be detached.
            imageVnCertification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentWebView = new Intent(getContext(),
                            WebViewActivity.class);
                    intentWebView.putExtra("WEB_VIEW_URL", getString(R.string.web_url_vn_certification));
                    intentWebView.putExtra("fragmentClass", WebViewFragment.class);
                    if (getContext() != null) {
                        getContext().startActivity(intentWebView);
                    }
                }
            });

            // 同じ画像に同じリンク処理を再設定
            ImageView imageVnCertificationSummary = rootView.findViewById(R.id.image_vn_certification);
            // Looks up the same view id as above, so this listener replaces the earlier one with
            // identical behaviour.
            imageVnCertificationSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentWebView = new Intent(getContext(),
                            WebViewActivity.class);
                    intentWebView.putExtra("WEB_VIEW_URL", getString(R.string.web_url_vn_certification));
                    intentWebView.putExtra("fragmentClass", WebViewFragment.class);
                    if (getContext() != null) {
                        getContext().startActivity(intentWebView);
                    }
                }
            });

            final TextView actionBarTitle = (TextView) getActivity().findViewById(
                    R.id.actionbar_main_title);
            // Enlarges the title while this screen shows; onStop sets it back to font_size_header
            // only when the app has gone to the background.
            actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_huge));
        }
    }

    /**
     * ヘッダー情報を再描画する
     */
    @Override
    public void refreshHeader() {
        resetHeader();
        // タイトルをセット
        setHeaderTitle(getString(R.string.personal_information_tos_title));
        // Applies the same enlargement whenever the header is rebuilt, because resetHeader runs
        // first.
        final TextView actionBarTitle = (TextView) getActivity().findViewById(
                R.id.actionbar_main_title);
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_huge));
        updateHeaderButtons();
    }

    /**
     * onStop.
     */
    @Override
    public void onStop() {
        MujiApplication application = (MujiApplication) getActivity().getApplication();
        // The size is reset only when the whole app is in the background; moving to another screen
        // inside the app leaves the title enlarged.
        if (application.isInBackground()) {
            final TextView actionBarTitle = (TextView) getActivity().findViewById(
                    R.id.actionbar_main_title);
            actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_header));
        }
        super.onStop();
    }

    /**
     * バインド時の処理
     * <p>
     * 「個人情報の取り扱いについて」の本文における項目のタイトルや本文をレイアウトにはめ込む
     *
     * @param rootView ルートビュー
     */
    public final void bindPersonalInformation (View rootView) throws IOException {
        // A null root view binds nothing and throws nothing.
        if (rootView != null) {
            // タイトル
            TextView title = rootView.findViewById(R.id.handling_of_personal_information_title);
            // Title and body are read as text from raw resources, and a read failure propagates to
            // onResume as IOException.
            String titleText = RawResourceReader.read(R.raw.handling_of_personal_information_title, getContext());
            title.setText(titleText);

            // 本文
            TextView textView = rootView.findViewById(R.id.handling_of_personal_information);
            String text = RawResourceReader
                    .read(R.raw.handling_of_personal_information, getContext());
            textView.setText(text);

            // The two arrays pair up by index, so values must be at least as long as keys. Pairs
            // with a null or empty side are skipped, and a repeated key keeps its first position
            // but takes the later value.
            String[] keys = getResources().getStringArray(R.array.personal_link_map_keys);
            String[] values = getResources().getStringArray(R.array.personal_link_map_values);
            Map<String, String> mapPattern = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                if ((keys[i] != null) && !keys[i].isEmpty() && (values[i] != null) && !values[i].isEmpty()) {
                    mapPattern.put(keys[i], values[i]);
                }
            }
            for (Map.Entry<String, String> entry : mapPattern.entrySet()) {
                // Each key is compiled as a regular expression, and patterns are applied in array
                // order. The paired value is passed both as the scheme prefix and to
                // PersonalLinkTransformFilter.
                Pattern pattern = Pattern.compile(entry.getKey());
                final String link = entry.getValue();
                Linkify.addLinks(textView, pattern, link, null, new PersonalLinkTransformFilter(
                        this, link));
            }
        }
    }
}
