/*
 * Holds the state of an employer-selection screen: the adapter, the employer list, a selection
 * count and the chosen recipient, with no request logic.
 */
package com.calderio.cpt_main.mvvm.vm

import com.android.basiclib.base.BaseViewModel
import com.calderio.cpt_main.adapter.SelectEmployerAdapter
import com.calderio.cs_cptserver.bean.RecipientInfo

class RecipientEmployerViewModel:BaseViewModel() {
    var mAdapter: SelectEmployerAdapter ?=null
    var mDatas:ArrayList<RecipientInfo.Employer> = ArrayList()
    var mSelectCount:Int = 0
    var mSelectRecipientInfo: RecipientInfo ?=null
}
