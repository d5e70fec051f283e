// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary.ImageEngine); not the library.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads url into imageView; the stand-in passes no progress or custom view (null). */
    void loadImage(Context context, String url, ImageView imageView, View progressView, View customView);
}
