// Stand-in for Luban (top.zibin.luban.Luban): image compression. launch() decodes each loaded image
// (downsampled so its longer side is at most MAX_SIDE), writes it with Bitmap.compress as JPEG into the
// target dir (default: the cache dir) and reports onStart, then onSuccess(File) or onError(Throwable).
// With ignoreBy(kb), images not larger than that are handed back as they are. Runs on the caller's thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<File> sources = new ArrayList<>();
    /**
     * Zero compresses every image; Luban's own default skips images of 100 KB or less.
     */
    private int ignoreByKb;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        sources.add(new File(path));
        return this;
    }

    public Luban load(File file) {
        sources.add(file);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        ignoreByKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Luban compresses on a background executor and reports on the main thread; here everything
     * happens inside this call.
     */
    public void launch() {
        for (File source : sources) {
            if (listener != null) listener.onStart();
            try {
                File result = compress(source);
                if (listener != null) listener.onSuccess(result);
            } catch (Exception e) {
                if (listener != null) listener.onError(e);
            }
        }
    }

    private File compress(File source) throws IOException {
        if (!source.isFile()) throw new IOException("no such image: " + source);
        if (ignoreByKb > 0 && source.length() <= ignoreByKb * 1024L) return source;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) throw new IOException("cannot decode image: " + source);
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
