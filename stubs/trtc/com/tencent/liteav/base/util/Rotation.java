// Stand-in for LiteAV's Rotation (com.tencent.liteav.base.util); not the library.
package com.tencent.liteav.base.util;

public enum Rotation { NORMAL, ROTATION_90, ROTATION_180, ROTATION_270 }
