package com.braritor.communal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.widget.ImageView;

import com.braritor.base.MapApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** PNG bytes of the bitmap (null for no bitmap). */
    public static byte[] convertBitmapToBytes(Bitmap bitmap) {
        // compress() on a recycled bitmap throws, so that case gives null too.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, and the quality argument is ignored for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Drops the image view's picture (the bitmap itself is left to whoever else holds it). */
    public static void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /** Decodes the image file (null when it cannot be read). */
    public static Bitmap getBitmap(String path) {
        // Decoded at full size with no sampling; null when the file cannot be decoded.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap to the file, as PNG when the path ends in ".png", else JPEG of the given
     * quality; missing directories are made.
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws and false
            // is returned.
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The bitmap turned by the angle in degrees (clockwise), the same size around its centre. */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, float degrees) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The output keeps the source size. 400x300 turned 90° loses 50 px at top and bottom and
        // is left transparent for 50 px at each side. The source is not recycled.
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(rotated).drawBitmap(bitmap, matrix, null);
        return rotated;
    }

    /** The bitmap scaled to the width, keeping its proportions. */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width) {
        // A non-positive width returns the same bitmap, not a copy.
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        // 1000x600 at width 500 gives 500x300. The height is at least 1 row for very wide
        // pictures.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A picture of the scroll view's whole content (null when it has none). */
    public static Bitmap getBitmapByView(NestedScrollView scrollView) {
        int height = 0;
        // Sums the children's heights, so the shot covers the whole content, not just the visible
        // part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Both are 0 before layout, which would make createBitmap throw.
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent areas come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap to the system picture gallery; returns its content URI text or null. */
    public static String saveBitmapSystem(Bitmap bitmap) {
        // insertImage returns null when the insert fails. The timestamp gives each call a
        // different title.
        return MediaStore.Images.Media.insertImage(MapApplication.getInstance().getContentResolver(),
                bitmap, "share_" + System.currentTimeMillis(), null);
    }

    /** A black-on-white QR code of the text, size x size pixels. */
    public static Bitmap Create2DCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The matrix may be larger than size when size is too small for the code, so the bitmap
        // takes the matrix's own dimensions.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A blurred copy of the bitmap, for a background. The app's own default background
     * (isDefault) is blurred lightly, a user's photo strongly. Done in Java (a box blur on a
     * reduced copy, three passes), so it runs everywhere.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, boolean isDefault) {
        if (bitmap == null) {
            return null;
        }
        // A 1080x1920 user photo becomes 270x480 with radius 10, a 21-px window covering about 84
        // px of the original. The default becomes 540x960 with radius 4, a 9-px window covering
        // about 18 px.
        int scale = isDefault ? 2 : 4;
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int radius = isDefault ? 4 : 10;
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three box passes approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
        }
        // createScaledBitmap can return the source itself when the size is unchanged. Writing into
        // it would alter the caller's bitmap, so a fresh bitmap is made then, as for an immutable
        // copy.
        Bitmap result = small.isMutable() && small != bitmap
                ? small : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs each row or column in place. A line's channels are copied out first, so every window
     * reads unblurred values. At the edges the window is clipped and divided by its real count n,
     * so borders do not darken.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] a = new int[length];
        int[] r = new int[length];
        int[] g = new int[length];
        int[] b = new int[length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int p = pixels[horizontal ? line * width + i : i * width + line];
                // The unsigned shift keeps alpha within 0–255; a signed shift would spread the
                // sign bit.
                a[i] = p >>> 24;
                r[i] = (p >> 16) & 0xff;
                g[i] = (p >> 8) & 0xff;
                b[i] = p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int j = from; j <= to; j++) {
                    sa += a[j];
                    sr += r[j];
                    sg += g[j];
                    sb += b[j];
                }
                int n = to - from + 1;
                pixels[horizontal ? line * width + i : i * width + line] =
                        ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
            }
        }
    }
}
