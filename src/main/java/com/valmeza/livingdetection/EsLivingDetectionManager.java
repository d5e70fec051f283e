/*
 * Runs a face liveness check around FaceAuthActivity and a native engine. Static Init starts the
 * engine on the network executor. verifyInit loads the blink model, runs native initialization for
 * the configured living type, and switches the context's resource locale. startLivingDetect opens
 * the activity with a wrapping callback; on success with auto-upload on, that callback posts the
 * verify data in the background before calling the caller. Static flags are shared by every
 * instance, while isRunning guards one instance. Call verifyInit before startLivingDetect, or the
 * default living type 2 is passed.
 */
package com.valmeza.livingdetection;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.valmeza.livingdetection.activity.FaceAuthActivity;
import com.valmeza.livingdetection.bean.EsLDTInitConfig;
import com.valmeza.livingdetection.bean.EsLivingDetectResult;
import com.valmeza.livingdetection.bean.EsTitleLanguage;
import com.valmeza.livingdetection.bean.LivingViewStyle;
import com.valmeza.livingdetection.biz.EsLivingDetectCallback;
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;
import com.valmeza.livingdetection.jni.EsLivingDetection;
import com.valmeza.livingdetection.jni.LDTResult;
import com.valmeza.livingdetection.util.AppExecutors;
import com.valmeza.livingdetection.util.HTTPClient;
import com.valmeza.livingdetection.util.MyLog;
import com.valmeza.livingdetection.util.StringUtil;
import com.valmeza.livingdetection.util.SdkSettings;
import com.ifaa.esfaceauth.R;

import java.io.File;
import java.util.Locale;

public class EsLivingDetectionManager {
    /**
     * Defaults to "1". The three-argument startLivingDetect overwrites it, and because it is
     * static the value persists for later calls.
     */
    public static String cameraID = "1";
    /**
     * Holds the last non-blank token passed in. It is set before the running check, so a call
     * rejected because a check is running still overwrites it.
     */
    public static String _token;
    /**
     * When true, the wrapping callback attaches the recorded video file looked up by token to the
     * result.
     */
    public static boolean s_isOpenVideoRecorder = false;
    public static boolean s_isDeleteVideoInNextAuth = true;
    /**
     * 是否联网上传verifyMsg
     */
    public static boolean s_isAutoUploadVerifyMsg = true;

    public static boolean s_isUseStrictMode = true;

    public static boolean s_isPlayAudio = false;

    public static int isExitButtonVisible = 0;
    private Context context;
    /**
     * Static, so each new start replaces the wrapper stored by any earlier start, from any
     * instance.
     */
    private static EsLivingDetectCallback __esLivingDetectCallback;
    /**
     * Cleared by the wrapper's onFinish or by stopCurrentLDT; while true, a further start on this
     * instance is refused.
     */
    public boolean isRunning = false;
    private static LivingViewStyle livingViewStyleInstance;
    /**
     * Stays 2 until verifyInit stores the config's living type, then is passed to
     * FaceAuthActivity.start.
     */
    private int sg_currentLivingType = 2;

    public EsLivingDetectionManager(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; native init runs later on a network thread, so it may not be done when this
     * returns.
     */
    public static void Init() {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                EsLivingDetection.init();
            }
        });
    }

    /**
     * Created lazily on first call, then the same instance is returned to every later caller.
     */
    public static LivingViewStyle LivingViewStyleInstance() {
        if (livingViewStyleInstance == null) {
            livingViewStyleInstance = new LivingViewStyle();
        }
        return livingViewStyleInstance;
    }

    /**
     * Persists the log-upload flag through SdkSettings using this manager's context.
     */
    public void setUploadLogFlag(boolean uploadLogFlag) {
        SdkSettings.setUploadLogFlag(this.context, uploadLogFlag);
    }

    /**
     * SDK初始化检查
     *
     * @param livingType 活体检测类型
     * @param esTitleLanguage 界面文字语言
     * @return EsLivingDetectResult 活体检测结果
     * 当result.getCode() == ELD_SUCCESS代表初始化成功
     * 其他为失败
     */
    public EsLivingDetectResult verifyInit(int livingType, EsTitleLanguage esTitleLanguage) {
        EsLDTInitConfig esLDTInitConfig = new EsLDTInitConfig(esTitleLanguage, livingType);
        return verifyInit(esLDTInitConfig);
    }

    /**
     * SDK初始化检查，界面文字语言为中文
     *
     * @param livingType 活体检测类型
     * @return EsLivingDetectResult 活体检测结果
     * 当result.getCode() == ELD_SUCCESS代表初始化成功
     * 其他为失败
     */
    public EsLivingDetectResult verifyInit(int livingType) {
        return verifyInit(livingType, EsTitleLanguage.CN);
    }

    /**
     * SDK初始化检查
     *
     * @param esLDTInitConfig SDK初始化模式配置
     * @return EsLivingDetectResult 活体检测结果
     * 当result.getCode() == ELD_SUCCESS代表初始化成功
     * 其他为失败
     */
    public EsLivingDetectResult verifyInit(EsLDTInitConfig esLDTInitConfig) {
        // 针对不同初始化模式对SDK进行初始化
        EsLivingDetectResult esLDResult = new EsLivingDetectResult();
        // The blink model must load first. If it fails, native verifyInit is skipped and the
        // placeholder keeps process 0, giving ELD_FAILED.
        boolean isBlinkModelInit = EsLivingDetection.initBlinkModel();
        LDTResult ldtResult = new LDTResult(0, "", "");
        if (isBlinkModelInit) {
            ldtResult = EsLivingDetection.verifyInit(context, esLDTInitConfig.getLivingType(),
                    esLDTInitConfig.getKeyType());
        } else {
            ldtResult.msg = "眨眼模型初始化失败";
        }

        // Recorded even when initialization failed, so the next start still uses this type.
        sg_currentLivingType = esLDTInitConfig.getLivingType();

        // Only process exactly 100 counts as success; for example, process 99 yields ELD_FAILED
        // with the native msg and data.
        if (ldtResult.process == 100) {
            esLDResult.initWithCode(EsLivingDetectErrorCode.ELD_SUCCESS, ldtResult.msg, ldtResult.data);
        } else {
            esLDResult.initWithCode(EsLivingDetectErrorCode.ELD_FAILED, ldtResult.msg, ldtResult.data);
        }

        // 切换语言环境
        EsTitleLanguage lang = esLDTInitConfig.getTitleLanguage();
        // Runs whatever the init outcome. Strings loaded later from these Resources use the chosen
        // language; any other language value falls back to Locale.getDefault().
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (lang == EsTitleLanguage.CN) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang == EsTitleLanguage.JP) {
            config.locale = Locale.JAPANESE;
        } else if (lang == EsTitleLanguage.KR) {
            config.locale = Locale.KOREAN;
        } else {
            config.locale = Locale.getDefault();
        }
        res.updateConfiguration(config, dm);

        return esLDResult;
    }

    /**
     * The camera id is stored statically before delegating, so later two-argument calls keep using
     * it.
     */
    public void startLivingDetect(String cameraid, String token, final EsLivingDetectCallback callback) {
        EsLivingDetectionManager.cameraID = cameraid;
        startLivingDetect(token, callback);
    }

    /**
     * 开始活体检测
     *
     * @param token    本次检测的token
     * @param callback 结果回调
     */
    public void startLivingDetect(final String token, final EsLivingDetectCallback callback) {
        // A null, empty or whitespace-only token is reported synchronously with ELD_PARAME_ERROR,
        // and nothing is stored.
        if (token == null || token.trim().equals("")) {
            callback.onFinish(new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_PARAME_ERROR, "传入的token为空", ""));
            return;
        }

        EsLivingDetectionManager._token = token;
        SdkSettings.setToken(token);

        // A second start during a check gets ELD_FAILED at once; the running check is untouched.
        if (isRunning) {
            callback.onFinish(new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_FAILED, "活体检测正在执行", ""));
            return;
        }

        isRunning = true;
        __esLivingDetectCallback = new EsLivingDetectCallback() {
            @Override
            public void onFinish(EsLivingDetectResult result) {
                // The upload path needs both a success code and the upload flag; failures, or
                // success with upload off, go straight to the caller.
                if (EsLivingDetectErrorCode.ELD_SUCCESS == result.getCode() && s_isAutoUploadVerifyMsg) {
                    final EsLivingDetectErrorCode code = result.getCode();
                    final String msg = result.getMsg();
                    final String data = result.getData();
                    final String recordToken = result.getToken();
                    // The progress title is set on the calling thread before the work moves to the
                    // network executor; this relies on FaceAuthActivity.instance still being set.
                    FaceAuthActivity.instance.updateProgress(100, FaceAuthActivity.instance.getResources().getString(R.string.living_title_process));
                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            // A new result is built from the captured values, so the background
                            // thread never touches the original object.
                            EsLivingDetectResult verifyResult = new EsLivingDetectResult(code, msg, data);
                            verifyResult.setToken(recordToken);

                            //网络请求
                            String verifyMsgResponse = HTTPClient.postVerifyMsg(recordToken, data);
                            // An empty response is only logged; the original data stays in the
                            // result and the caller is still called.
                            if (StringUtil.isBlank(verifyMsgResponse)) {
                                MyLog.error(String.format("上传verifyMsg 失败， 服务器超时或异常"));
                            } else {
                                //解析服务器返回的数据
                                try {
                                    // Only code "0000" replaces the data with "recID". For
                                    // example, {"code":"0000","recID":"R1"} makes the data "R1".
                                    // Any other code, or a parse exception, is logged and the
                                    // original data is kept.
                                    JSONObject resultJsonData = JSONObject.parseObject(verifyMsgResponse);
                                    String status = resultJsonData.getString("code");
                                    String recordId = resultJsonData.getString("msg");

                                    if (!"0000".equals(status)) {
                                        MyLog.error(String.format("上传verifyMsg 失败 code:%s msg:%s",
                                                status,
                                                recordId
                                        ));
                                    } else {
                                        verifyResult.setData(resultJsonData.getString("recID"));
                                    }
                                } catch (Exception e) {
                                    MyLog.error("上传verifyMsg 失败， 服务器返回数据无法解析");
                                }
                            }

                            // The activity is dismissed after the upload finishes and before the
                            // caller's callback runs.
                            FaceAuthActivity.instance.updateProgress(100, FaceAuthActivity.instance.getResources().getString(R.string.living_title_done));
                            FaceAuthActivity.instance.dismiss();

                            // 获取视频
                            if (s_isOpenVideoRecorder) {
                                // The video is looked up by the result's token here, whereas the
                                // direct path uses the token passed to start.
                                verifyResult.setVideo(EsVideoManager.getLDTVideo(context, recordToken));
                            }

                            callback.onFinish(verifyResult);
                        }
                    });
                } else {
                    if (s_isOpenVideoRecorder) {
                        result.setVideo(EsVideoManager.getLDTVideo(context, token));
                    }
                    callback.onFinish(result);
                    FaceAuthActivity.instance.dismiss();
                }
                // On the upload path this runs once the upload is scheduled, so isRunning is
                // already false, and a new start is allowed, before the caller receives its
                // result.
                isRunning = false;
            }
        };

        FaceAuthActivity.start(context, sg_currentLivingType, __esLivingDetectCallback);
    }

    /**
     * 停止当前正在执行的LDT
     */
    public boolean stopCurrentLDT() {
        // Acts only while running and when the activity instance exists. If the instance is null,
        // isRunning stays true. The method returns false in every case.
        if (isRunning) {
            if (FaceAuthActivity.instance != null) {
                FaceAuthActivity.instance.finish();
                isRunning = false;
            } else {
                MyLog.error("FaceAuthActivity 实例已被销毁");
            }
        } else {
            MyLog.error("当前没有执行活体检测");
        }
        return false;
    }


    /**
     * @param videoToken startLivingDetect 所用的token
     * @return File 录制的视频文件
     */
    public File getVideoFile(String videoToken) {
        // Looks up the recorded video file by the given token using this manager's context.
        return EsVideoManager.getLDTVideo(this.context, videoToken);
    }
}
