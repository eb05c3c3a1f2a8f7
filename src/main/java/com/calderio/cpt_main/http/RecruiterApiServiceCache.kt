/*
 * Creates one RecruiterApiServer against Constants.API_BASE_URL on the first get() call and
 * returns that same instance afterwards to both model classes.
 */
package com.calderio.cpt_main.http

import com.android.basiclib.uitls.RetrofitUtils
import com.calderio.cs_cptserver.comm.Constants

/**
 * 懒加载
 */
object RecruiterApiServiceCache {

    var salaryCardApiService: RecruiterApiServer? = null

    fun get(): RecruiterApiServer? {
        if (salaryCardApiService == null) {
            salaryCardApiService = RetrofitUtils.get().createService(RecruiterApiServer::class.java, Constants.API_BASE_URL)
        }
        return salaryCardApiService
    }
}
