/*
 * Observer of recruiter list responses whose onChanged does nothing when a value arrives.
 */
package com.calderio.cpt_main.ui.activity

import androidx.lifecycle.Observer
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean

object PostJobDataObserver : Observer<RecruiterListResponseBean> {
    override fun onChanged(t: RecruiterListResponseBean?) {
    }
}
