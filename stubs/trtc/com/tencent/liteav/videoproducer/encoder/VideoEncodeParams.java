// Stand-in for LiteAV's VideoEncodeParams (com.tencent.liteav.videoproducer.encoder); not the library.
package com.tencent.liteav.videoproducer.encoder;

public class VideoEncodeParams {
    public int width;
    public int height;
    public int fps;
    public int bitrate;
}
