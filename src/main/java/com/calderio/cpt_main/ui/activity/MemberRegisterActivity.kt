/*
 * Runs the member sign-up form. initView sets the ID-number label and the fonts, fills a spinner
 * with phone country codes, and preselects a code based on BaseApplication.APP_COUNTRY.
 * initListener connects the submit button to the validation step and copies the name into the
 * app-name field as the user types. On submit, the required fields are checked in a fixed order.
 * The chosen code is then joined to the mobile number and everything is sent through
 * MemberRegisterViewModel. The screen closes only when the view model reports true.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SpinnerItemBlackAdapter
import com.calderio.cpt_main.mvvm.vm.MemberRegisterViewModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.font_text_view.TypefaceUtil
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_member_register.*
import java.util.concurrent.TimeUnit

class MemberRegisterActivity : BaseActivity<MemberRegisterViewModel>() {

    /**
     * Spinner positions are indexes into this list. The position numbers in initView depend on the
     * order in which the codes are added.
     */
    private val countryBeanList = ArrayList<String>()
    /**
     * This always holds an index into countryBeanList. initView replaces the starting value before
     * the user can submit.
     */
    private var selectCountryPosition = 5

    companion object {
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, MemberRegisterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * The checks run in order: name, app name, mobile, password, NRIC. The first empty one shows a
     * toast and stops. Email is sent as typed.
     */
    private fun handleInputError() {
        val name = ec_sign_up_name.text.toString()
        val appName = ec_sign_up_app_name.text.toString()
        val email = ec_sign_up_email.text.toString()
        val mobile = ec_sign_up_mobile.text.toString()
        val password = ec_sign_up_password.text.toString()
        val nric = ec_sign_up_nric.text.toString()

        if (CheckUtil.isEmpty(name)) {
            ToastUtils.makeText(mActivity, "Please Enter Name")
            return
        }
        if (CheckUtil.isEmpty(appName)) {
            ToastUtils.makeText(mActivity, "Please Enter App Name")
            return
        }
        if (CheckUtil.isEmpty(mobile)) {
            ToastUtils.makeText(mActivity, "Please Enter Mobile No")
            return
        }
        if (CheckUtil.isEmpty(password)) {
            ToastUtils.makeText(mActivity, "Please Enter Password")
            return
        }
        if (CheckUtil.isEmpty(nric)) {
            ToastUtils.makeText(mActivity, "Please Enter NRIC")
            return
        }

        val country = countryBeanList[selectCountryPosition]
        // The code and number are joined with no separator. For example, position 6 ("+65") and
        // mobile "91234567" give "+6591234567".
        val phone = country + mobile
        viewModel.memberRegister(name, appName, email, phone, password, nric).observe(this, Observer {
            // A false or null result leaves the form open, so the user can edit and submit again.
            if (it != null && it) {
                ToastUtils.showSuccessText(mActivity, "Successful")
                finish()
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(btn_submit).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            handleInputError()
        }

        ec_sign_up_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every change to the name overwrites the app-name field, replacing anything typed
            // there earlier.
            override fun onTextChanged(textStr: CharSequence?, start: Int, before: Int, count: Int) {
                ec_sign_up_app_name.setText(textStr.toString())
            }

        })
    }

    private fun initView() {
        // Only APP_COUNTRY 3 uses the id_card_no label. Every other value shows the NRIC label.
        tv_nric_text.text = if (BaseApplication.APP_COUNTRY == 3) {
            getString(R.string.id_card_no)
        } else {
            getString(R.string.nric)
        }
        ec_sign_up_name.typeface = TypefaceUtil.getSFLight(mContext)
        ec_sign_up_app_name.typeface = TypefaceUtil.getSFLight(mContext)
        ec_sign_up_email.typeface = TypefaceUtil.getSFLight(mContext)
        ec_sign_up_mobile.typeface = TypefaceUtil.getSFLight(mContext)
        ec_sign_up_password.typeface = TypefaceUtil.getSFLight(mContext)
        ec_sign_up_nric.typeface = TypefaceUtil.getSFLight(mContext)
        // The list is cleared first so that calling initView again does not add duplicate codes.
        countryBeanList.clear()
        countryBeanList.add("+1")
        countryBeanList.add("+44")
        countryBeanList.add("+60")
        countryBeanList.add("+61")
        countryBeanList.add("+62")
        countryBeanList.add("+63")
        countryBeanList.add("+65")
        countryBeanList.add("+66")
        countryBeanList.add("+84")
        countryBeanList.add("+86")
        countryBeanList.add("+852")
        val lifeCycleSpinnerAdapter = SpinnerItemBlackAdapter(mActivity, countryBeanList)
        phone_spinner.adapter = lifeCycleSpinnerAdapter
        phone_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // This keeps selectCountryPosition in step with the user's choice, so the submit step
            // reads the code that is shown.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                selectCountryPosition = position
            }

        }
        // The default index follows APP_COUNTRY. For example, 0 selects index 6 ("+65") and 3
        // selects index 7 ("+66"). Any value not listed selects index 0 ("+1").
        when (BaseApplication.APP_COUNTRY) {
            0 -> {
                selectCountryPosition = 6
            }
            1 -> {
                selectCountryPosition = 2
            }

            2 -> {
                selectCountryPosition = 10
            }

            3 -> {
                selectCountryPosition = 7
            }

            4 -> {
                selectCountryPosition = 4
            }

            5 -> {
                selectCountryPosition = 5
            }

            else -> {
                selectCountryPosition = 0
            }
        }
        // The spinner is positioned after its adapter is set, so the index refers to an item that
        // exists in the list.
        phone_spinner.setSelection(selectCountryPosition)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_register
    }

    override fun onInitData() {
        // initView must run before initListener so that the country list and default position are
        // ready before submit can be tapped.
        initView()
        initListener()
    }

    override fun observeData() {

    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
