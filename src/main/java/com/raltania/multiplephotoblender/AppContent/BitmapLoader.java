package com.raltania.multiplephotoblender.AppContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the image behind the uri and scales it down, keeping its aspect ratio, to fit
     * within maxWidth x maxHeight. Smaller images are returned at their own size.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxWidth, int maxHeight) throws IOException {
        Bitmap bitmap;
        // The stream is closed even when decoding throws.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream gives null for data it cannot decode, so that case fails the same way as a
        // failed read.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        // Example: 4000x3000 into 1080x1920 gives min(0.27, 0.64) = 0.27, so the result is
        // 1080x810.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A scale of 1 or more means the image already fits; images are never enlarged.
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
