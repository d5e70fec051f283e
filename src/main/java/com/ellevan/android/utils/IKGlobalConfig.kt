/*
 * Caches app-wide settings fetched from the server: the income transfer rate, the withdraw link, a
 * voice switch flag, the system config and the game list. Each update method starts a counted
 * request chain through RequestHelper.mGobalRequest. When a response carries no data, the chain
 * retries, mostly after a one second delay on the main looper, until its limit. Readers see null
 * or false until a fetch succeeds.
 */
package com.ellevan.android.utils

import android.os.Handler
import android.os.Looper
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.IConfigApi
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.config.ConfigModel
import com.ellevan.android.net.bean.config.IncomeTransferRateBean
import com.ellevan.android.net.bean.config.WithdrawLinkBean

object IKGlobalConfig {

    private var mIncomeRateConfig : IncomeTransferRateBean? = null
      get() {
        return field
      }

    val incomeRateConfig : IncomeTransferRateBean?
      get() = mIncomeRateConfig

    private var mWithdrawConfig : WithdrawLinkBean? = null

    private val mMainThreadHandler = Handler(Looper.getMainLooper())

    fun updateIncomeRateConfig(){
      updateIncomeRateConfig(1)
    }

    /**
     * Skips when a rate is already cached. Starting at 1 and stopping above 10 gives at most 10
     * attempts, one second apart.
     */
    private fun updateIncomeRateConfig(requestCount : Int){
        if (mIncomeRateConfig != null || requestCount > 10) return
        val req = RequestHelper.mGobalRequest
        val task = IConfigApi.appIncomeTransferRateConfig()
        req.excute(task){ response ->
            mIncomeRateConfig = response.getData(task.getTag()) as IncomeTransferRateBean?
            if(mIncomeRateConfig == null){
              mMainThreadHandler.postDelayed({
                updateIncomeRateConfig(requestCount + 1)
              },1000L)
            }
        }
    }

    fun updateWithdrawLinkConfig(){
      updateWithdrawLinkConfig(0)
    }

    /**
     * Starting at 0, this chain makes up to 11 attempts. A cached link stops it.
     */
    private fun updateWithdrawLinkConfig(requestCount : Int){
      if(mWithdrawConfig != null || requestCount > 10) return
      val req = RequestHelper.mGobalRequest
      val task = IConfigApi.appWithdrawLinkConfig()
      req.excute(task){ response ->
        mWithdrawConfig = response.getData(task.getTag()) as WithdrawLinkBean?
        if(mWithdrawConfig == null){
          mMainThreadHandler.postDelayed({
            updateWithdrawLinkConfig(requestCount + 1)
          },1000L)
        }
      }
    }

    fun updateSystemConfig(){
      updateSystemConfig(0)
    }

    fun requestVoiceSwitch() {
        requestVoiceSwitch(0)
    }

    /**
     * Only a request exception triggers a retry, and the retry is sent at once with no delay. A
     * reply with no data sets the flag to false and does not retry.
     */
    private fun requestVoiceSwitch(requestCount: Int) {
        if (requestCount > 10) return
        val req = RequestHelper.mGobalRequest
        val task = IConfigApi.conf1v1SwitchParam()
        req.excute(task) { response ->
            if (response.hasException()) {
                requestVoiceSwitch(requestCount + 1)
                return@excute
            }
            mIs1v1VoiceSwitch = response.getData(task.getTag()) as Boolean? ?: false
        }
    }

    var mIs1v1VoiceSwitch = false

   /**
    * Has no cache check, so each public call fetches again. A non-null model goes to
    * ConfigModel.saveInitData and is not kept here.
    */
   private fun updateSystemConfig(requestCount: Int){
     if(requestCount > 10) return
     val req = RequestHelper.mGobalRequest
     val task = IConfigApi.systemConfigParam()
     req.excute(task){ response ->
       val model = response.getData(task.getTag()) as ConfigModel?
       if(model == null){
         mMainThreadHandler.postDelayed({
           updateSystemConfig(requestCount + 1)
         },1000L)
       }else{
         ConfigModel.saveInitData(model)
       }
     }
   }

  val withdrawLinkUrl : String?
    get() = mWithdrawConfig?.withdraw

  private var mGameList : List<GameListBean.GameClassifyBean>? = null

  /**
   * Serves the cached list when there is one. Otherwise it fetches and stores the result, which
   * may be null, so a failed fetch is tried again on the next call. cb gets the list either way.
   */
  fun getGameList(cb : ((List<GameListBean.GameClassifyBean>?) -> Unit)? = null){
    if(mGameList != null){
      cb?.invoke(mGameList)
    }else{
      val task = IApi.getGameListParam()
      RequestHelper.mGobalRequest.excute(task){ response ->
        val model = response.getData(task.getTag()) as GameListBean?
        mGameList = model?.getList()
        cb?.invoke(mGameList)
      }
    }
  }
}
