/*
 * Sends one message to several contacts in a single form-encoded POST and publishes whether the
 * server accepted it through mGroupSendingLiveData. The input is checked first, then a token is
 * fetched from checkTokenAndStutus; with an empty token nothing is sent and nothing is posted. The
 * OkHttp callback parses the reply into ErrorBean and posts true only for code 200.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.android.basiclib.uitls.okhttp.OkhttpUtil
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.comm.Constants

import okhttp3.Call

class GroupSendingViewModel : BaseViewModel() {
    var mGroupSendingLiveData = MutableLiveData<Boolean>()

    /**
     * @function
     * API：发送消息列表.
     */
    fun sendMessageList(ids: MutableList<String>, message: String) {
        // An empty id list or an empty message only shows a toast: no request is made and no
        // LiveData value is posted.
        if (CheckUtil.isEmpty(ids) || CheckUtil.isEmpty(message)) {
            ToastUtils.makeText(mActivity, "Check the selected contacts and messages.")
        } else {

            val token = checkTokenAndStutus()
            if (!CheckUtil.isEmpty(token)) {
                var url = Constants.API_BASE_URL + "/index.php/api/recruiter/im/batchsendmsg"
                var params: MutableMap<String, String> = mutableMapOf()
                var header: MutableMap<String, String> = mutableMapOf()
                params["msg_content"] = message

                // Recipients become indexed form keys. For example, ids ["a","b"] give
                // to_account[0]=a and to_account[1]=b.
                for (i in 0 until ids.size) {
                    params["to_account[" + i + "]"] = ids[i]
                }

                header["Content-Type"] = "application/x-www-form-urlencoded"
                header["Accept"] = "application/x.yyjobs-api.v4+json"
                header["Authorization"] = token

                loadStartLoading()
                OkhttpUtil.okHttpPost(url, params, header, object : CallBackUtil.CallBackString() {
                    // On failure loadError is called and mGroupSendingLiveData receives no value,
                    // so its observers get no result for this attempt.
                    override fun onFailure(call: Call?, e: Exception?) {
                        call?.cancel()
                        e?.printStackTrace()
                        loadError(e?.message)
                    }

                    override fun onResponse(call: Call?, response: String?) {
                        // A reply that cannot be parsed yields null, which falls to the false
                        // branch instead of throwing out of the callback.
                        val errorBean = try {
                            BaseApplication.getGson().fromJson(response, ErrorBean::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        if (errorBean?.code == 200) {
                            mGroupSendingLiveData.postValue(true)
                        } else {
                            mGroupSendingLiveData.postValue(false)
                        }
                        // loadSuccess runs after the result is posted, on both the accepted and
                        // the rejected path.
                        loadSuccess()
                    }
                })
            }
        }
    }
}
