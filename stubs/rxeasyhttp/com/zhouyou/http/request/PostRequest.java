// Stand-in for RxEasyHttp (com.zhouyou.http): POST request. Parameters go as a form body; with upJson the JSON is
// the body and the parameters go in the query string; with a file the body is multipart/form-data.
package com.zhouyou.http.request;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json;
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    HttpURLConnection send() throws IOException {
        if (!files.isEmpty()) return sendMultipart();
        HttpURLConnection c;
        byte[] body;
        if (json != null) {
            c = open(withQuery(fullUrl(), params), "POST");
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            body = json.getBytes(StandardCharsets.UTF_8);
        } else {
            c = open(fullUrl(), "POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            body = encode(params).getBytes(StandardCharsets.UTF_8);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return c;
    }

    private HttpURLConnection sendMultipart() throws IOException {
        String boundary = "----easyhttp" + System.nanoTime();
        HttpURLConnection c = open(fullUrl(), "POST");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // Each file is read whole into memory before it is written, whereas the library's
                // OkHttp file bodies stream from disk.
                out.write(Files.readAllBytes(e.getValue().toPath()));
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        }
        return c;
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
