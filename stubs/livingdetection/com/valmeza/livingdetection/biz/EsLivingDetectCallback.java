// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.biz.EsLivingDetectCallback); not the SDK.
package com.valmeza.livingdetection.biz;

import com.valmeza.livingdetection.bean.EsLivingDetectResult;

public interface EsLivingDetectCallback {
    void onFinish(EsLivingDetectResult result);
}
