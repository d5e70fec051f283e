/*
 * Runs request batches off the main thread and delivers each result on the main thread. Every
 * excute overload wraps its input in an IKParamSet and ends in the first one. That overload builds
 * an IKRequestRunnable, hands it to a pool shared by all IKRequest instances and records it in
 * this instance's task list. When the runnable reports a response, the listener call is posted to
 * the main Looper and the task leaves the list; cancel walks whatever is still listed.
 */
package com.ellevan.libnet.core

import android.os.Handler
import android.os.Looper
import com.ellevan.libnet.bean.IKNetResponse
import com.ellevan.libnet.interfaces.IKApiListener
import com.ellevan.libnet.runnable.IKRequestRunnable
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class IKRequest {

    /**
     * The pool keeps 3 core threads and has no practical upper bound. Because a SynchronousQueue
     * holds no tasks, a task that finds no idle thread starts a new thread, and extra threads exit
     * after 5 idle seconds.
     */
    companion object {

        // 线程空闲存活时间，单位秒
        private const val KEEP_ALIVE_SECONDS: Long = 5
        // 核心池线程数
        private const val CORE_POOL_SIZE = 3
        // 最大线程数
        private const val MAXIMUM_POOL_SIZE = Integer.MAX_VALUE

        // thread pool
        private val mThreadPoolExecutor = ThreadPoolExecutor(
                CORE_POOL_SIZE,         //核心线程数
                MAXIMUM_POOL_SIZE,      //最大线程数
                KEEP_ALIVE_SECONDS,     //线程空闲后的存活时间
                TimeUnit.SECONDS,   //存活时间的单位
                SynchronousQueue<Runnable>(),   //同步队列，不缓存任务
                object : ThreadFactory {        //创建线程的工厂

                    // Counts from 1 across the whole pool, giving thread names such as
                    // PPRequestTask #1.
                    val mCount = AtomicInteger(1)

                    override fun newThread(r: Runnable): Thread {
                        return Thread(r, "PPRequestTask #${mCount.getAndIncrement()}")
                    }
                }
        )
    }

    /**
     * 主线程Handler
     */
    private val mMainThreadHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 每个请求都会转成该对象,当请求结束后remove该对象
     */
    private val mTask by lazy { ArrayList<IKRequestRunnable>(8) }

    /**
     * 最终的执行函数
     */
    fun excute(params: IKParamSet, listener: IKApiListener) {
        val task = IKRequestRunnable(params)
        task.setOnHtybridRequestListener(object : IKRequestRunnable.OnHtybridResponseListener {

            override fun response(response: IKNetResponse) {
                mMainThreadHandler.post {
                    listener.onResponse(response)
                }
                // Runs on the worker thread right after posting, so the task may leave the list
                // before the listener has actually run.
                removeTask(task)
            }

        })
        mThreadPoolExecutor.execute(task)
        addTask(task)
    }

    /**
     * 执行单个请求参数
     */
    fun excute(param: IKParamSet.Param, listener: IKApiListener) {
        excute(IKParamSet(param), listener)
    }

    /**
     * 执行多个请求参数
     */
    fun excute(params: Array<IKParamSet.Param>, listener: IKApiListener) {
        // Duplicate instances in the array are collapsed here by addParam.
        val set = IKParamSet()
        for (param in params) {
            set.addParam(param)
        }
        excute(set, listener)
    }

    /**
     * 执行多个请求参数, 例 excute(p1, p2) { }
     */
    @JvmName("excuteAll")
    fun excute(vararg params: IKParamSet.Param, listener: IKApiListener) {
        // Copies the varargs into an array and delegates to the array overload, so duplicates are
        // dropped here as well.
        excute(arrayOf(*params), listener)
    }

    /**
     * 调用处带类型参数的写法 excute<Any>(param) { }
     */
    @JvmName("excuteTyped")
    fun <T> excute(param: IKParamSet.Param, listener: IKApiListener) {
        excute(IKParamSet(param), listener)
    }

    // 取消正在请求的任务
    fun cancel() {
        synchronized((this)) {
            for (runnable in mTask) {
                if (runnable != null) {
                    runnable.cancel()
                    // ThreadPoolExecutor.remove drops only tasks still in the pool's queue, so a
                    // task that is already running is stopped, if at all, by its own cancel().
                    mThreadPoolExecutor.remove(runnable)
                }
            }
        }
    }

    private fun addTask(task: IKRequestRunnable?) {
        if (task == null) return
        synchronized(this) {
            mTask.add(task)

        }
    }

    private fun removeTask(task: IKRequestRunnable?) {
        if (task == null) return
        synchronized(this) {
            mTask.remove(task)
        }
    }
}
