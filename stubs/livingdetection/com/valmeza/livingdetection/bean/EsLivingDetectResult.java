// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.bean.EsLivingDetectResult); not the SDK.
package com.valmeza.livingdetection.bean;

import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;

import java.io.File;

public class EsLivingDetectResult {
    private EsLivingDetectErrorCode mCode;
    private String mMsg, mData, mToken;
    private File mVideo;

    public EsLivingDetectResult() {
    }

    public EsLivingDetectResult(EsLivingDetectErrorCode code, String msg, String data) {
        initWithCode(code, msg, data);
    }

    public void initWithCode(EsLivingDetectErrorCode code, String msg, String data) {
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    public EsLivingDetectErrorCode getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setVideo(File video) {
        mVideo = video;
    }
}
