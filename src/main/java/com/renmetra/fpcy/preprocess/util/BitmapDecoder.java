/*
 * Decodes picture files in two passes, first the bounds only and then the pixels at a sample size,
 * so large pictures are never loaded at full size, and writes a reduced JPEG copy for upload.
 */
package com.renmetra.fpcy.preprocess.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads pictures at a reduced size.
 */
public class BitmapDecoder {

    /** A picture sent for recognition keeps at least this many pixels on each side. */
    private static final int UPLOAD_MIN_SIDE = 800;

    /**
     * The picture decoded at a power-of-two fraction of its size that still covers width x height.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while the next halving still covers both sides; for example, a 4000 x 3000
        // picture with 800 x 800 stops at 2 (2000 x 1500), because 4 would give 750 rows. Bounds
        // that could not be read end the loop at 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture as a JPEG file, halved while both sides stay at least UPLOAD_MIN_SIDE, or null
     * when the path is no readable picture.
     */
    public static File compress(String path) {
        if (path == null) return null;
        Bitmap bitmap = decodeSampledBitmap(path, UPLOAD_MIN_SIDE, UPLOAD_MIN_SIDE);
        if (bitmap == null) return null;
        File dir = new File(PathConfig.IMAGE_DIR);
        dir.mkdirs();
        // Named by the current millisecond, so each call writes a new file.
        File out = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled whether the write succeeds or fails; the bitmap is unusable after this, and
            // only the file is returned.
            bitmap.recycle();
        }
        return out;
    }
}
