package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及一个 {@code int} 和一个 {@link VideoProducerDef.StreamType} 的 {@link Runnable}
 */
final class x implements Runnable {

    private final i                           producer;
    private final int                         index;
    private final VideoProducerDef.StreamType streamType;

    /**
     * Same shape as y; only the target called in run() differs.
     */
    private x(i producer, int index, VideoProducerDef.StreamType streamType) {
        this.producer = producer;
        this.index = index;
        this.streamType = streamType;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@code int} 和一个 {@link VideoProducerDef.StreamType} 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param index    int 值
     * @param streamType 流类型
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, int index, VideoProducerDef.StreamType streamType) {
        return new x(videoProducer, index, streamType);
    }

    @Override
    public final void run() {
        // Order is index then stream type. Swapping to y's target would compile silently, because
        // the signatures match.
        i.access$47600(producer, index, streamType);
    }
}
