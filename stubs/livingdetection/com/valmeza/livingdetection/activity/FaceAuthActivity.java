// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.activity.FaceAuthActivity); not the SDK.
// The detection screen. The stand-in has no camera, so it records no frames: once shown it ends the
// session and reports it finished (ELD_SUCCESS) with its verify message (token, living type, 0 frames)
// under the session token. Whether that passes is the verify server's call, not the SDK's.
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
import com.valmeza.livingdetection.util.SdkSettings;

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
        mTitleTv.setText("活体检测");
        setContentView(mTitleTv);
        mTitleTv.post(() -> {
            EsLivingDetectCallback callback = sCallback;
            sCallback = null;
            if (callback != null) {
                String token = SdkSettings.getToken();
                String verifyMsg = "{\"token\":\"" + token + "\",\"livingType\":" + getIntent().getIntExtra("livingType", 0) + ",\"frames\":0}";
                EsLivingDetectResult result = new EsLivingDetectResult(EsLivingDetectErrorCode.ELD_SUCCESS, "", verifyMsg);
                result.setToken(token);
                callback.onFinish(result);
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
