// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UploadOptions); not the library.
// The callers pass null; the stand-in has no options.
package com.qiniu.android.storage;

public final class UploadOptions {
}
