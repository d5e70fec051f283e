// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UploadManager); not the library.
// Qiniu's cloud can't be reached: put() copies the file under its key into a local folder (system
// property ellevan.upload.dir, else <app files dir>/qiniu) and reports on the main thread.
package com.qiniu.android.storage;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class UploadManager {

    static File uploadDir() {
        String dir = System.getProperty("ellevan.upload.dir");
        return dir != null ? new File(dir) : new File(ActivityThread.currentApplication().getFilesDir(), "qiniu");
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        ResponseInfo info;
        JSONObject response = null;
        if (token == null || token.isEmpty()) {
            info = new ResponseInfo(401, "no upload token");
        } else if (file == null || !file.isFile()) {
            info = new ResponseInfo(-3, "file not found: " + file);
        } else {
            try {
                File target = new File(uploadDir(), key);
                target.getParentFile().mkdirs();
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                info = new ResponseInfo(200, null);
                response = new JSONObject().put("key", key);
            } catch (IOException | org.json.JSONException | RuntimeException e) {
                info = new ResponseInfo(-1, String.valueOf(e));
            }
        }
        ResponseInfo result = info;
        JSONObject body = response;
        new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, body));
    }
}
