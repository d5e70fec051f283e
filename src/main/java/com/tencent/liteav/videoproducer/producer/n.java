package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.encoder.VideoEncoderDef;

/**
 * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.StreamType} 和一个 {@link VideoEncoderDef.EncodeStrategy} 的 {@link Runnable}
 */
final class n implements Runnable {

    private final i                                producer;
    private final VideoProducerDef.StreamType      streamType;
    private final VideoEncoderDef.EncodeStrategy   encodeStrategy;

    private n(i producer, VideoProducerDef.StreamType streamType,
              VideoEncoderDef.EncodeStrategy encodeStrategy) {
        this.producer = producer;
        this.streamType = streamType;
        this.encodeStrategy = encodeStrategy;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.StreamType} 和一个 {@link VideoEncoderDef.EncodeStrategy} 的 {@link Runnable}
     *
     * @param videoProducer  {@link i} 实例
     * @param streamType 流类型
     * @param encodeStrategy    编码策略
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, VideoProducerDef.StreamType streamType,
                             VideoEncoderDef.EncodeStrategy encodeStrategy) {
        // Only way to build one, because the constructor is private.
        return new n(videoProducer, streamType, encodeStrategy);
    }

    @Override
    public final void run() {
        // Runs on whatever thread executes this Runnable. The three values are captured when a()
        // is called, so later changes by the caller are not seen.
        i.access$38400(producer, streamType, encodeStrategy);
    }
}
