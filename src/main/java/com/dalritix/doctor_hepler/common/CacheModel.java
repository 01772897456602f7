package com.dalritix.doctor_hepler.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** One preloaded reply kept on disk under its name (e.g. "cache_patient"). */
public class CacheModel {
    private final String name;

    CacheModel(String name) {
        this.name = name;
    }

    /** The JSON stored for this cache in dir, or "" when nothing is stored. */
    public String readCache(String dir) {
        File file = new File(dir, name);
        if (!file.isFile()) return "";
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    void writeCache(String dir, String json) {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        try {
            Files.write(new File(folder, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // A cache that cannot be written is simply not there next time.
        }
    }
}
