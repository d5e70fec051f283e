package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及一个 boolean 的 {@link Runnable}
 */
final class o implements Runnable {

    private final i       producer;
    private final boolean enabled;

    private o(i producer, boolean enabled) {
        this.producer = producer;
        this.enabled = enabled;
    }

    /**
     * 传入一个 {@link i} 以及一个 boolean 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param enabled  boolean 值
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, boolean enabled) {
        return new o(videoProducer, enabled);
    }

    @Override
    public final void run() {
        // Passes the flag captured at creation time, not its value when this runs.
        i.access$39600(producer, enabled);
    }
}
