package com.dalritix.doctor_hepler.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.dalritix.doctor_hepler.DApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Pictures: picked images to files, views to bitmaps, base64 images, saving to the gallery. */
public class BitmapHelper {
    /** The longest side a compressed picture keeps. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes the picture at uri (a picked image) into file. With compress the picture is scaled
     * down to at most 1280 px on its longest side and saved as JPEG at quality 80; without, the
     * bytes are copied as they are. Returns whether the file was written.
     */
    public static boolean bitmap2SdCard(Uri uri, File file, boolean compress) {
        if (uri == null || file == null) return false;
        try (InputStream in = DApplication.getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) return false;
            if (!compress) {
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                return true;
            }
            byte[] data = readAll(in);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) return false;
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Writes bitmap as a PNG file at path. Returns whether it was written. */
    public static boolean bitmap2SdCard(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The bytes of a base64 image, with or without a "data:image/...;base64," prefix. */
    public static byte[] decoderBase64File(String base64) {
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        return Base64.decode(data, Base64.DEFAULT);
    }

    /** Draws view into a new bitmap of its size; a view not laid out yet is measured first. */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Scales bitmap down until it fits in maxKb kilobytes as a JPEG (e.g. a share thumbnail). */
    public static Bitmap imageZoom(Bitmap bitmap, int maxKb) {
        Bitmap result = bitmap;
        double kb = jpegSize(result) / 1024.0;
        while (kb > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
            double scale = Math.sqrt(kb / maxKb) * 1.05;
            result = Bitmap.createScaledBitmap(result, Math.max(1, (int) (result.getWidth() / scale)),
                    Math.max(1, (int) (result.getHeight() / scale)), true);
            kb = jpegSize(result) / 1024.0;
        }
        return result;
    }

    /**
     * Saves bitmap in the gallery (the public Pictures folder, then announced to the media
     * scanner) under name, as PNG or JPEG. Returns the file's path, or "" when it could not be saved.
     */
    public static String saveImage(Bitmap bitmap, String name, boolean isPng) {
        if (bitmap == null) return "";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) return "";
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) return "";
        } catch (IOException e) {
            return "";
        }
        MediaScannerConnection.scanFile(DApplication.getContext(), new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
