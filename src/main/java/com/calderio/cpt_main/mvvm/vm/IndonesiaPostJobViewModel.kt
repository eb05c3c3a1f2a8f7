/*
 * Reuses all of PostJobViewModel and only overrides obtainPostJobModel, so the parent works with
 * an IndonesiaPostJobModel.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity

import com.calderio.cpt_main.mvvm.model.IndonesiaPostJobModel
import com.calderio.cpt_main.mvvm.model.PostJobModel

class IndonesiaPostJobViewModel(activity: Activity) :
    PostJobViewModel(activity) {

    override fun obtainPostJobModel(): PostJobModel {
        return IndonesiaPostJobModel()
    }
}
