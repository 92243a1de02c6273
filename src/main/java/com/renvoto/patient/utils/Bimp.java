package com.renvoto.patient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads pictures from local files and writes a picture to a file, for the photo viewer and the
 * protractor.
 */
public class Bimp {

    /**
     * Longest edge a decoded picture may have. Larger photos are decoded at a power-of-two
     * reduction, which a Canvas can still draw.
     */
    private static final int MAX_EDGE = 4096;
    private static final int JPEG_QUALITY = 90;

    /**
     * The picture at a local path, for display; null if the file is missing or not a picture.
     */
    public static Bitmap getLoacalBitmap(String path) {
        return decode(path);
    }

    /**
     * The picture at a local path, for drawing on (the protractor's background); null if the path
     * is empty, the file is missing or not a picture.
     */
    public static Bitmap openImage(String path) {
        return decode(path);
    }

    /**
     * Writes the bitmap as JPEG to dirPath + fileName + ".JPEG", creating the folder if needed.
     *
     * @param dirPath  folder path ending with a separator
     * @param fileName file name without extension
     * @throws IOException when there is no bitmap or the file can't be written
     */
    public static void saveBitmap(String dirPath, Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            throw new IOException("no picture to save");
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dirPath);
        }
        File file = new File(dir, fileName + ".JPEG");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("can't encode " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    private static Bitmap decode(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_EDGE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
