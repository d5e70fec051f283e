package com.ellevan.android.oss

/**
 * Called on the main thread after every upload has reported or the wait has timed out.
 */
interface IKOssResultListener {

    /**
     * 上传文件完毕的结果回调
     *
     * @param isAllSuccess True 所有上传成功 False 部分上传成功 但是不代表urlList完美填充
     * @param urlList      url集合  非空
     */
    fun onUploadComplete(isAllSuccess: Boolean, urlList: ArrayList<IKOssResult>)
}
