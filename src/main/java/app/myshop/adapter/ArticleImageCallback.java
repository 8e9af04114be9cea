/*
 * Receives the bitmap for one article card, shows it, and hides that card's spinner. A null bitmap
 * changes nothing, so the spinner stays visible and the image view keeps whatever it showed
 * before.
 */
package app.myshop.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.client.mobile.core.image.ImageLoader;

public class ArticleImageCallback implements ImageLoader.BitmapCallback {

    public final ImageView imageView;
    public final ProgressBar progressBar;

    public ArticleImageCallback(ArticleAdapter articleAdapter, ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
