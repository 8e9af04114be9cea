package app.lib.core.base.util.web;

import f.a.a.a.r.n.UriLinkMovementMethod;

/**
 * The link movement of UriLinkMovementMethod under the name the personal-information screen uses;
 * its listener is a UriClickListener.
 */
public class LinkClickMovementMethod extends UriLinkMovementMethod {

    public interface OnLinkClickListener extends UriLinkMovementMethod.UriClickListener {
    }
}
