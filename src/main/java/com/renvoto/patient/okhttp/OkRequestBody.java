package com.renvoto.patient.okhttp;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The files of a multipart upload, by form field name.
 */
public class OkRequestBody {

    private final Map<String, File> files = new LinkedHashMap<>();

    public OkRequestBody addFile(String name, File file) {
        files.put(name, file);
        return this;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
