package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 实例的 {@link Runnable}
 */
final class u implements Runnable {

    private final i producer;

    private u(i producer) {
        this.producer = producer;
    }

    /**
     * 传入一个 {@link i} 实例的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer) {
        return new u(videoProducer);
    }

    @Override
    public final void run() {
        // Carries only the producer, so the call takes no arguments.
        i.access$32400(producer);
    }
}
