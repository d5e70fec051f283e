package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;

/**
 * 传入一个 {@link i} 以及一个 {@link Rotation} 的 {@link Runnable}
 */
final class p implements Runnable {

    private final i        producer;
    private final Rotation rotation;

    private p(i producer, Rotation rotation) {
        this.producer = producer;
        this.rotation = rotation;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@link Rotation} 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param rotation  旋转角度
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, Rotation rotation) {
        return new p(videoProducer, rotation);
    }

    @Override
    public final void run() {
        // Hands the rotation to i unchanged; null is passed through as given.
        i.access$40300(producer, rotation);
    }
}
