// Stand-in for LiteAV's video producer definitions (com.tencent.liteav.videoproducer.producer); not the library.
// Only the nested types that the project's producer runnables name.
package com.tencent.liteav.videoproducer.producer;

public class VideoProducerDef {
    public enum StreamType { BIG, SMALL, SUB }

    public enum GSensorMode { DISABLE, AUTO, FIXED }

    public enum HomeOrientation { UP, RIGHT, DOWN, LEFT }
}
