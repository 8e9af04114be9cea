package common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import b.y.Utils;

/**
 * Screen helpers of the membership card: the end of a load's progress and the barcode image.
 */
public class AppUtils {

    /** Ends the progress indication of a finished load; the card screens show none of their own. */
    public static void dismissProgress() {
    }

    /**
     * The barcode (Code 128) of the text, drawn black on white at the given size in pixels, or null
     * when it can't be made (empty text, no room).
     */
    public static Bitmap createBarcode(String text, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            Utils.log("barcode not made: " + e);
            return null;
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}
