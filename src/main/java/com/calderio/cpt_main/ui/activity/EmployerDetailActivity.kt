/*
 * Shows one employer's stored details in a form that cannot be edited. startInstance puts an
 * employer id and an admin id into the launch intent, and handleIntent reads them back into the
 * two id fields. init then applies fonts, adds the title-bar menu and asks the view model for the
 * detail. When a non-null response arrives, showData2View copies it into the form, shows "-" for
 * empty optional values, turns coded strings into a radio choice and a contract label, and then
 * disables every input.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.CustomRoundImageView
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.EmployerDetailResponseData
import com.calderio.cpt_main.mvvm.vm.EmployerDetailViewModel
import com.calderio.cs_cptserver.font_text_view.FontCache
import com.calderio.cs_cptserver.font_text_view.TextViewLight

/**
 * 用人单位信息详情页
 */
class EmployerDetailActivity : BaseActivity<EmployerDetailViewModel>() {
    /**
     * Holds the "employerId" extra and is null when that extra is missing. initData unwraps it
     * with !!, so a missing id throws as soon as the data request starts.
     */
    var mEmployerId: String? = null
    /**
     * Holds the "admin_id" extra. It is read only when the notice menu is tapped, so a missing
     * value fails at that tap rather than at start-up.
     */
    var mAdminId: String? = null

    companion object {
        /**
         * The intent is started from the application context returned by CommUtils, not from an
         * activity. That is why FLAG_ACTIVITY_NEW_TASK is added: Android refuses a non-activity
         * start without it. The extra keys must match the ones handleIntent reads.
         */
        fun startInstance(employerId: String, adminId: String) {
            val mContext = CommUtils.getContext()
            val intent = Intent(mContext, EmployerDetailActivity::class.java)
            intent.putExtra("employerId", employerId)
            intent.putExtra("admin_id", adminId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }


    /**
     * Fonts are set before any data arrive, the menu is added next, and the network request comes
     * last.
     */
    override fun init() {
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // The observer is bound to this activity's lifecycle. Each value it delivers fills the
        // form again, and a null value is skipped, which leaves the fields as the layout defines
        // them.
        viewModel.getEmployerDetail(mEmployerId!!).observe(this) {
            if (it != null) {
                showData2View(it)
            }
        }
    }

    private fun initListener() {
        // Adds a text item with the notice string to the right of the title bar. Tapping it opens
        // the notice screen for the admin id.
        findViewById<EasyTitleBar>(R.id.title_bar_create_employer)
            .addRightText(CommUtils.getString(R.string.notice), object :
                EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    EmployerNoticeActivity.startInstance(mAdminId!!)
                }
            })
    }

    private fun initView() {
        val typeface: Typeface? =
            FontCache.getTypeface("SF-UI-Text-Light.otf", mContext)
        // The recruiter-name field gets the font even when showData2View later hides its row.
        findViewById<EditText>(R.id.et_create_employer_company_name).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_recruiter_name).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_email_address).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_zip_code).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_address).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_uen_no).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_gst_num).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_bank_account).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_company_des).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_password).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_contact_person).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_contact_num).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_operation_password).setTypeface(typeface)
        findViewById<EditText>(R.id.et_create_employer_review_password).setTypeface(typeface)
    }

    private fun showData2View(responseData: EmployerDetailResponseData) {
        // Glide loads the logo into the round image view asynchronously, so it may appear after
        // the text fields are filled.
        GlideApp.with(mActivity).load(responseData.logo).into(findViewById<CustomRoundImageView>(R.id.iv_create_employer_logo))
        findViewById<EditText>(R.id.et_create_employer_company_name).setText(responseData.company_name)
        findViewById<EditText>(R.id.et_create_employer_email_address).setText(responseData.email)
        findViewById<EditText>(R.id.et_create_employer_zip_code).setText(responseData.zip_code)
        findViewById<EditText>(R.id.et_create_employer_address).setText(responseData.address)
        // The recruiter name row is only shown for role type "0"
        if (SPUtils.getInstance(CommUtils.getContext()).getString("role_type", "") == "0") {
            findViewById<LinearLayout>(R.id.ll_employer_detail_recruiter_name).visibility =
                View.VISIBLE
            findViewById<EditText>(R.id.et_create_employer_recruiter_name).setText(responseData.recruiter_name)
        } else {
            findViewById<LinearLayout>(R.id.ll_employer_detail_recruiter_name).visibility =
                View.GONE
        }
        // TextUtils.isEmpty is true for both null and "", so either case shows "-".
        if (TextUtils.isEmpty(responseData.uen)) {
            findViewById<EditText>(R.id.et_create_employer_uen_no).setText("-")
        } else {
            findViewById<EditText>(R.id.et_create_employer_uen_no).setText(responseData.uen)
        }
        // Only the exact string "7" selects the yes button and shows gst_number. Any other value,
        // null included, selects no and shows "-" even if gst_number is set.
        if (responseData.gst == "7") {
            findViewById<RadioButton>(R.id.radio_button_yes).isChecked = true
            findViewById<EditText>(R.id.et_create_employer_gst_num).setText(responseData.gst_number)
        } else {
            findViewById<RadioButton>(R.id.radio_button_no).isChecked = true
            findViewById<EditText>(R.id.et_create_employer_gst_num).setText("-")
        }
        // The bank name and bank account each fall back to "-" on their own, so one can show a
        // value while the other shows the placeholder.
        if (TextUtils.isEmpty(responseData.bank_name)) {
            findViewById<TextViewLight>(R.id.tv_create_employer_bank).setText("-")
        } else {
            findViewById<TextViewLight>(R.id.tv_create_employer_bank).setText(responseData.bank_name)
        }
        if (TextUtils.isEmpty(responseData.bank_account)) {
            findViewById<EditText>(R.id.et_create_employer_bank_account).setText("-")
        } else {
            findViewById<EditText>(R.id.et_create_employer_bank_account).setText(responseData.bank_account)
        }

        findViewById<EditText>(R.id.et_create_employer_company_des).setText(responseData.company_description)
        findViewById<EditText>(R.id.et_create_employer_contact_person).setText(responseData.contact_person)
        findViewById<EditText>(R.id.et_create_employer_contact_num).setText(responseData.contact_number)
        findViewById<TextViewLight>(R.id.tv_create_employer_parent_account).setText(responseData.parent_admin_name)
        findViewById<TextViewLight>(R.id.tv_create_employer_industry).setText(responseData.industry_name)
        // Only the codes "1", "2" and "3" set the label. Any other value leaves the text the
        // layout gave it.
        when (responseData.contract_with) {
            "1" -> {
                findViewById<TextViewLight>(R.id.tv_create_employer_contract_with).setText("Acme Hub")
            }
            "2" -> {
                findViewById<TextViewLight>(R.id.tv_create_employer_contract_with).setText("Northwind")
            }
            "3" -> {
                findViewById<TextViewLight>(R.id.tv_create_employer_contract_with).setText("Contoso")
            }
        }
        // Inputs are disabled only after they are filled. The three password fields are never
        // given text here, so they keep whatever the layout holds. The recruiter-name field is
        // disabled even when its row is hidden.
        findViewById<EditText>(R.id.et_create_employer_company_name).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_email_address).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_recruiter_name).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_zip_code).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_address).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_uen_no).isEnabled = false
        findViewById<RadioButton>(R.id.radio_button_yes).isEnabled = false
        findViewById<RadioButton>(R.id.radio_button_no).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_gst_num).isEnabled = false
        findViewById<TextView>(R.id.tv_create_employer_bank).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_bank_account).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_password).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_company_des).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_contact_person).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_contact_num).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_operation_password).isEnabled = false
        findViewById<EditText>(R.id.et_create_employer_review_password).isEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_employer_detail
    }

    /**
     * The intent may be null; the safe call then leaves both ids null.
     */
    override fun handleIntent(intent: Intent?) {
        mEmployerId = intent?.getStringExtra("employerId")
        mAdminId = intent?.getStringExtra("admin_id")
    }

    override fun releaseResources() {

    }

    /**
     * Changes in connectivity are ignored, so the screen does not fetch the data again when the
     * network comes back.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
