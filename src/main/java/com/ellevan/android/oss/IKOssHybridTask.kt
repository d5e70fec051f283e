/*
 * Uploads a list of local files through the Qiniu upload manager and reports once, on the main
 * thread, whether every file succeeded. run() starts one asynchronous upload per path, then blocks
 * on a latch sized to the path count. Each upload callback is posted to the main thread, records a
 * URL on success and counts the latch down. run() must not execute on the main thread, because the
 * posted callbacks cannot run there while it waits.
 */
package com.ellevan.android.oss

import android.os.Handler
import android.os.Looper
import com.qiniu.android.storage.UpCompletionHandler
import java.io.File
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 上传文件任务
 */
class IKOssHybridTask
/**
 * 构造函数
 *
 * @param mPathList 本地文件路径列表
 */
(
        private val mPathList: List<String>, private val domain: String, private val token: String, private val mOnOssListener: IKOssResultListener?) : Runnable {

    /*三个状态 运行中、取消、完成*/
    enum class STATUS {
        RUNNING, CANCEL, COMPLETE,
    }

    private var mStatus = STATUS.RUNNING

    /*用于countDown*/
    private val mLatch: CountDownLatch

    /*文件上传之后 结果集合*/
    private var mResultList: ArrayList<IKOssResult>

    /*主线程handler*/
    private val mMainThreadHandler: Handler

    /*文件上传父目录 以 / 结尾时作为上传文件名前缀*/
    var dirPath: String? = null

    init {
        mLatch = CountDownLatch(mPathList.size)
        mResultList = ArrayList(mPathList.size)
        mMainThreadHandler = Handler(Looper.getMainLooper())
    }

    override fun run() {

        mStatus = STATUS.RUNNING

        // 生成七牛上传key
        for (path in mPathList) {
            val file = File(path)

            /*生成上传文件名*/
            var key = System.currentTimeMillis().toString() + "_" + Random().nextInt(10) + "_" + file.name

            // Example: dirPath "img/" and file a.jpg give the key "img/<millis>_3_a.jpg"; a
            // dirPath without a trailing slash is ignored.
            if (dirPath != null) {
                if (dirPath!!.endsWith("/")) {
                    key = dirPath!! + key
                }
            }

            IKOssUtils.mUploadManager.put(file, key, token,
                    UpCompletionHandler { key, info, response ->
                        runOnMainThread(Runnable {
                            if (info != null && info.isOK) {
                                // Builds the URL from the key passed back to the callback; a
                                // domain ending in "/" yields a double slash.
                                val accessPath = domain + "/" + key
                                mResultList.add(IKOssResult().apply {
                                    accessUrl = accessPath
                                })
                            }
                            // Counted down whether or not the upload succeeded, so failed uploads
                            // also end the wait.
                            onLatchCountDownByApiCallback()
                        })
                    }, null)
        }


        var result = false
        try {
            // 等待的最大超时时间
            mLatch.await((10 * 60 * 1000).toLong(), TimeUnit.MILLISECONDS)

            // True only if the last callback arrived within ten minutes and every upload added a
            // result; an empty path list leaves the status RUNNING, so it reports false.
            result = if (mStatus == STATUS.COMPLETE) {
                mResultList.size == mPathList.size
            } else if (mStatus == STATUS.RUNNING) {
                false
            } else {
                false
            }

        } catch (e: InterruptedException) {
            result = false
        } finally {

            /*上传完毕*/
            runOnMainThread(Runnable { if (mOnOssListener != null) mOnOssListener.onUploadComplete(result, mResultList) })
        }
    }

    // Runs only on the main thread, so the count check and the count-down cannot interleave with
    // another callback; the last callback sets COMPLETE before it releases await.
    private fun onLatchCountDownByApiCallback() {
        // latch即将归0 状态置为完成
        if (mLatch.count == 1L) {
            mStatus = STATUS.COMPLETE
        }
        mLatch.countDown()
    }

    private fun runOnMainThread(runnable: Runnable) {
        mMainThreadHandler.post(runnable)
    }

}
