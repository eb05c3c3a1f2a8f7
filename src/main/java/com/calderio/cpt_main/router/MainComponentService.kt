/*
 * Lets other components open this module's screens through the IMainComponentService interface,
 * registered with AppJoint by the @ServiceProvider annotation. Most methods delegate to each
 * activity's startInstance, while staff detail builds its own intent.
 */
package com.calderio.cpt_main.router

import android.content.Intent

import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.ui.activity.EmployeeListActivity
import com.calderio.cpt_main.ui.activity.LoginActivity
import com.calderio.cpt_main.ui.activity.MainActivity
import com.calderio.cpt_main.ui.activity.StaffDetailActivity
import com.calderio.cpt_main.ui.activity.StaffListActivity
import com.calderio.cpt_main.ui.activity.malay.MalayMainActivity
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_router.main.IMainComponentService

import io.github.prototypez.appjoint.core.ServiceProvider

@ServiceProvider
class MainComponentService: IMainComponentService {


    override fun startLoginActivity() {
        LoginActivity.startInstance()
    }

    override fun startMainActivity() {
        // APP_COUNTRY 0 opens MainActivity; any other value opens MalayMainActivity.
        if (BaseApplication.APP_COUNTRY == 0){
            MainActivity.startInstance()
        }else{
            MalayMainActivity.startInstance()
        }
    }

    override fun startStaffDetailActivity(staffId:String?) {
       // When CommUtils.getContext() returns null, the block is skipped and no screen opens.
       CommUtils.getContext()?.apply {
           Intent(this,StaffDetailActivity::class.java).apply {
               putExtra("staff_id",staffId)
               // Android requires this flag when an activity is started from a context that is not
               // an Activity.
               addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
           }.run {
               // this@apply is the context from the outer apply, and this is the built intent.
               this@apply.startActivity(this)
           }

       }
    }

    override fun startStaffListActivity() {
        StaffListActivity.startInstance()
    }

    override fun startEmployeeListActivity() {

        EmployeeListActivity.startInstance()
    }


}
