package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.StreamType} 和包含两个 {@code int} 值的 {@link Runnable}
 */
final class z implements Runnable {

    private final i                           producer;
    private final VideoProducerDef.StreamType streamType;
    private final int                         firstValue;
    private final int                         secondValue;

    /**
     * The two ints share a type, so swapping them compiles without error.
     */
    private z(i producer, VideoProducerDef.StreamType streamType, int firstValue,
              int secondValue) {
        this.producer = producer;
        this.streamType = streamType;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.StreamType} 和包含两个 {@code int} 值的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param streamType  流类型
     * @param firstValue int 值
     * @param secondValue int 值
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, VideoProducerDef.StreamType streamType, int firstValue,
                             int secondValue) {
        return new z(videoProducer, streamType, firstValue, secondValue);
    }

    @Override
    public final void run() {
        // Keep the order stream type, first value, second value to match access$47800.
        i.access$47800(producer, streamType, firstValue, secondValue);
    }
}
