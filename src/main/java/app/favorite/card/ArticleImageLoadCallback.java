/*
 * Receives the result of an article card image load, showing the bitmap in the card's image view
 * and hiding its loading spinner.
 */
package app.favorite.card;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.client.mobile.core.image.ImageLoader;

public class ArticleImageLoadCallback implements ImageLoader.BitmapCallback {

    public final ImageView imageView;
    public final ProgressBar progressBar;

    /**
     *
     * カードリスト 記事イメージ読込コンストラクタ
     *
     * @param imageView  画像ビュー
     * @param progressBar 進捗ビュー
     */
    public ArticleImageLoadCallback(final FavoriteArticleAdapter adapter, final ImageView imageView, final ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     *
     * カードリスト 画像読込処理
     *
     * @param bitmap ビットマップ
     */
    @Override
    public void onImageLoaded(final Bitmap bitmap) {
        // 画像ダウンロード
        if (bitmap != null) {
            // A null bitmap changes nothing, so the spinner the adapter made visible stays shown
            // and the view keeps whatever it held.
            imageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }
    }
}
