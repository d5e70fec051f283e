// Stand-in for LiteAV's GLConstants (com.tencent.liteav.videobase.base); not the library.
package com.tencent.liteav.videobase.base;

public class GLConstants {
    public enum ResolutionMode { LANDSCAPE, PORTRAIT }
}
