// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.EsVideoManager); not the SDK.
package com.valmeza.livingdetection;

import android.content.Context;

import java.io.File;

public final class EsVideoManager {
    /** The recording a detection made under this token, or null (the stand-in has no camera, so none). */
    public static File getLDTVideo(Context context, String token) {
        File video = new File(new File(context.getFilesDir(), "ldt_video"), token + ".mp4");
        return video.isFile() ? video : null;
    }
}
