/*
 * Builds the support menu. The version button pushes a fragment, the how-to and help buttons open
 * web pages in WebViewActivity, and the terms and privacy buttons open one agreement page, each
 * with its own script. On the first view creation, a general-list request fetches the agreement
 * items. While it runs, the window ignores touches and a spinner shows; every loadListener method
 * clears the touch block and hides the spinner. A successful load turns the termsofuse and
 * privacypolicy items into scripts through buildAgreementScript and stores them in fields that the
 * button handlers read at tap time.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import app.api.request.GeneralListRequest;
import app.api.request.PagedListRequest;

import b.y.Utils;

import java.util.List;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.fragment.other.VersionFragment;
import net.velnebex.passport.android.model.CheckItem;
import net.velnebex.passport.android.model.GeneralItem;
import net.velnebex.passport.android.model.GeneralList;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * サポートメイン
 *
 */
public class SupportFragment extends MujiBaseFragment {

    /**
     * Also read in onSuccess to get the parsed list, so it must be the same request whose listener
     * is firing.
     */
    public GeneralListRequest generalListLoader;
    /**
     * loadListener hides this indicator, so the listener always acts on the one found by the
     * latest onCreateView.
     */
    public ProgressBar loadingIndicator;
    public Button termsButton;
    public Button personalInfoButton;

    /**
     * Set in onCreate and cleared after the first load in onCreateView. A recreated view, for
     * example after returning from a pushed fragment, does not request the list again, and
     * termsScript and privacyScript keep the first load's values.
     */
    public boolean pendingLoad = false;

    public String termsScript;
    public String privacyScript;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sidemenu_support_fragment, container, false);

        loadingIndicator = v.findViewById(R.id.support_loading);

        //利用規約ボタン
        termsButton = v.findViewById(R.id.support_terms_of_service);

        //バージョン情報ボタン
        Button button = v.findViewById(R.id.support_version_information);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionFragment setVersionFragment = new VersionFragment();
                pushFragment(setVersionFragment);

            }
        });

        //使い方ボタン
        button = v.findViewById(R.id.support_how_to_use);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built when the button is tapped. The help button below builds its URL
                // the same way but reads resources from MujiApplication.appContext instead of
                // getContext.
                String url = Utils.buildWebUrl(getContext().getString(R.string.url_gcm_mng_domain), getContext().getString(R.string.web_url_support_tutorial), false);

                Intent intent = WebViewActivity.createIntent(getContext(), url, null, null);
                getContext().startActivity(intent);
            }
        });
        //目的別ヘルプボタン
        button = v.findViewById(R.id.support_question_help);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Utils.buildWebUrl(MujiApplication.appContext.getString(R.string.url_gcm_mng_domain), MujiApplication.appContext.getString(R.string.web_url_support_help), false);

                Intent intent = WebViewActivity.createIntent(getContext(), url, null, null);
                getContext().startActivity(intent);
            }
        });

        //情報データ保護方針ボタン
        personalInfoButton = v.findViewById(R.id.support_personal_information);

        if (pendingLoad) {
            // 中央のプログレスバーを表示させる
            if (getActivity() != null && getActivity().getWindow() != null) {
                // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until it is cleared.
                // Each of the three listener methods clears it, so any new result path has to do
                // the same.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            loadingIndicator.setVisibility(View.VISIBLE);
            // 利用規約リンク情報取得のAPI実行
            generalListLoader = new GeneralListRequest(getContext());
            // The listener is attached before loadNextPage starts the request, so the response is
            // delivered to loadListener.
            generalListLoader.listener = loadListener;
            generalListLoader.loadNextPage();
            pendingLoad = false;
        }

        //利用規約ボタン
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement buttons open the page from getTermsOfServiceUrl and differ only
                // in the script passed, termsScript or privacyScript. Before the load finishes, or after
                // it fails, that script is null.
                String url = getTermsOfServiceUrl(SupportFragment.this);

                Intent intent = WebViewActivity.createScriptIntent(getContext(), url, termsScript);
                getContext().startActivity(intent);
            }
        });

        //情報データ保護方針ボタン
        personalInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getTermsOfServiceUrl(SupportFragment.this);

                Intent intent = WebViewActivity.createScriptIntent(getContext(), url, privacyScript);
                getContext().startActivity(intent);
            }
        });


        return v;
    }

    @Override
    public void setupActionBar() {
        initActionBar();
        setActionBarTitle(getString(R.string.support_title));
        updateActionBar();
    }

    /**
     * All three methods end the same way, by clearing the touch block when there is a window and
     * hiding loadingIndicator; only onSuccess also reads the data.
     */
    public PagedListRequest.PagedListListener loadListener = new PagedListRequest.PagedListListener() {
        @Override
        public void onFailure(PagedListRequest<?> failedRequest) {
            // ProgressViewを非表示
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JSONObject pageResponse) {
            // The pageResponse argument is not used; the parsed list comes from generalListLoader.
            // Each of list, item and check items is null-checked, and if any is missing both
            // scripts keep their previous values.
            GeneralList list = generalListLoader.getTermsOfUseList();
            if (list != null) {
                GeneralItem item = list.getItem();
                if (item != null) {
                    List<CheckItem> agreementList = item.getCheckItems();
                    if (agreementList != null && agreementList.size() > 0) {
                        // Items of any other type are skipped. If two items share a type, the
                        // later one overwrites the script, and a type absent from the list leaves
                        // its field unchanged.
                        for (int j = 0; j < agreementList.size(); j++) {
                            // 規約書とプライバシーポリシーであることを判断
                            if (agreementList.get(j).type.equals("termsofuse")) {
                                // For example, an item of type termsofuse with targetId terms and
                                // no frameId sets termsScript to agreement_webview_javascript
                                // formatted with terms.
                                termsScript = buildAgreementScript(SupportFragment.this, agreementList.get(j));
                            } else if (agreementList.get(j).type.equals("privacypolicy")) {
                                privacyScript = buildAgreementScript(SupportFragment.this, agreementList.get(j));
                            }
                        }
                    }
                }
            }
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            loadingIndicator.setVisibility(View.GONE);
        }

        @Override
        public void onError(int responseCode) {
            // ProgressViewを非表示
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            loadingIndicator.setVisibility(View.GONE);

        }
    };

    @Override
    public void onDestroy() {
        // generalListLoader is assigned only in onCreateView while pendingLoad is true, so a
        // screen whose view was never created has none.
        super.onDestroy();

        // 規約リンク情報取得のAPI実行をキャンセルする
        if (generalListLoader != null) {
            generalListLoader.cancelRequest();
        }
    }

    /**
     * Only the app language vi selects the Vietnamese page; every other language falls back to en.
     * The value from Utils.getAppLanguage must be non-null, since equals is called on it.
     */
    public static String getTermsOfServiceUrl(SupportFragment fragment) {
        String lang = Utils.getAppLanguage(fragment.getContext());
        String url;
        if (lang.equals("vi")) {
            // The web_url_term_of_service resource takes the language code as its format argument,
            // and both branches use the non-dev corporate domain with the flag false.
            url = Utils.buildWebUrl(fragment.getString(R.string.url_corporate_domain_non_dev), fragment.getString(R.string.web_url_term_of_service, "vi"), false);
        } else {
            url = Utils.buildWebUrl(fragment.getString(R.string.url_corporate_domain_non_dev), fragment.getString(R.string.web_url_term_of_service, "en"), false);
        }
        return url;
    }

    /**
     * 規約HTML読み込み用Script文字生成
     * @param fragment 呼び出し元フラグメント
     * @param param 規約項目
     * @return 規約HTML読み込み用Script文字
     */
    public static String buildAgreementScript(SupportFragment fragment, final CheckItem param) {
        // Starts as an empty string, so an item without a targetId yields "" rather than null. A
        // button whose item arrived this way therefore passes an empty script, not a missing one.
        String tmpCode = "";

        // Produces "" when Utils.isEmpty(targetId). With a frame, the target is made a
        // selector: "terms" becomes "#terms" and "#terms" is kept as is, so it never gets a double
        // "#". Without a frame, targetId is passed unchanged.
        if (!Utils.isEmpty(param.targetId)) {
            if (!Utils.isEmpty(param.frameId)) {
                if (param.targetId.startsWith("#")) {
                    tmpCode = fragment.getContext().getString(R.string.agreement_webview_iframe_javascript, param.frameId, param.targetId);
                } else {
                    tmpCode = fragment.getContext().getString(R.string.agreement_webview_iframe_javascript, param.frameId,
                            "#" + param.targetId);
                }
            } else {
                tmpCode = fragment.getContext().getString(R.string.agreement_webview_javascript, param.targetId);
            }
        }
        return tmpCode;
    }
}
