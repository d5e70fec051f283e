/*
 * Collects a name, document number and nationality choice, then runs a two-stage liveness check
 * through the detection manager and the shared request object. On submit, the input is validated
 * and the SDK is initialised on a network executor thread. Its result is sent to the backend for a
 * detection token and bizId, which startLivingDetect then uses. A successful detection result is
 * posted back for verification. One loading dialog stays open across this whole chain, and each
 * failure branch dismisses it before showing a toast.
 */
package com.ellevan.android.module.certification

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.valmeza.livingdetection.EsLivingDetectionManager
import com.valmeza.livingdetection.bean.EsLivingDetectResult
import com.valmeza.livingdetection.constants.EsLivingDetectErrorCode
import com.valmeza.livingdetection.util.AppExecutors
import com.valmeza.livingdetection.util.HTTPClient
import com.ellevan.android.R
import com.ellevan.android.module.common.dialog.SimpleListBtmSheet
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.certification.PassportBiopsyTokenBean
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKLog

class IdentifyLivingBodyFragment : IKBaseFragment() {
  @BindView(R.id.et_name)
  lateinit var mNameEt: EditText

  @BindView(R.id.et_number)
  lateinit var mNumberEt: EditText

  @BindView(R.id.tv_nation_type)
  lateinit var mNationTypeTv: TextView

  @BindView(R.id.tv_submit)
  lateinit var mSubmitTv: TextView
  /**
   * Created in initView from the hosting activity, then used by both submit and
   * onStartLivingDetect.
   */
  private lateinit var mEsLivingManager: EsLivingDetectionManager

  private var mNationTypeSheet: SimpleListBtmSheet? = null

  private var mHttpClient: HTTPClient? = null
  /**
   * Stays 0 until initView maps the argument to one of the two type constants.
   */
  private var mCertType: Int = 0
  /**
   * Null until a sheet item is picked, then 1 or 2; submit refuses to continue while it is null.
   */
  private var mNationType: Int? = null

  companion object {
    private const val KEY_TYPE = "key_type"
    const val TYPE_HK_MACAO_CARD = 1
    const val TYPE_CHINA_PASSPORT = 2

    /**
     * Stores the type in arguments under KEY_TYPE so initView can read it, including after the
     * fragment is recreated.
     */
    fun newInstance(type: Int): IdentifyLivingBodyFragment {
      return Bundle().apply {
        putInt(KEY_TYPE, type)
      }.let {
        IdentifyLivingBodyFragment().apply {
          arguments = it
        }
      }
    }
  }

  override fun attachLayoutRes(): Int {
    return R.layout.fragment_identify_by_living_body_layout
  }

  @OnClick(R.id.tv_submit, R.id.ll_nation_type)
  fun onClick(v: View?) {
    when (v?.id) {
      // Ignoring a fast second tap keeps one click from starting two detection chains.
      R.id.tv_submit -> if (!ClickGestureUtils.isFastDoubleClick()) {
        submit()
      }
      R.id.ll_nation_type -> onShowNationTypeSheet()
      else -> {
      }
    }
  }

  override fun initView(rootView: View) {
    arguments.let {
      if (it == null || !it.containsKey(KEY_TYPE)) {
        showToast("参数异常")
        return@initView
      } else {
        // Any value other than TYPE_HK_MACAO_CARD, for example 7, is treated as
        // TYPE_CHINA_PASSPORT.
        mCertType = if (requireArguments().getInt(KEY_TYPE) == TYPE_HK_MACAO_CARD) TYPE_HK_MACAO_CARD else TYPE_CHINA_PASSPORT
      }
    }

    mEsLivingManager = EsLivingDetectionManager(activity)
    mHttpClient = HTTPClient()
  }

  private fun onShowNationTypeSheet() {
    context.apply {
      if (this == null) {
        return
      }
    }

    // The sheet is built once and reused, so its listener and items are set only on the first
    // open.
    if (mNationTypeSheet == null) {
      mNationTypeSheet = SimpleListBtmSheet(context!!).apply {
        setOnItemClickListener(object : SimpleListBtmSheet.OnItemClickListener {
          override fun onClick(position: Int, item: String) {
            // Position is zero-based, so the first entry gives 1 and the second gives 2.
            mNationType = position + 1
            mNationTypeTv.text = item
          }
        })

        setData(listOf("中国大陆", "华侨、港澳人员"))
      }
    }

    showDialogSafely(mNationTypeSheet!!)
  }

  private fun submit() {
    val name = mNameEt.text.toString()
    if (name.isNullOrBlank()) {
      showToast("请输入有效的姓名")
      return
    }

    val number = mNumberEt.text.toString()
    if (number.isNullOrBlank()) {
      showToast("请输入有效的证件号码")
      return
    }

    val nationType = mNationType
    if (nationType == null) {
      showToast("请选择国籍类型")
      return
    }

    showLoadingDialog()

    // Initialisation runs off the main thread on the networkIO executor; the loading dialog shown
    // above stays up until a branch below dismisses it.
    AppExecutors.getInstance().networkIO().execute {
      val initRes = mEsLivingManager.verifyInit(5)
      if (initRes?.code == EsLivingDetectErrorCode.ELD_SUCCESS) {
        //请求后台服务，获取检测token和bizId
        val arrivedToken = initRes.data

        val param = IApi.passportBiopssyTokenParam(arrivedToken, name, number, mCertType, nationType)
        mRequest.excute(param) {
            resp ->
          if (resp.hasException()) {
            showToast(resp.headExceptionMsg)
            dismissLoadingDialog()
          } else {
            // The response payload is looked up by the tag of the request that produced it.
            val data = resp.getData(param.tag) as PassportBiopsyTokenBean?
            if (data?.token.isNullOrBlank()) {
              showToast("检测token错误")
              dismissLoadingDialog()
            } else {
              // The token was checked as non-blank just above, so this unwrap cannot fail.
              val detectToken = data?.token!!
              val bizId = data.bizId!!
              onStartLivingDetect(detectToken, bizId)
            }
          }
        }
      } else {
        dismissLoadingDialog()
        // Prefers the SDK's own message and falls back to the fixed text when it is null or blank.
        if (!initRes?.msg.isNullOrBlank()) {
          showToast(initRes!!.msg)
        } else {
          showToast("检测Sdk初始化错误")
        }
      }
    }
  }

  private fun onStartLivingDetect(token: String, bizId: String) {
    mEsLivingManager.startLivingDetect(token) { esLivingDetectResult: EsLivingDetectResult ->
      IKLog.d("LivingBody", "" + esLivingDetectResult.code + " " + esLivingDetectResult.msg)
      if (esLivingDetectResult.code === EsLivingDetectErrorCode.ELD_SUCCESS) {//验证通过

        //请求后台服务，验证token
        val detectedToken = esLivingDetectResult.token
        val detectedData = esLivingDetectResult.data
        // The bizId from the first backend call is sent with the detection output, which ties the
        // verification to that earlier token request.
        val param = IApi.passportBiopssyVerifyParam(detectedToken, detectedData, bizId)
        mRequest.excute(param) {
            verifyResp ->
          dismissLoadingDialog()

          if (verifyResp.hasException()) {
            showToast(verifyResp.headExceptionMsg)
          } else {
            showToast("提交认证成功，请耐心等待审核")
            // On success the host activity is closed, which ends the whole flow.
            activity?.finish()
          }
        }
      } else {
        dismissLoadingDialog()
        if (!esLivingDetectResult.msg.isNullOrBlank()) {
          showToast(esLivingDetectResult.msg)
        } else {
          showToast("检测Sdk启动错误")
        }
      }
    }
  }
}
