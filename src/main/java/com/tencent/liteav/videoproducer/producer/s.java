package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.GSensorMode} 的 {@link Runnable}
 */
final class s implements Runnable {

    private final i                            producer;
    private final VideoProducerDef.GSensorMode gSensorMode;

    private s(i producer, VideoProducerDef.GSensorMode gSensorMode) {
        this.producer = producer;
        this.gSensorMode = gSensorMode;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@link VideoProducerDef.GSensorMode} 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param gSensorMode  重力感应模式
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, VideoProducerDef.GSensorMode gSensorMode) {
        return new s(videoProducer, gSensorMode);
    }

    @Override
    public final void run() {
        // Applies the sensor mode captured in a(); later calls create separate Runnables rather
        // than updating this one.
        i.access$45400(producer, gSensorMode);
    }
}
