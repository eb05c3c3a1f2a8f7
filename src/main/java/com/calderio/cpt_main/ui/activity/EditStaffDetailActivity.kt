/*
 * Edits one staff member's details. The staff record arrives in the launching intent and is stored
 * on the view model, and the form is filled from it: text fields, gender spinner, birthday text
 * and avatar. Edits are written back into that same record at different times. Gender is written
 * as soon as it is selected, and birthday when a date is picked. Name, mobile and NRIC are copied
 * only when Done is tapped, which then calls updateStaffInfo. The resulting LiveData is observed,
 * and each non-null result is broadcast on the "event_update_staff_info" bus channel.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SpinnerItemAdapter
import com.calderio.cpt_main.bean.response.StaffDetailResponseData
import com.calderio.cpt_main.mvvm.vm.EditStaffDetailViewModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_edit_staff_detail.*
import java.util.Calendar

/**
 *功能描述:  员工详情编辑
 */
class EditStaffDetailActivity :
    BaseActivity<EditStaffDetailViewModel>(),View.OnClickListener {


    /**
     * Built lazily on the first birthday tap and then reused, so later taps open the same picker
     * instead of creating another.
     */
    var mTimePickView: TimePickerView? = null


    override fun readIntentData(intent: Intent?) {
        super.readIntentData(intent)
        // The record may be null if the extra is absent. Every later access uses safe calls, so
        // the form stays empty and Done stops at the name check.
        mViewModel.mStaffInfo = intent?.getParcelableExtra("staff_detail")
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_staff_detail

    override fun initContent() {
        initView()
        initListener()
    }
    override fun dataObserver() {

        // This activity is the lifecycle owner, so results are delivered only while it is active;
        // null results are dropped rather than posted.
        mViewModel.mEditStaffDetailLiveData?.observe(this, Observer<StaffDetailResponseData> { t ->
            t?.let {
                LiveEventBus.get().with("event_update_staff_info").post(it)
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    private fun initListener() {
        et_edit_staff_dob.setOnClickListener(this)
        spinner_edit_staff_gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes mGenderList, the same list that backs the spinner adapter,
                // so the positions correspond one to one.
                mViewModel.mStaffInfo?.sex = mViewModel.mGenderList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    private fun initView() {

        tv_nric_text.text = getString(if (BaseApplication.APP_COUNTRY == 3) R.string.id_card_no else R.string.nric)

        title_edit_staff_detail
            .addRightText("Done", object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    // Each value is trimmed, so whitespace-only input counts as empty. The name is
                    // written into the record before it is checked, so a failed check later still
                    // leaves the earlier fields changed.
                    mViewModel.mStaffInfo?.let { it.name = et_edit_staff_name.text.toString().trim() }
                    if (TextUtils.isEmpty(mViewModel.mStaffInfo?.name)) {
                        ToastUtils.makeText(mContext, "Please input name")
                        return
                    }
                    mViewModel.mStaffInfo?.let { it.mobile = et_edit_staff_mobile.text.toString().trim() }
                    if (TextUtils.isEmpty(mViewModel.mStaffInfo?.mobile)) {
                        ToastUtils.makeText(mContext, "Please input mobile number")
                        return
                    }
                    // NRIC has no check, so an empty value is sent as is.
                    mViewModel.mStaffInfo?.let { it.nric = et_edit_staff_nric.text.toString().trim() }
                    mViewModel.updateStaffInfo()
                }
            })


        spinner_edit_staff_gender.adapter = SpinnerItemAdapter(mContext, mViewModel.mGenderList)
        et_edit_staff_name.setText(mViewModel.mStaffInfo?.name)
        et_edit_staff_mobile.setText(mViewModel.mStaffInfo?.mobile)
        et_edit_staff_nric.setText(mViewModel.mStaffInfo?.nric)

        // indexOf matches by equals against the stored sex value.
        val indexOf = mViewModel.mGenderList.indexOf(mViewModel.mStaffInfo?.sex)
        spinner_edit_staff_gender.setSelection(indexOf)
        // The value "0" marks an unset birthday and is shown as "-". Any other value is parsed as
        // yyyy-MM-dd and reformatted through a timestamp.
        if (mViewModel.mStaffInfo?.birthday.equals("0")) {
            et_edit_staff_dob.setText("-")
        } else {
            val dobDate = DateAndTimeUtil.formatDateStrToLong(mViewModel.mStaffInfo?.birthday, "yyyy-MM-dd").toString()
            et_edit_staff_dob.setText(DateAndTimeUtil.stampToDate15(dobDate))
        }

        GlideApp.with(CommUtils.getContext())
            .load(mViewModel.mStaffInfo?.avatar)
            .placeholder(R.drawable.iv_default_head)
            .into(iv_edit_staff_head)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.et_edit_staff_dob -> {
                // Returning early keeps repeated taps from reopening a visible picker. The
                // keyboard is hidden so it does not cover the picker.
                if (mTimePickView?.isShowing == true) return
                KeyboardUtils.hideSoftkeyboard(mActivity)
                if (mTimePickView == null) {
                    mTimePickView = TimePickerBuilder(mActivity, OnTimeSelectListener { date, v ->
                        mViewModel.mStaffInfo?.birthday = DateAndTimeUtil.stampToDate2(((date.time / 1000)).toString())
                        et_edit_staff_dob.setText(DateAndTimeUtil.stampToDate15(((date.time / 1000)).toString()))
                    }).build()
                }
                // An empty or "0" birthday leaves the picker on its current date; otherwise the
                // stored yyyy-MM-dd value presets it.
                if (mViewModel.mStaffInfo?.birthday.isNullOrEmpty() || mViewModel.mStaffInfo?.birthday.equals("0")) {
                } else {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = DateAndTimeUtil.getTimeStamp(mViewModel.mStaffInfo?.birthday, "yyyy-MM-dd")
                    mTimePickView?.setDate(calendar)
                }
                mTimePickView?.show()
            }
        }
    }


}
