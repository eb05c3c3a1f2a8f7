/*
 * Reuses PostJobViewModel unchanged, except that obtainPostJobModel supplies an HKPostJobModel as
 * the data source.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity

import com.calderio.cpt_main.mvvm.model.HKPostJobModel
import com.calderio.cpt_main.mvvm.model.PostJobModel

class HKPostJobViewModel(activity: Activity) : PostJobViewModel(activity) {

    override fun obtainPostJobModel(): PostJobModel {
        return HKPostJobModel()
    }
}
