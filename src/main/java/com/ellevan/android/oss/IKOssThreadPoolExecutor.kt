/*
 * Provides one process-wide thread pool for upload tasks, created lazily on the first read of
 * instance. With a SynchronousQueue, tasks are never queued: each one goes to an idle thread or to
 * a new one, so blocking tasks run side by side.
 */
package com.ellevan.android.oss

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 上传Oss的线程池
 */
class IKOssThreadPoolExecutor private constructor() {
    private val mThreadPoolExecutor: ThreadPoolExecutor

    init {
        mThreadPoolExecutor = ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                object : ThreadFactory {
                    // Numbers threads from 1, giving the names PPObsTask #1, #2 and so on.
                    private val mCount = AtomicInteger(1)

                    override fun newThread(r: Runnable): Thread {
                        return Thread(r, "PPObsTask #" + mCount.getAndIncrement())
                    }
                }
        )

    }

    fun execute(command: Runnable) {
        mThreadPoolExecutor.execute(command)
    }

    companion object {

        @Volatile
        private var me: IKOssThreadPoolExecutor? = null

        /**
         * One thread stays alive; extra threads end after 30 idle seconds.
         */
        private val CORE_POOL_SIZE = 1
        private val MAXIMUM_POOL_SIZE = Integer.MAX_VALUE
        private val KEEP_ALIVE_SECONDS: Long = 30

        @JvmStatic
        val instance: IKOssThreadPoolExecutor
            get() {
                // Double-checked locking; @Volatile on me lets other threads see the finished
                // instance.
                if (me == null) {
                    synchronized(IKOssThreadPoolExecutor::class.java) {
                        if (me == null) {
                            me = IKOssThreadPoolExecutor()
                        }
                    }
                }
                return me!!
            }
    }
}
