// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.constants.EsLivingDetectErrorCode); not the SDK.
package com.valmeza.livingdetection.constants;

public enum EsLivingDetectErrorCode {
    ELD_SUCCESS, ELD_FAILED, ELD_PARAME_ERROR
}
