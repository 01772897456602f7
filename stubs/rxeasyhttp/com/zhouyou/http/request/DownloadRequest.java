// Stand-in for RxEasyHttp (com.zhouyou.http): downloads a URL into savePath/saveName and reports the file's path.
package com.zhouyou.http.request;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    /** Folder of the file; the app's temporary folder when null. */
    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /** Name of the file; the last segment of the URL when null. */
    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    HttpURLConnection send() throws IOException {
        return open(withQuery(fullUrl(), params), "GET");
    }

    public <T> Disposable execute(DownloadProgressCallBack<T> callBack) {
        Disposable disposable = Disposables.empty();
        callBack.onStart();
        EXECUTOR.execute(() -> {
            Runnable delivery;
            try {
                File file = download();
                long size = file.length();
                delivery = () -> {
                    // Progress is reported once, after the whole file has been written, as size of
                    // size; the library calls update repeatedly as bytes arrive.
                    callBack.update(size, size, true);
                    callBack.onComplete(file.getAbsolutePath());
                };
            } catch (ApiException e) {
                delivery = () -> callBack.deliverError(e);
            } catch (Exception e) {
                ApiException error = new ApiException(-1, String.valueOf(e.getMessage()));
                delivery = () -> callBack.deliverError(error);
            }
            deliver(disposable, delivery);
        });
        // Disposing this handle does not stop the download, because the background task never
        // checks it; in the library, disposing cancels the request.
        return disposable;
    }

    private File download() throws IOException, ApiException {
        HttpURLConnection c = send();
        check(c);
        String name = saveName;
        if (name == null || name.isEmpty()) {
            String path = fullUrl().split("\\?")[0];
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(savePath != null ? savePath : System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            c.disconnect();
        }
        return file;
    }
}
