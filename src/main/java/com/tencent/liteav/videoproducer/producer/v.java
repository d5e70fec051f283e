package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.base.GLConstants;
import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;

/**
 * 传入一个 {@link i} 以及一个 {@link VideoEncodeParams} 和一个 {@link GLConstants.ResolutionMode} 的 {@link Runnable}
 */
final class v implements Runnable {

    private final i                           producer;
    private final VideoProducerDef.StreamType streamType;
    private final VideoEncodeParams           encodeParams;
    private final GLConstants.ResolutionMode  resolutionMode;

    private v(i producer, VideoProducerDef.StreamType streamType,
              VideoEncodeParams encodeParams, GLConstants.ResolutionMode resolutionMode) {
        this.producer = producer;
        this.streamType = streamType;
        this.encodeParams = encodeParams;
        this.resolutionMode = resolutionMode;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@link VideoEncodeParams} 和一个 {@link GLConstants.ResolutionMode} 的 {@link Runnable}
     *
     * @param videoProducer   {@link i} 实例
     * @param streamType      流类型
     * @param encodeParams    视频编码参数
     * @param resolutionMode  分辨率模式
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, VideoProducerDef.StreamType streamType,
                             VideoEncodeParams encodeParams, GLConstants.ResolutionMode resolutionMode) {
        return new v(videoProducer, streamType, encodeParams, resolutionMode);
    }

    @Override
    public final void run() {
        // Besides the params and resolution mode, the stream type is forwarded first. Argument
        // order must match access$49700. The params object is passed by reference, so changes made
        // to it after a() are seen here.
        i.access$49700(producer, streamType, encodeParams, resolutionMode);
    }
}
