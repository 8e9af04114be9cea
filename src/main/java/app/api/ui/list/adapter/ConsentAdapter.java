/*
 * Binds each CheckItem of the shared list to a row with a check box and a label. Checking a box
 * writes the state back into its item and re-evaluates the agree button. Tapping a label runs a
 * script in the terms WebView to reach that item's section, then scrolls the outer ScrollView to
 * the WebView.
 */
package app.api.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import b.y.Utils;
import net.velnebex.passport.android.model.CheckItem;
import net.velnebex.passport.android.vn.R;

/**
 * The consent items under the terms page: a check box and a label each. A label tap shows the
 * item's section in the terms page; the agree button is enabled once every item is checked.
 */
public class ConsentAdapter extends RecyclerView.Adapter<ConsentAdapter.ViewHolder> {

    public interface ItemListener {
    }

    /**
     * This is static, so every adapter shares the list passed to the most recent constructor; the
     * checked state lives in the items themselves.
     */
    public static List<CheckItem> checkItems;

    public ItemListener itemListener;
    public final Context context;
    public final WebView webView;
    public final ScrollView scrollView;
    public final ConsentListener consentListener;

    public ConsentAdapter(Context context, List<CheckItem> items, WebView webView, ScrollView scrollView, ConsentListener consentListener) {
        this.context = context;
        checkItems = items;
        this.webView = webView;
        this.scrollView = scrollView;
        this.consentListener = consentListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox check;
        public final TextView label;

        public ViewHolder(View view) {
            super(view);
            check = view.findViewById(R.id.consent_check);
            label = view.findViewById(R.id.consent_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consent, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CheckItem item = checkItems.get(position);
        holder.label.setText(item.label);
        // The listener is cleared before setChecked so that a recycled row's old listener doesn't
        // write this item's value into the item it was bound to before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.checked);
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            item.checked = checked;
            updateAgreeButton();
        });
        holder.label.setOnClickListener(view -> showSection(item));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return checkItems == null ? 0 : checkItems.size();
    }

    /** Scrolls the terms page to the item's section, inside its frame when it has one. */
    public void showSection(CheckItem item) {
        // Items without a target id have no section, so a tap on their label does nothing.
        if (Utils.isEmpty(item.targetId)) {
            return;
        }
        String script;
        if (!Utils.isEmpty(item.frameId)) {
            // The frame script's selector always carries a leading '#': "terms" becomes "#terms",
            // and "#terms" stays as it is.
            String selector = item.targetId.startsWith("#") ? item.targetId : "#" + item.targetId;
            script = context.getString(R.string.agreement_webview_iframe_javascript, item.frameId, selector);
        } else {
            script = context.getString(R.string.agreement_webview_javascript, item.targetId);
        }
        webView.evaluateJavascript(script, null);
        scrollView.smoothScrollTo(0, webView.getTop());
    }

    private void updateAgreeButton() {
        // The flag starts true, so an empty list enables the button; any unchecked item turns it
        // false.
        boolean all = true;
        for (CheckItem item : checkItems) {
            all &= item.checked;
        }
        // The button is looked up through the WebView's root view, so it must be in the same view
        // hierarchy; if it isn't found, nothing changes.
        View agree = webView.getRootView().findViewById(R.id.button_agree);
        if (agree != null) {
            agree.setEnabled(all);
        }
    }
}
