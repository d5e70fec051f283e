package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.HomeOrientation} 的 {@link Runnable}
 */
final class t implements Runnable {

    private final i                                producer;
    private final VideoProducerDef.HomeOrientation homeOrientation;

    private t(i producer, VideoProducerDef.HomeOrientation homeOrientation) {
        this.producer = producer;
        this.homeOrientation = homeOrientation;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.HomeOrientation} 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param homeOrientation  HOME 键方向
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, VideoProducerDef.HomeOrientation homeOrientation) {
        return new t(videoProducer, homeOrientation);
    }

    @Override
    public final void run() {
        // Forwards the orientation captured in a(). Each change needs a new instance, because the
        // field is final.
        i.access$46700(producer, homeOrientation);
    }
}
