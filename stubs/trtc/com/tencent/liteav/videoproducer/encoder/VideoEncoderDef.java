// Stand-in for LiteAV's VideoEncoderDef (com.tencent.liteav.videoproducer.encoder); not the library.
package com.tencent.liteav.videoproducer.encoder;

public class VideoEncoderDef {
    public enum EncodeStrategy { PREFER_HARDWARE, PREFER_SOFTWARE, HARDWARE_ONLY, SOFTWARE_ONLY }
}
