/*
 * Sends link taps in a TextView to a listener as a Uri instead of opening them. On a finger lift
 * it turns the touch point into a text offset and looks up a URLSpan there. If a span is found,
 * the URI goes to the listener and the event is consumed. Any other touch goes to
 * LinkMovementMethod.
 */
package f.a.a.a.r.n;

import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped link's URI to the listener instead of opening it; text without
 * a link under the finger behaves as with LinkMovementMethod.
 */
public class UriLinkMovementMethod extends LinkMovementMethod {

    public interface UriClickListener {
        void onLinkClick(TextView textView, Uri uri);
    }

    public UriClickListener listener;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the finger lift is checked. Without a listener or a laid-out text, the default link
        // handling runs.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && widget.getLayout() != null) {
            // Subtracting the padding and adding the scroll turns view coordinates into layout
            // coordinates. The same holds for y on the next line.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // These are the URL spans that cover the touched character. When spans overlap, the
            // first one returned wins.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                listener.onLinkClick(widget, Uri.parse(links[0].getURL()));
                // Returning here keeps the parent from also acting on the same tap.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
