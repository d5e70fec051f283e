// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.activity.FaceAuthActivity); not the SDK.
// The detection screen. The stand-in has no camera, so it can't see a face: once shown it reports
// ELD_FAILED ("未检测到人脸") through the callback, which then dismisses it.
package com.valmeza.livingdetection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.valmeza.livingdetection.bean.EsLivingDetectResult;
import com.valmeza.livingdetection.biz.EsLivingDetectCallback;
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode;

public class FaceAuthActivity extends Activity {
    public static FaceAuthActivity instance;
    private static EsLivingDetectCallback sCallback;
    private TextView mTitleTv;

    public static void start(Context context, int livingType, EsLivingDetectCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, FaceAuthActivity.class).putExtra("livingType", livingType);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mTitleTv = new TextView(this);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setText("未检测到人脸");
        setContentView(mTitleTv);
        mTitleTv.post(() -> {
            EsLivingDetectCallback callback = sCallback;
            sCallback = null;
            if (callback != null) {
                callback.onFinish(new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_FAILED, "未检测到人脸", ""));
            }
        });
    }

    public void updateProgress(int progress, String title) {
        runOnUiThread(() -> mTitleTv.setText(title + " " + progress + "%"));
    }

    public void dismiss() {
        runOnUiThread(this::finish);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
