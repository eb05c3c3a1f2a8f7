/*
 * Form screen that both creates an employer and edits an existing one. An empty employer_id extra
 * means create; any other value means edit, and the current details are loaded into the form.
 * Bank, parent account, industry and recruiter are chosen on separate screens whose choices come
 * back as LiveEventBus events; each one stores an id in the ViewModel and a label in the form.
 * Submit copies every text field into the ViewModel before calling editEmployer or createEmployer.
 * A true result from either posts a list refresh event and closes the screen.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.CustomRoundImageView
import com.android.basiclib.view.PickPhotoDialog
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BankResponseData
import com.calderio.cpt_main.bean.response.EmployerDetailResponseData
import com.calderio.cpt_main.bean.response.IndustryListResponseData
import com.calderio.cpt_main.bean.response.ParentListResponseData
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.vm.CreateEmployerViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 新建/修改雇主; 表单与雇主详情页共用布局
 */
class CreateEmployerActivity : BaseActivity<CreateEmployerViewModel>() {

    companion object {
        /**
         * An empty id, the default, opens the screen in create mode.
         */
        fun startInstance(employerId: String = "") {
            val ctx = CommUtils.getContext()
            val intent = Intent(ctx, CreateEmployerActivity::class.java)
            intent.putExtra("employer_id", employerId)
            // The flag lets startActivity work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_employer_detail

    override fun initIntent(intent: Intent?) {
        mViewModel.mEmployerId = intent?.getStringExtra("employer_id") ?: ""
        // Edit mode is decided once here and drives the title, the detail fetch and the submit
        // branch.
        mViewModel.isEditEmployer = mViewModel.mEmployerId.isNotEmpty()
    }

    private fun et(id: Int): EditText = findViewById(id)
    private fun tv(id: Int): TextView = findViewById(id)

    override fun initWidget() {
        val titleBar = findViewById<EasyTitleBar>(R.id.title_bar_create_employer)
        titleBar.setTitle(if (mViewModel.isEditEmployer) "Edit Employer" else "Create Employer")
        // The submit action sits in the title bar as a text menu item.
        titleBar.addRightText(CommUtils.getString(R.string.submit), object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
            override fun OnMenuEvent() {
                submit()
            }
        })
        // 招聘人一行只对 role_type "0" 显示, 与详情页一致
        val showRecruiter = SPUtils.getInstance(CommUtils.getContext()).getString("role_type", "") == "0"
        findViewById<View>(R.id.ll_employer_detail_recruiter_name).visibility = if (showRecruiter) View.VISIBLE else View.GONE
        // The field is not focusable, so a tap opens the recruiter list, with the current id
        // passed in, instead of the keyboard.
        et(R.id.et_create_employer_recruiter_name).isFocusable = false
        et(R.id.et_create_employer_recruiter_name).setOnClickListener { RecruiterListActivity.startInstance(mViewModel.mRecruiterId) }
        findViewById<View>(R.id.iv_create_employer_logo).setOnClickListener {
            // A new dialog is made on each tap; its choices go to the ViewModel, and the picked
            // path comes back through mLogoImgPathLiveData.
            val dialog = PickPhotoDialog(mActivity)
            dialog.SetOnChooseClickListener(object : PickPhotoDialog.OnChooseClickListener {
                override fun chooseXiangce() {
                    mViewModel.chooseAlbum()
                }

                override fun chooseXiangji() {
                    mViewModel.chooseCarame()
                }
            })
            dialog.show()
        }
        tv(R.id.tv_create_employer_bank).setOnClickListener { BankListActivity.startInstance(mViewModel.mBankId) }
        tv(R.id.tv_create_employer_parent_account).setOnClickListener { ParentAccountActivity.startInstance(mViewModel.mParentId) }
        tv(R.id.tv_create_employer_industry).setOnClickListener { IndustryListActivity.startInstance(mViewModel.mIndustry) }
        tv(R.id.tv_create_employer_contract_with).setOnClickListener { showContractPicker() }
        // The Yes listener fires on both check and uncheck, so GST follows Yes; the No listener
        // acts only when No becomes checked.
        findViewById<RadioButton>(R.id.radio_button_yes).setOnCheckedChangeListener { _, checked -> setGst(checked) }
        findViewById<RadioButton>(R.id.radio_button_no).setOnCheckedChangeListener { _, checked -> if (checked) setGst(false) }
        // These run after the listeners are set, so the GST number field's visibility matches the
        // ViewModel's initial hasGst.
        findViewById<RadioButton>(R.id.radio_button_yes).isChecked = mViewModel.hasGst
        findViewById<RadioButton>(R.id.radio_button_no).isChecked = !mViewModel.hasGst
        if (mViewModel.isEditEmployer) {
            mViewModel.getEmployerDetail()
        }
    }

    private fun setGst(has: Boolean) {
        mViewModel.hasGst = has
        // INVISIBLE rather than GONE keeps the field's space, so the form does not shift when GST
        // is toggled.
        et(R.id.et_create_employer_gst_num).visibility = if (has) View.VISIBLE else View.INVISIBLE
    }

    private fun showContractPicker() {
        // Only the first option column is used, and its index becomes the contract choice.
        val picker = OptionsPickerBuilder(mActivity, OnOptionsSelectListener { options1, _, _, _ ->
            setContractWith(options1)
        }).setSubmitText("Confirm").build<String>()
        picker.setPicker(mViewModel.mContractList)
        // The picker opens on the last chosen position.
        picker.setSelectOptions(mViewModel.mSelectContractWithPosition)
        picker.show()
    }

    /** contract_with 以 "1".."3" 对应 mContractList 的位置 */
    private fun setContractWith(position: Int) {
        mViewModel.mSelectContractWithPosition = position
        // The stored code is the position plus one; for example, position 0 is stored as "1" and
        // position 2 as "3".
        mViewModel.mContractWith = (position + 1).toString()
        tv(R.id.tv_create_employer_contract_with).text = mViewModel.mContractList[position]
    }

    override fun initObserver() {
        mViewModel.mLogoImgPathLiveData.observe(this, Observer {
            // An empty path is ignored, so it reaches neither compression nor Glide.
            if (TextUtils.isEmpty(it)) return@Observer
            // 选中的原图先压缩; 压缩后的路径已记在 mLogoImgPath, 只显示
            if (it != mViewModel.mLogoImgPath) {
                mViewModel.lubanCompress(it)
            } else {
                GlideApp.with(mActivity).load(it).into(findViewById<CustomRoundImageView>(R.id.iv_create_employer_logo))
            }
        })
        mViewModel.mEmployerDetailLiveData.observe(this, Observer { if (it != null) showDetail(it) })
        // Create and edit results end the same way through onSaved; a false result leaves the form
        // open.
        mViewModel.mSubmitLiveData.observe(this, Observer { if (it) onSaved() })
        mViewModel.mEditLiveData.observe(this, Observer { if (it) onSaved() })
        // Each selection event stores the chosen id for submission and shows its label; a null
        // payload is ignored.
        LiveEventBus.get().with("event_select_bank", BankResponseData::class.java).observe(this, Observer {
            if (it != null) {
                mViewModel.mBankId = it.id
                tv(R.id.tv_create_employer_bank).text = it.bank_name
            }
        })
        LiveEventBus.get().with("event_select_industry", IndustryListResponseData::class.java).observe(this, Observer {
            if (it != null) {
                mViewModel.mIndustry = it.industry_id
                tv(R.id.tv_create_employer_industry).text = it.industry_name
            }
        })
        LiveEventBus.get().with("event_select_parent_account", ParentListResponseData::class.java).observe(this, Observer {
            if (it != null) {
                mViewModel.mParentId = it.id
                tv(R.id.tv_create_employer_parent_account).text = it.name
            }
        })
        LiveEventBus.get().with("event_select_recruiter", RecruiterListResponseBean::class.java).observe(this, Observer {
            if (it != null) {
                mViewModel.mRecruiterId = it.id
                et(R.id.et_create_employer_recruiter_name).setText(it.name)
            }
        })
    }

    private fun onSaved() {
        // Tells the employer list to reload before this screen closes.
        LiveEventBus.get().with("event_refresh_employer_list", Boolean::class.java).post(true)
        finish()
    }

    private fun showDetail(d: EmployerDetailResponseData) {
        // The placeholder shows while the logo loads.
        GlideApp.with(mActivity).load(d.logo).placeholder(R.drawable.iv_create_employer_logo)
            .into(findViewById<CustomRoundImageView>(R.id.iv_create_employer_logo))
        et(R.id.et_create_employer_company_name).setText(d.company_name)
        et(R.id.et_create_employer_email_address).setText(d.email)
        et(R.id.et_create_employer_zip_code).setText(d.zip_code)
        et(R.id.et_create_employer_address).setText(d.address)
        et(R.id.et_create_employer_uen_no).setText(d.uen)
        // Only a gst value of "7" checks Yes; anything else checks No. The change fires the
        // listeners set in initWidget, which set hasGst and the GST number field's visibility.
        findViewById<RadioButton>(if (d.gst == "7") R.id.radio_button_yes else R.id.radio_button_no).isChecked = true
        et(R.id.et_create_employer_gst_num).setText(d.gst_number)
        et(R.id.et_create_employer_bank_account).setText(d.bank_account)
        et(R.id.et_create_employer_company_des).setText(d.company_description)
        et(R.id.et_create_employer_contact_person).setText(d.contact_person)
        et(R.id.et_create_employer_contact_num).setText(d.contact_number)
        et(R.id.et_create_employer_recruiter_name).setText(d.recruiter_name)
        // Null ids become empty strings, so the ViewModel holds non-null values.
        mViewModel.mRecruiterId = d.recruiter_id ?: ""
        mViewModel.mBankId = d.bank_id ?: ""
        // Labels are replaced only when the detail has one; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(d.bank_name)) tv(R.id.tv_create_employer_bank).text = d.bank_name
        // An empty parent id is stored as "0".
        mViewModel.mParentId = if (TextUtils.isEmpty(d.parent_id)) "0" else d.parent_id
        if (!TextUtils.isEmpty(d.parent_admin_name)) tv(R.id.tv_create_employer_parent_account).text = d.parent_admin_name
        mViewModel.mIndustry = d.industry ?: ""
        if (!TextUtils.isEmpty(d.industry_name)) tv(R.id.tv_create_employer_industry).text = d.industry_name
        val contract = d.contract_with?.toIntOrNull()
        // contract_with must parse to a number from 1 to the list size; for example, "2" selects
        // position 1, while a value out of range or not a number leaves the contract unset.
        if (contract != null && contract in 1..mViewModel.mContractList.size) setContractWith(contract - 1)
    }

    /**
     * Reads an EditText's content with surrounding spaces removed.
     */
    private fun text(id: Int): String = et(id).text.toString().trim()

    private fun submit() {
        val vm = mViewModel
        vm.mCompanyName = text(R.id.et_create_employer_company_name)
        vm.mEmailAddress = text(R.id.et_create_employer_email_address)
        vm.mZipCode = text(R.id.et_create_employer_zip_code)
        vm.mAddress = text(R.id.et_create_employer_address)
        vm.mUenNo = text(R.id.et_create_employer_uen_no)
        vm.mGstNum = text(R.id.et_create_employer_gst_num)
        vm.mBankAccount = text(R.id.et_create_employer_bank_account)
        vm.mCompanyDes = text(R.id.et_create_employer_company_des)
        vm.mPassword = text(R.id.et_create_employer_password)
        vm.mContactPerson = text(R.id.et_create_employer_contact_person)
        vm.mContactNum = text(R.id.et_create_employer_contact_num)
        vm.mOperationPassword = text(R.id.et_create_employer_operation_password)
        vm.mReviewsPassword = text(R.id.et_create_employer_review_password)
        // Editing never requires a logo. Creating needs mLogoImgPath set; otherwise a toast shows
        // and nothing is sent.
        if (vm.isEditEmployer) {
            vm.editEmployer()
        } else if (TextUtils.isEmpty(vm.mLogoImgPath)) {
            ToastUtils.makeText(mActivity, "Please select logo")
        } else {
            vm.createEmployer()
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
