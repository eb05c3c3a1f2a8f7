package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.comm.Constants
import kotlinx.android.synthetic.main.activity_select_country.*

class SelectCountryActivity: BaseActivity<BaseViewModel>() {
    // 0 Singapore, 1 Malaysia, 2 Hong Kong, 3 Thailand, 4 Indonesia, 5 Philippines
    var chooseCountry = 0

    companion object {
        fun startInstance() {
            // Uses the application context rather than an activity, so it can be called from
            // anywhere.
            val context = CommUtils.getContext()
            val intent = Intent(context, SelectCountryActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is required because an activity is started from a
            // non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_select_country
    }


    override fun onInitView()
    {

        setStatusBarColor(CommUtils.getColor(R.color.app_blue))

        // Shows the country already in use when the screen opens. A value outside 0 to 5 selects
        // no box and leaves chooseCountry at 0, so pressing Next with no further tap commits
        // country 0.
        when(BaseApplication.APP_COUNTRY) {
            0 -> chooseSG()
            1 -> chooseMalay()
            2 -> chooseHK()
            3 -> chooseThailand()
            4 -> chooseIndonesia()
            5 -> choosePhilippine()
            else -> {}
        }

        // Listeners are attached after the starting selection is drawn, so the initial state does
        // not depend on any click.
        initListener()
    }

    override fun onInitData()
    {
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }


    // Each choose method resets all six boxes, so exactly one box is selected, has the highlighted
    // background, shows its check icon and has white text. A new country must be added to every
    // one of these methods, or an earlier selection stays highlighted.
    private fun chooseSG() {
        cl_singapore_box.isSelected = true
        cl_malay_box.isSelected = false
        cl_hk_box.isSelected = false
        cl_thailand_box.isSelected = false
        cl_indonesia_box.isSelected = false
        cl_philippine_box.isSelected = false

        // The background is replaced as well as isSelected being set, so the highlight does not
        // depend on the drawable reacting to the selected state.
        cl_singapore_box.background = CommUtils.getDrawable(R.drawable.select_country_change)
        cl_malay_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_hk_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_thailand_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_indonesia_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_philippine_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)

        iv_ingapore_select.visibility = View.VISIBLE
        iv_malay_select.visibility = View.GONE
        iv_hk_select.visibility = View.GONE
        iv_thailand_select.visibility = View.GONE
        iv_indonesia_select.visibility = View.GONE
        iv_philippine_select.visibility = View.GONE

        tv_singapore.setTextColor(Color.WHITE)
        tv_malay.setTextColor(Color.BLACK)
        tv_hk.setTextColor(Color.BLACK)
        tv_thailand.setTextColor(Color.BLACK)
        tv_indonesia.setTextColor(Color.BLACK)
        tv_philippine.setTextColor(Color.BLACK)

        // The index is set last and must match the index used in initView and in nextPage.
        chooseCountry = 0
    }


    private fun chooseMalay() {
        cl_singapore_box.isSelected = false
        cl_malay_box.isSelected = true
        cl_hk_box.isSelected = false
        cl_thailand_box.isSelected = false
        cl_indonesia_box.isSelected = false
        cl_philippine_box.isSelected = false

        cl_singapore_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_malay_box.background = CommUtils.getDrawable(R.drawable.select_country_change)
        cl_hk_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_thailand_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_indonesia_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_philippine_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)

        iv_ingapore_select.visibility = View.GONE
        iv_malay_select.visibility = View.VISIBLE
        iv_hk_select.visibility = View.GONE
        iv_thailand_select.visibility = View.GONE
        iv_indonesia_select.visibility = View.GONE
        iv_philippine_select.visibility = View.GONE

        tv_singapore.setTextColor(Color.BLACK)
        tv_malay.setTextColor(Color.WHITE)
        tv_hk.setTextColor(Color.BLACK)
        tv_thailand.setTextColor(Color.BLACK)
        tv_indonesia.setTextColor(Color.BLACK)
        tv_philippine.setTextColor(Color.BLACK)

        chooseCountry = 1
    }

    private fun chooseHK() {
        cl_singapore_box.isSelected = false
        cl_malay_box.isSelected = false
        cl_hk_box.isSelected = true
        cl_thailand_box.isSelected = false
        cl_indonesia_box.isSelected = false
        cl_philippine_box.isSelected = false

        cl_singapore_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_malay_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_hk_box.background = CommUtils.getDrawable(R.drawable.select_country_change)
        cl_thailand_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_indonesia_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_philippine_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)

        iv_ingapore_select.visibility = View.GONE
        iv_malay_select.visibility = View.GONE
        iv_hk_select.visibility = View.VISIBLE
        iv_thailand_select.visibility = View.GONE
        iv_indonesia_select.visibility = View.GONE
        iv_philippine_select.visibility = View.GONE

        tv_singapore.setTextColor(Color.BLACK)
        tv_malay.setTextColor(Color.BLACK)
        tv_hk.setTextColor(Color.WHITE)
        tv_thailand.setTextColor(Color.BLACK)
        tv_indonesia.setTextColor(Color.BLACK)
        tv_philippine.setTextColor(Color.BLACK)

        chooseCountry = 2
    }

    private fun chooseThailand() {
        cl_singapore_box.isSelected = false
        cl_malay_box.isSelected = false
        cl_hk_box.isSelected = false
        cl_thailand_box.isSelected = true
        cl_indonesia_box.isSelected = false
        cl_philippine_box.isSelected = false

        cl_singapore_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_malay_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_hk_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_thailand_box.background = CommUtils.getDrawable(R.drawable.select_country_change)
        cl_indonesia_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_philippine_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)

        iv_ingapore_select.visibility = View.GONE
        iv_malay_select.visibility = View.GONE
        iv_hk_select.visibility = View.GONE
        iv_thailand_select.visibility = View.VISIBLE
        iv_indonesia_select.visibility = View.GONE
        iv_philippine_select.visibility = View.GONE

        tv_singapore.setTextColor(Color.BLACK)
        tv_malay.setTextColor(Color.BLACK)
        tv_hk.setTextColor(Color.BLACK)
        tv_thailand.setTextColor(Color.WHITE)
        tv_indonesia.setTextColor(Color.BLACK)
        tv_philippine.setTextColor(Color.BLACK)

        chooseCountry = 3
    }

    private fun chooseIndonesia() {
        cl_singapore_box.isSelected = false
        cl_malay_box.isSelected = false
        cl_hk_box.isSelected = false
        cl_thailand_box.isSelected = false
        cl_indonesia_box.isSelected = true
        cl_philippine_box.isSelected = false

        cl_singapore_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_malay_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_hk_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_thailand_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_indonesia_box.background = CommUtils.getDrawable(R.drawable.select_country_change)
        cl_philippine_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)

        iv_ingapore_select.visibility = View.GONE
        iv_malay_select.visibility = View.GONE
        iv_hk_select.visibility = View.GONE
        iv_thailand_select.visibility = View.GONE
        iv_indonesia_select.visibility = View.VISIBLE
        iv_philippine_select.visibility = View.GONE

        tv_singapore.setTextColor(Color.BLACK)
        tv_malay.setTextColor(Color.BLACK)
        tv_hk.setTextColor(Color.BLACK)
        tv_thailand.setTextColor(Color.BLACK)
        tv_indonesia.setTextColor(Color.WHITE)
        tv_philippine.setTextColor(Color.BLACK)

        chooseCountry = 4
    }

    private fun choosePhilippine() {
        cl_singapore_box.isSelected = false
        cl_malay_box.isSelected = false
        cl_hk_box.isSelected = false
        cl_thailand_box.isSelected = false
        cl_indonesia_box.isSelected = false
        cl_philippine_box.isSelected = true

        cl_singapore_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_malay_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_hk_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_thailand_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_indonesia_box.background = CommUtils.getDrawable(R.drawable.select_country_unchange)
        cl_philippine_box.background = CommUtils.getDrawable(R.drawable.select_country_change)

        iv_ingapore_select.visibility = View.GONE
        iv_malay_select.visibility = View.GONE
        iv_hk_select.visibility = View.GONE
        iv_thailand_select.visibility = View.GONE
        iv_indonesia_select.visibility = View.GONE
        iv_philippine_select.visibility = View.VISIBLE

        tv_singapore.setTextColor(Color.BLACK)
        tv_malay.setTextColor(Color.BLACK)
        tv_hk.setTextColor(Color.BLACK)
        tv_thailand.setTextColor(Color.BLACK)
        tv_indonesia.setTextColor(Color.BLACK)
        tv_philippine.setTextColor(Color.WHITE)

        chooseCountry = 5
    }

    private fun initListener() {
        // Tapping a box only changes the on-screen choice. Nothing is stored until Next is
        // pressed.
        cl_singapore_box.setOnClickListener {
            chooseSG()
        }

        cl_malay_box.setOnClickListener {
            chooseMalay()
        }

        cl_hk_box.setOnClickListener {
            chooseHK()
        }

        cl_thailand_box.setOnClickListener {
            chooseThailand()
        }

        cl_indonesia_box.setOnClickListener {
            chooseIndonesia()
        }

        cl_philippine_box.setOnClickListener {
            choosePhilippine()
        }

        button_next.setOnClickListener {
            nextPage()
        }
    }

    // Saves the current choice and moves on to login. Only a value from 0 to 5 updates the
    // country, the stored "select_country" key and the API base URL; any other value leaves all
    // three as they were, but the later steps still run.
    private fun nextPage() {

        when(chooseCountry) {
            0 -> {
                // The in-memory country, the stored preference and the base URL are set together
                // in each branch, so the running process and the next launch agree on one country.
                BaseApplication.APP_COUNTRY = 0
                SPUtils.getInstance(CommUtils.getContext()).putInt("select_country", 0)
                Constants.API_BASE_URL = "https://api.recruit.example"
            }
            1 -> {
                BaseApplication.APP_COUNTRY = 1
                SPUtils.getInstance(CommUtils.getContext()).putInt("select_country", 1)
                Constants.API_BASE_URL = "https://api.malaysia.recruit.example"
            }
            2 -> {
                BaseApplication.APP_COUNTRY = 2
                SPUtils.getInstance(CommUtils.getContext()).putInt("select_country", 2)
                Constants.API_BASE_URL = "https://api.hongkong.recruit.example"
            }
            3 -> {
                BaseApplication.APP_COUNTRY = 3
                SPUtils.getInstance(CommUtils.getContext()).putInt("select_country", 3)
                Constants.API_BASE_URL = "https://api.thailand.recruit.example"
            }
            4 -> {
                BaseApplication.APP_COUNTRY = 4
                SPUtils.getInstance(CommUtils.getContext()).putInt("select_country", 4)
                Constants.API_BASE_URL = "https://api.indonesia.recruit.example"
            }
            5 -> {
                BaseApplication.APP_COUNTRY = 5
                SPUtils.getInstance(CommUtils.getContext()).putInt("select_country", 5)
                Constants.API_BASE_URL = "https://api.indonesia.recruit.example"
            }
        }

        // Runs after the base URL is set so that the cached API service is cleared and must be
        // built again. A service cached before this point would keep using the previous country's
        // base URL.
        setModuleApiNull()
        // Stored as false only after a country has been committed, so a later launch can tell the
        // first choice has been made.
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("is_first_choose_country", false)
        // The login screen is started before finish(), and this screen is removed from the back
        // stack, so Back from login does not return here.
        startActivity(Intent (mActivity, LoginActivity::class.java))
        finish()
    }

    // Clears the cached service by setting it to null.
    private fun setModuleApiNull() {
        RecruiterApiServiceCache.setSalaryCardApiService(null)
    }
}
