/*
 * Reuses PostJobModel's job-posting logic and overrides its three version hooks, so the post, edit
 * and detail calls all send the v14 Accept type.
 */
package com.calderio.cpt_main.mvvm.model

/**
 * 发布HK工作model
 */
class HKPostJobModel : PostJobModel() {

    override fun obtainPostJobVersion(): String  = "application/x.yyjobs-api.v14+json"

    override fun obtainEditJobVersion(): String = "application/x.yyjobs-api.v14+json"

    override fun obtainJobDetailVersion(): String  = "application/x.yyjobs-api.v14+json"

}
