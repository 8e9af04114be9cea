/*
 * Linkify transform filter that replaces every matched link with the single URL given at
 * construction, so each match in the text opens the same address.
 */
package app.ui.action;

import android.text.util.Linkify;

import java.util.regex.Matcher;

import net.velnebex.passport.android.fragment.other.AgreementFragment;

public class LinkTransformFilter implements Linkify.TransformFilter {
    private final String url;

    public LinkTransformFilter(AgreementFragment fragment, String url) {
        this.url = url;
    }
    @Override
    public String transformUrl(Matcher match, String url) {
        return this.url;
    }
}
