package com.tencent.liteav.videoproducer.producer;

import java.util.List;

/**
 * 传入一个 {@link i} 以及一对 list 的 {@link Runnable}
 */
final class w implements Runnable {

    private final i    producer;
    /**
     * The lists are stored as given, not copied, so edits made before run() are seen by i.
     */
    private final List list;
    private final List otherList;

    private w(i producer, List list, List otherList) {
        this.producer = producer;
        this.list = list;
        this.otherList = otherList;
    }

    /**
     * 传入一个 {@link i} 以及一对 list 的 {@link Runnable}
     *
     * @param videoProducer {@link i} 实例
     * @param list     list1
     * @param otherList     list2
     * @return {@link Runnable} 对象
     */
    public static Runnable a(i videoProducer, List list, List otherList) {
        return new w(videoProducer, list, otherList);
    }

    @Override
    public final void run() {
        // Raw List types, so element types are not checked here.
        i.access$47500(producer, list, otherList);
    }
}
