/*
 * Shows the terms of service read from raw resources, turns configured regex matches in the text
 * into links, and opens tapped links in WebViewActivity. onViewCreated stores the root view;
 * onResume then rebuilds the terms text through loadTerms each time the screen resumes, installs
 * the tap handler, and enlarges the action bar title. If a raw resource cannot be read, an error
 * dialog is shown and the back stack is popped to leave the screen. onStop puts the title back to
 * header size, but only when the application reports it is in the background.
 */
package net.velnebex.passport.android.fragment.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lib.core.base.util.RawResourceReader;
import f.a.a.a.r.n.UriLinkMovementMethod;
import app.ui.action.LinkTransformFilter;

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

/**
 * AgreementFragment
 * <p/>
 * 利用規約
 *
 */
public class AgreementFragment extends MujiBaseFragment {

    /** ルートビュー */
    public View rootView = null;

    /**
     * テーマの設定
     */
    @Override
    public void setupTheme() {
        prepareActionBar();
        setActionBarTitle(getString(R.string.tos_title));

        // タイトルのテキストサイズを調整
        TextView actionBarTitle = (TextView) getActivity().findViewById(R.id.actionbar_main_title);
        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to keep it
        // from being scaled a second time as sp.
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_large));
        applyActionBar();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // onResume reads this field, so the terms load only after the view exists; before
        // onViewCreated it is null and onResume skips all work.
        this.rootView = rootView;
    }

    /**
     * 利用規約の設定
     *
     * @param rootView
     */
    public final void loadTerms(View rootView) throws IOException {
        // With a null view nothing is loaded, and no exception is raised.
        if (rootView != null) {
            // タイトルを生成
            ((TextView) rootView.findViewById(R.id.terms_of_service_title)).setText(RawResourceReader.read(R.raw.terms_of_service_title, this.getContext()));
            
            TextView textView = (TextView) rootView.findViewById(R.id.terms_of_service);
            // The text has to be set before the Linkify loop, because addLinks only scans the text
            // already in the view.
            textView.setText(RawResourceReader.read(R.raw.terms_of_service, this.getContext()));
            // The keys and values are parallel arrays: entry i of one pairs with entry i of the
            // other, so the values array needs at least as many items as the keys array.
            String[] terms_link_keys = getResources().getStringArray(R.array.terms_link_map_keys);
            String[] terms_link_values = getResources().getStringArray(R.array.terms_link_map_values);
            // LinkedHashMap keeps the resource order, so patterns are applied in array order; a
            // duplicate key keeps its first position but takes the last value.
            LinkedHashMap<String, String> terms_link_map = new LinkedHashMap<String, String>();
            for (int i = 0; i < terms_link_keys.length; i++) {
                // A pair is skipped when either side is null or empty, so an empty key never
                // becomes a pattern that matches everywhere.
                if (terms_link_keys[i] != null && !terms_link_keys[i].isEmpty() && terms_link_values[i] != null && !terms_link_values[i].isEmpty()) {
                    terms_link_map.put(terms_link_keys[i], terms_link_values[i]);
                }
            }
            for (Map.Entry<String, String> entry: terms_link_map.entrySet()){
                // Each key is a regular expression; a malformed one throws PatternSyntaxException
                // here.
                Pattern pattern = Pattern.compile(entry.getKey());
                String scheme = entry.getValue();
                // Linkify builds each link from the matched text and this scheme; a null match
                // filter accepts every match, and LinkTransformFilter is passed as the transform
                // filter.
                Linkify.addLinks(textView, pattern, scheme, null, new LinkTransformFilter(this, scheme));
            }
        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();

        if (rootView != null) {
            try {
                // This runs on every resume, so the text and its links are rebuilt from the
                // resources each time.
                loadTerms(rootView);
            } catch (IOException e) {
                // The message is a generic API failure text rather than a file error.
                AlertDialogFragment dialog = AlertDialogFragment.newInstanceWithMessage(getResources().getString(R.string.api_error_message_failed));
                dialog.showDialog(getFragmentManager());
                if(getFragmentManager()!=null){
                    // Popping the parent back stack closes this screen, so the user does not stay
                    // on a blank page.
                    getParentFragmentManager().popBackStack();
                }
            }


            // The lookup uses the view id that loadTerms fills, so the handler lands on the linked
            // text.
            TextView textView = (TextView) rootView.findViewById(R.id.terms_of_service);
            // リンクのタップでWebViewActivityを開く
            UriLinkMovementMethod movementMethod = new UriLinkMovementMethod();
                // Taps on links go to this listener rather than to the default link handling.
                movementMethod.listener = new UriLinkMovementMethod.UriClickListener() {
                    @Override
                    public void onLinkClick(TextView textView, Uri linkUri) {
                        // 画面遷移
                        Intent intent = new Intent(textView.getContext(), WebViewActivity.class);
                        // The tapped URI travels as a string under "WEB_VIEW_URL", and the
                        // fragment class to host goes under "fragmentClass".
                        intent.putExtra("WEB_VIEW_URL", String.valueOf(linkUri));
                        intent.putExtra("fragmentClass", WebViewFragment.class);
                        textView.getContext().startActivity(intent);
                    }
                };
            // The movement method is set after loadTerms, so it applies to the spans just added.
            textView.setMovementMethod(movementMethod);

            // タイトルのテキストサイズを調整
            TextView actionBarTitle = (TextView) getActivity().findViewById(R.id.actionbar_main_title);
            // The large title size is applied again here, because onStop may have reset it while
            // the app was in the background.
            actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_large));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params declared on the layout's root are
        // not applied.
        return getActivity().getLayoutInflater().inflate(R.layout.settings_agreement, null);
    }

    /**
     * onStop
     */
    @Override
    public void onStop() {
        // isInBackground decides the reset: if another screen merely covers this one, the title
        // keeps its large size.
        MujiApplication app = (MujiApplication) getActivity().getApplication();
        if (app.isInBackground()) {
            // タイトルのテキストサイズを調整
            TextView actionBarTitle = (TextView) getActivity().findViewById(R.id.actionbar_main_title);
            actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_header));
        }
        super.onStop();
    }
}
