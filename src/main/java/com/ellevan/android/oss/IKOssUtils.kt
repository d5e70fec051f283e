/*
 * Uploads local files to Qiniu storage using a domain and token fetched from the server through
 * IApi.getOSSInfo. Creating an instance starts that fetch. Each upload method first checks the
 * cached info; if it is still null, it asks for it again and continues in its local onReady once
 * the data is stored. A blank domain or token shows a toast and reports failure with an empty
 * list. List uploads go to IKOssHybridTask on the shared thread pool, while single files go
 * straight to the shared UploadManager.
 */
package com.ellevan.android.oss

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.oss.OssInfoBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.utils.IKToast
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import org.json.JSONObject
import java.io.File
import java.util.Random

class IKOssUtils {

	// 全局通用Upload Manager
	companion object {
		/**
		 * Built lazily on first use and held in the companion, so every instance shares one
		 * manager.
		 */
		val mUploadManager: UploadManager by lazy { UploadManager() }
		const val AUDIO_DIR = "song/"
	}

	interface OnResultOssListener {
		fun onUploadComplete(isAllSuccess: Boolean, urlList: ArrayList<IKOssResult>)
	}

	/**
	 * Null until a token response has been stored; every upload method treats null as a reason to
	 * request again.
	 */
	private var mOssUpdateInfo: OssInfoBean? = null

	init {
		requestOssToken()
	}

	/**
	 * The optional callback runs after the new data is assigned, so onReady reads the fresh domain
	 * and token.
	 */
	private fun requestOssToken(function: (() -> Unit)? = null) {
		val param = IApi.getOSSInfo()
		RequestHelper.mGobalRequest.excute(param, {
			mOssUpdateInfo = it.getData(param.tag)
			function?.invoke()
		})
	}

	fun updateList(filePaths: List<String>, listener: IKOssResultListener) {
		fun onReady() {
			val domainOssAmazonUrl = mOssUpdateInfo?.domain
			val ossToken = mOssUpdateInfo?.token
			if (domainOssAmazonUrl.isNullOrBlank() || ossToken.isNullOrBlank()) {
				IKToast.show("oss初始化失败，请退出重试")
				listener.onUploadComplete(false, arrayListOf())
			} else {
				val task = IKOssHybridTask(filePaths, domainOssAmazonUrl, ossToken, listener)
				IKOssThreadPoolExecutor.instance.execute(task)
			}
		}

		// If the request started in init is still pending, this starts a second request rather
		// than waiting for the first.
		if (mOssUpdateInfo == null) {
			requestOssToken(::onReady)
		} else {
			onReady()
		}
	}

	fun updateList(dir: String, filePaths: List<String>, listener: IKOssResultListener) {
		fun onReady() {
			val domainOssAmazonUrl = mOssUpdateInfo?.domain
			val ossToken = mOssUpdateInfo?.token
			if (domainOssAmazonUrl.isNullOrBlank() || ossToken.isNullOrBlank()) {
				IKToast.show("oss初始化失败，请退出重试")
				listener.onUploadComplete(false, arrayListOf())
			} else {
				val task = IKOssHybridTask(filePaths, domainOssAmazonUrl, ossToken, listener)
				// dirPath is assigned before execute, so it is already set when the task is handed
				// to the pool.
				task.dirPath = dir
				IKOssThreadPoolExecutor.instance.execute(task)
			}
		}

		if (mOssUpdateInfo == null) {
			requestOssToken(::onReady)
		} else {
			onReady()
		}
	}

	fun update(filePath: String, listener: OnResultOssListener) {
		fun onReady() {
			val domainOssAmazonUrl = mOssUpdateInfo?.domain
			val ossToken = mOssUpdateInfo?.token
			if (domainOssAmazonUrl.isNullOrBlank() || ossToken.isNullOrBlank()) {
				IKToast.show("oss初始化失败，请退出重试")
				listener.onUploadComplete(false, arrayListOf())
			} else {
				val mFile = File(filePath)
				// The key is millis, an underscore, a digit from 0 to 9, an underscore and the
				// file name, for example 123_4_a.jpg; same-named files stored in the same
				// millisecond differ only by that digit.
				val saveKey = System.currentTimeMillis().toString() + "_" + Random().nextInt(10) + "_" + mFile.name

				mUploadManager.put(mFile, saveKey, ossToken,
						{ _, info, _ ->
							if (null != info && info.isOK) {
								// Domain d and key k give d/k, so the stored domain should have no
								// trailing slash.
								val accessUrl = "$domainOssAmazonUrl/$saveKey"
								val data = IKOssResult()
								data.accessUrl = accessUrl
								listener.onUploadComplete(true, arrayListOf(data))
							} else {
								listener.onUploadComplete(false, arrayListOf())
							}
						}, null
				)
			}
		}

		if (mOssUpdateInfo == null) {
			requestOssToken(::onReady)
		} else {
			onReady()
		}
	}

	fun updateList(filePaths: List<String>, listener: OnResultOssListener) {
		fun onReady() {
			val domainOssAmazonUrl = mOssUpdateInfo?.domain
			val ossToken = mOssUpdateInfo?.token
			if (domainOssAmazonUrl.isNullOrBlank() || ossToken.isNullOrBlank()) {
				IKToast.show("oss初始化失败，请退出重试")
				listener.onUploadComplete(false, arrayListOf())
			} else {
				// 上传成功时不回调listener
				for (filePath in filePaths) {
					updateQiniuOss(filePath, ossToken)
					{ key: String?, info: ResponseInfo?, res: JSONObject? ->
						if (null != info && info.isOK) {
						}
					}
				}

			}
		}

		if (mOssUpdateInfo == null) {
			requestOssToken(::onReady)
		} else {
			onReady()
		}
	}

	/**
	 * Uses the same key scheme as update, but gives the outcome to the caller's handler instead of
	 * building a result.
	 */
	private fun updateQiniuOss(filePath: String, ossToken: String, upCompletionHandler: UpCompletionHandler) {
		val mFile = File(filePath)
		val saveKey = System.currentTimeMillis().toString() + "_" + Random().nextInt(10) + "_" + mFile.name
		mUploadManager.put(mFile, saveKey, ossToken, upCompletionHandler, null)
	}
}
