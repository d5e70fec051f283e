package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及一个 {@code String} 的 {@link Runnable}
 */
final class q implements Runnable {

    private final i      producer;
    private final String value;

    private q(i producer, String value) {
        this.producer = producer;
        this.value = value;
    }

    /**
     * 传入一个 {@link i} 以及一个 {@code String} 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param value String 值
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, String value) {
        return new q(videoProducer, value);
    }

    @Override
    public final void run() {
        // The string is forwarded as given, including null or empty.
        i.access$42500(producer, value);
    }
}
