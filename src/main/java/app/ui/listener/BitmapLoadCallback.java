/*
 * Image loader callback that shows a loaded bitmap in the side menu's image view and hides its
 * progress bar. A null bitmap changes nothing, so the progress bar stays visible and the image
 * view keeps its previous content.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.client.mobile.core.image.ImageLoader;

import net.velnebex.passport.android.fragment.common.SideMenuFragment;

public class BitmapLoadCallback implements ImageLoader.BitmapCallback {

    private final ImageView imageView;
    private final ProgressBar progressBar;

    public BitmapLoadCallback(SideMenuFragment fragment, ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }
    }
}
