package com.tencent.liteav.videoproducer.producer;

/**
 * 传入一个 {@link i} 以及包含两个 {@code int} 值的 {@link Runnable}
 */
final class r implements Runnable {

    private final i   producer;
    private final int firstValue;
    private final int secondValue;

    private r(i producer, int firstValue, int secondValue) {
        this.producer = producer;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * 传入一个 {@link i} 以及包含两个 {@code int} 值的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param firstValue   int 值
     * @param secondValue   int 值
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, int firstValue, int secondValue) {
        return new r(videoProducer, firstValue, secondValue);
    }

    @Override
    public final void run() {
        i.access$44600(producer, firstValue, secondValue);
    }
}
