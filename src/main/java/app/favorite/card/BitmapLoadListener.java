/*
 * Image-load callback for a product card: it shows the loaded bitmap and hides the card's spinner.
 */
package app.favorite.card;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.client.mobile.core.image.ImageLoader;

public class BitmapLoadListener implements ImageLoader.BitmapCallback {

	public final ImageView imageView;
	public final ProgressBar progressBar;

	public BitmapLoadListener(FavoriteProductAdapter adapter, ImageView imageView, ProgressBar progressBar) {
		this.imageView = imageView;
		this.progressBar = progressBar;
	}

	@Override
	public void onBitmapLoaded(Bitmap image)
	{
		// A null bitmap changes nothing, so the spinner stays visible and the image view keeps
		// whatever it held.
		if (image != null)
		{
			imageView.setImageBitmap(image);
			progressBar.setVisibility(View.GONE);
		}
	}
}
