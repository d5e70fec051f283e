// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser); not the library.
// Completes on the main thread. URLs are not downloaded (the gift CDN is out of reach): each one
// completes with an entity for it. An asset must exist to complete, else onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final SVGAParser sShared = new SVGAParser();
    private Context mContext;

    public static SVGAParser shareParser() {
        return sShared;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        deliver(new SVGAVideoEntity(url.toString()), callback);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity = null;
        if (mContext != null) {
            try (InputStream in = mContext.getAssets().open(name)) {
                entity = new SVGAVideoEntity(name);
            } catch (Exception ignored) {
            }
        }
        deliver(entity, callback);
    }

    private static void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }
}
