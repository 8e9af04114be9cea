package app.client.mobile.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.http.CacheDirectories;
import app.api.request.BaseRequest;

/**
 * Loads the image at a URL into a Bitmap on a worker thread and reports it on the main thread,
 * either to the callback or, without one, straight into the ImageView. The placeholder shows until
 * then. With useCache the image's bytes are kept in the IMAGE cache folder under its URL and read
 * from there next time.
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Hears the loaded image; null when it could not be loaded. */
    public interface BitmapCallback {
        default void onBitmapLoaded(Bitmap bitmap) {
            onImageLoaded(bitmap);
        }

        default void onImageLoaded(Bitmap bitmap) {
        }
    }

    /** width and height above 0 scale the image to that size; tag is not used. */
    public static void load(Context context, String url, Drawable placeholder, ImageView imageView, Object tag,
                            final int width, final int height, final BitmapCallback callback, final boolean useCache) {
        if (imageView != null && placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Bitmap bitmap = TextUtils.isEmpty(url) ? null : decode(read(appContext, url, useCache), width, height);
            handler.post(() -> {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                } else if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    public static void loadImage(Context context, String url, Drawable placeholder, ImageView imageView, Object tag,
                                 int width, int height, BitmapCallback callback, boolean useCache) {
        load(context, url, placeholder, imageView, tag, width, height, callback, useCache);
    }

    public static void loadImageWithCallback(Context context, String url, Drawable placeholder, ImageView imageView,
                                             Object tag, int width, int height, BitmapCallback callback, boolean useCache) {
        load(context, url, placeholder, imageView, tag, width, height, callback, useCache);
    }

    /** Into the ImageView, cached; size above 0 scales it to a square of that size. */
    public static void loadImage(Context context, String url, Drawable placeholder, ImageView imageView, Object tag,
                                 int size) {
        load(context, url, placeholder, imageView, tag, size, size, null, true);
    }

    private static byte[] read(Context context, String url, boolean useCache) {
        File cached = new File(CacheDirectories.getCachePath(context, url, CacheDirectories.CacheDirectory.IMAGE));
        try {
            if (useCache && cached.exists()) {
                return Files.readAllBytes(cached.toPath());
            }
            byte[] bytes;
            try (InputStream in = new URL(url).openStream()) {
                bytes = BaseRequest.readBytes(in);
            }
            if (useCache) {
                CacheDirectories.writeCache(context, url, CacheDirectories.CacheDirectory.IMAGE, bytes, false);
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(byte[] bytes, int width, int height) {
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
