/*
 * Opens the raw resource, reads all its bytes and decodes them as UTF-8; try-with-resources closes
 * the stream even when reading throws, and read just calls readText.
 */
package app.lib.core.base.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.api.request.BaseRequest;

/**
 * Reads a raw resource (res/raw) as UTF-8 text.
 */
public class RawResourceReader {

    public static String readText(int rawId, Context context) throws IOException {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return new String(BaseRequest.readBytes(in), StandardCharsets.UTF_8);
        }
    }

    public static String read(int rawId, Context context) throws IOException {
        return readText(rawId, context);
    }
}
