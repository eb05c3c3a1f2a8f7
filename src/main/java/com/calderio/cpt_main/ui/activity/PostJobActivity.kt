/*
 * Runs the screen for posting a new job or editing an existing one. It fills the form from a
 * loaded job, from a labour request passed in, or from the latest job for that request. It gathers
 * choices through dropdown popups, a date-time picker and groups of checkboxes, checks the fields,
 * and sends them through PostJobViewModel. setupViews calls initCountryStatus, initData,
 * initListener and initPostState in that order, and most form state lives in view model fields
 * such as mStartTime, mLat and mRecipientInfo rather than in the views. Popup picks are routed by
 * the static CHOOSE_TEXT_OPTION, which each opener sets just before it calls
 * prepareTextPopupWindow, and startInstance picks a per-country subclass that can override the
 * open methods.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.basiclib.base.BaseActivity
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.StringListUtils
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.PickPhotoDialog
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.PostJobPopupAdapter
import com.calderio.cpt_main.adapter.PostRequestsPopupAdapter
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.PostReqest
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.bean.response.ZipLocation
import com.calderio.cpt_main.mvvm.vm.PostJobViewModel
import com.calderio.cpt_main.ui.activity.hk.HKPostJobActivity
import com.calderio.cpt_main.ui.activity.indonesia.IndonesiaPostJobActivity
import com.calderio.cpt_main.ui.activity.malay.MalayPostJobActivity
import com.calderio.cpt_main.ui.activity.philippine.PhilippinePostJobActivity
import com.calderio.cpt_main.ui.activity.thailand.ThailandPostJobActivity
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.bean.EmployerInfo
import com.calderio.cs_cptserver.bean.RecipientInfo
import com.calderio.cs_cptserver.db.EmployerDBHelper
import com.calderio.cs_cptserver.db.IndustryDBHelper
import com.calderio.cs_cptserver.font_text_view.TextViewLight
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements View.OnClickListener so that cl_employer and cl_request can be wired with `this`.
 * onClick tells the two apart by view id. When APP_COUNTRY matches none of the cases in
 * startInstance, this class is itself the screen that is launched.
 */
open class PostJobActivity<P> : BaseActivity<PostJobViewModel>(), View.OnClickListener {
    /**
     * Holds only the most recently shown popup, because showPopupWindow replaces it on every call.
     * The item-click handlers dismiss whichever window it points at when the click happens. It is
     * protected so that subclasses building their own popups can reuse showPopupWindow and dismiss
     * that same window.
     */
    protected var mPopupWindow: PopupWindow? = null

    private val dataObserver = Observer<RecruiterListResponseBean> { }

    /**
     * Reads the two extras that startInstance puts. An empty jobId makes initPostState treat the
     * screen as a fresh post. A missing requestDetail leaves mRequestDetail null, which switches
     * off the request-driven branch in initPostState and in showRequestData.
     */
    override fun parseIntent(intent: Intent?) {
        mViewModel.mJobId = intent?.getStringExtra("jobId")
        mViewModel.mRequestDetail =
            intent?.getParcelableExtra<RequestDetail?>("requestDetail") as RequestDetail?
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_job
    }

    /**
     * The order matters. initListener adds the Submit text to the title bar before initPostState
     * runs, and in edit mode initPostState clears the title bar's right side and installs an Edit
     * action in its place. initPostState also starts loads whose results overwrite the defaults
     * set earlier. isFirstComing is reset here because it lives in the companion and is shared by
     * every instance.
     */
    override fun setupViews() {
        isFirstComing = true
        initCountryStatus()
        initData()
        initListener()
        initPostState()
    }

    /**
     * Only the zip code is required by this base rule; mLat and mLong are not checked here. The
     * method is open so country screens can apply their own location rule. Returning false stops
     * submitPostJobParamsCheck before anything is sent, after this method has shown its own toast.
     */
    open fun checkLocationParams(zipCode: String?): Boolean {
        if (CheckUtil.isEmpty(zipCode)) {
            ToastUtils.makeText(mActivity, "Input The Zipcode")
            return false
        }
        return true
    }

    /**
     * Sends the collected form to the view model, calling editJobSubmit when the static mIsEdit is
     * true and postJobSubmit otherwise. Values that are not parameters are read straight from the
     * view model at call time, so they must already be set. These are the ids, the image url and
     * path, the three yes/no flags, the unit and rate types, and isHide. Both branches react only
     * to an explicit true from the returned LiveData, so false or null leaves the screen open with
     * no message from this method.
     */
    open fun doSubmitRequest(
        jobTitle: String,
        contactName: String,
        contactPhone: String,
        hourRate: String,
        startTime: String,
        endTime: String,
        needNum: String,
        address: String,
        zipCode: String,
        lat: String,
        lng: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        status: String,
        age: String,
        language: String,
        gender: String,
        nodes: String,
        selectEmployer: ArrayList<RecipientInfo.Employer>
    ) {
        if (mIsEdit) {
            // The edit call needs mJobId, so the non-null assertion relies on startInstance having
            // put a jobId extra. Its argument order starts with the job id and puts the recruiter
            // id before the request id, which differs from the postJobSubmit call below.
            mViewModel.editJobSubmit(
                mViewModel.mJobId!!,
                mViewModel.mRecruiterId,
                mViewModel.mRequestId,
                mViewModel.mEmployerId,
                jobTitle,
                contactName,
                contactPhone,
                hourRate,
                startTime,
                endTime,
                needNum,
                mViewModel.mJobImgUrl,
                mViewModel.mJobImgPath,
                address,
                zipCode,
                lat,
                lng,
                requirement,
                jobFun,
                nationality,
                mViewModel.isNeedFoodCard,
                mViewModel.isProvideClothing,
                mViewModel.isNeedTyphoidVaccine,
                status,
                age,
                language,
                mViewModel.mIndustryId,
                gender,
                mViewModel.mRecipientId,
                nodes,
                selectEmployer,
                mViewModel.mUnitType,
                mViewModel.mRateType,
                mViewModel.isHide
            )
                .observe(this, Observer { success: Boolean? ->
                    if (success == true) {
                        // finish() only schedules the teardown, so the refresh event posted after
                        // it still goes out. Listeners for event_request_activejob_refresh can
                        // then reload their lists.
                        ToastUtils.showSuccessText(mActivity, "Successful")
                        finish()
                        LiveEventBus.get().with("event_request_activejob_refresh").post(true)
                    }
                })
        } else {
            // For a new post the request id comes first and the recruiter id second, the reverse
            // of the edit call above. Keep each call's positions in step with its own view model
            // method.
            mViewModel.postJobSubmit(
                mViewModel.mRequestId,
                mViewModel.mRecruiterId,
                mViewModel.mEmployerId,
                jobTitle,
                contactName,
                contactPhone,
                hourRate,
                startTime,
                endTime,
                needNum,
                mViewModel.mJobImgUrl,
                mViewModel.mJobImgPath,
                address,
                zipCode,
                lat,
                lng,
                requirement,
                jobFun,
                nationality,
                mViewModel.isNeedFoodCard,
                mViewModel.isProvideClothing,
                mViewModel.isNeedTyphoidVaccine,
                status,
                age,
                language,
                mViewModel.mIndustryId,
                gender,
                mViewModel.mRecipientId,
                nodes,
                selectEmployer,
                mViewModel.mUnitType,
                mViewModel.mRateType,
                mViewModel.isHide
            )
                .observe(this, Observer { t: Boolean? ->
                    if (t == true) {
                        ToastUtils.showSuccessText(mActivity, "Successful")
                        finish()
                        // The request list refresh is sent only when this job is tied to a labour
                        // request. That holds when a detail was passed in as mRequestDetail, or
                        // when a request was picked from the request popup, which sets mRequestId.
                        // The active-job refresh below is sent in every successful case.
                        if (mViewModel.mRequestDetail != null || mViewModel.mRequestId != "") {
                            LiveEventBus.get().with("event_request_list_refresh").post(true)
                        }
                        LiveEventBus.get().with("event_request_activejob_refresh").post(true)
                    }
                })
        }
    }

    /**
     * Each of the three yes/no questions is a pair of checkboxes that works like a radio pair: the
     * first box means true and the second means false. The method first shows the current view
     * model flag on the pair. It then installs click listeners that keep exactly one box checked
     * and write the flag. It runs again after job or request data is loaded, which re-applies the
     * flags and swaps in identical listeners.
     */
    open fun foodCardChecked() {
        if (mViewModel.isNeedFoodCard) {
            findViewById<CheckBox>(R.id.cb_food_1).isChecked = true
            findViewById<CheckBox>(R.id.cb_food_2).isChecked = false
        } else {
            findViewById<CheckBox>(R.id.cb_food_1).isChecked = false
            findViewById<CheckBox>(R.id.cb_food_2).isChecked = true
        }
        // Without these explicit states, a tap on a box that is already checked would uncheck it
        // and leave neither box checked. Setting both boxes on every click keeps the pair
        // consistent with the flag.
        findViewById<CheckBox>(R.id.cb_food_1).setOnClickListener(View.OnClickListener {
            findViewById<CheckBox>(R.id.cb_food_1).isChecked = true
            findViewById<CheckBox>(R.id.cb_food_2).isChecked = false
            mViewModel.isNeedFoodCard = true
        })
        findViewById<CheckBox>(R.id.cb_food_2).setOnClickListener(View.OnClickListener {
            findViewById<CheckBox>(R.id.cb_food_1).isChecked = false
            findViewById<CheckBox>(R.id.cb_food_2).isChecked = true
            mViewModel.isNeedFoodCard = false
        })

        // The clothing pair follows the same radio rule and writes isProvideClothing.
        if (mViewModel.isProvideClothing) {
            findViewById<CheckBox>(R.id.cb_clothing_1).isChecked = true
            findViewById<CheckBox>(R.id.cb_clothing_2).isChecked = false
        } else {
            findViewById<CheckBox>(R.id.cb_clothing_1).isChecked = false
            findViewById<CheckBox>(R.id.cb_clothing_2).isChecked = true
        }
        findViewById<CheckBox>(R.id.cb_clothing_1).setOnClickListener(View.OnClickListener {
            findViewById<CheckBox>(R.id.cb_clothing_1).isChecked = true
            findViewById<CheckBox>(R.id.cb_clothing_2).isChecked = false
            mViewModel.isProvideClothing = true
        })
        findViewById<CheckBox>(R.id.cb_clothing_2).setOnClickListener(View.OnClickListener {
            findViewById<CheckBox>(R.id.cb_clothing_1).isChecked = false
            findViewById<CheckBox>(R.id.cb_clothing_2).isChecked = true
            mViewModel.isProvideClothing = false
        })


        // The typhoid pair is wired even though initCountryStatus hides its box in this class.
        // Subclasses that show the box get the same behaviour without extra code.
        if (mViewModel.isNeedTyphoidVaccine) {
            findViewById<CheckBox>(R.id.cb_typhoid_1).isChecked = true
            findViewById<CheckBox>(R.id.cb_typhoid_2).isChecked = false
        } else {
            findViewById<CheckBox>(R.id.cb_typhoid_1).isChecked = false
            findViewById<CheckBox>(R.id.cb_typhoid_2).isChecked = true
        }
        findViewById<CheckBox>(R.id.cb_typhoid_1).setOnClickListener(View.OnClickListener {
            findViewById<CheckBox>(R.id.cb_typhoid_1).isChecked = true
            findViewById<CheckBox>(R.id.cb_typhoid_2).isChecked = false
            mViewModel.isNeedTyphoidVaccine = true
        })
        findViewById<CheckBox>(R.id.cb_typhoid_2).setOnClickListener(View.OnClickListener {
            findViewById<CheckBox>(R.id.cb_typhoid_1).isChecked = false
            findViewById<CheckBox>(R.id.cb_typhoid_2).isChecked = true
            mViewModel.isNeedTyphoidVaccine = false
        })
    }

    /**
     * Rebuilds mLanguage from the checked CheckBoxes that are direct children of cl_language_box,
     * using each box's tag rather than its visible text. Children that are not CheckBoxes are
     * skipped. Example: boxes tagged A and B are checked, which builds "A,B," and trims it to
     * "A,B"; with no box checked the result is an empty string.
     */
    open fun generateLanguageParams() {
        mViewModel.mLanguage = ""
        val builder = StringBuilder()
        val childCount = findViewById<ConstraintLayout>(R.id.cl_language_box).childCount
        for (i in 0 until childCount) {
            val view: View? =
                findViewById<ConstraintLayout>(R.id.cl_language_box).getChildAt(i)
            if (view is CheckBox) {
                if (view.isChecked) {
                    builder.append(view.tag.toString() + ",")
                }
            }
        }

        // The builder always ends with a comma after each entry, so the last character is the
        // separator left over from the final checked box.
        var language = builder.toString()
        // The trailing comma is cut whenever the string is not empty.
        if (language.length > 0) {
            language = language.substring(0, language.length - 1)
        }

        mViewModel.mLanguage = language
    }

    /**
     * Ticks the language boxes that match a comma-separated string from a request and stores the
     * matched box texts, joined by commas, in mLanguage. Matching is case-insensitive against each
     * box's visible text, whereas showLanguage2View and generateLanguageParams use the tag. Values
     * that match none of the five boxes are dropped. An empty job_people_language leaves both the
     * boxes and mLanguage as they were, and boxes are only ever checked here, never unchecked.
     */
    open fun inflateLanguageParams(requestDetail: RequestDetail) {
        if (!CheckUtil.isEmpty(requestDetail.job_people_language)) {
            val builder = StringBuilder()
            for (language in StringListUtils.string2CommaList(requestDetail.job_people_language)) {
                // Each value ticks at most one box because the comparisons form an else-if chain,
                // tried from cb_language_1 down to cb_language_5.
                if (language.uppercase(Locale.ENGLISH)
                        .uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_1).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_1).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_1).text.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_2
                    ).text.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_2).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_2).text.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_3
                    ).text.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_3).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_3).text.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_4
                    ).text.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_4).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_4).text.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_5
                    ).text.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_5).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_5).text.toString() + ",")
                }
            }

            var language = builder.toString()
            // Example: matched texts A1 and B2 build "A1,B2," with six characters, which passes
            // the length check and is trimmed to "A1,B2".
            if (language.length > 2) {
                language = language.substring(0, language.length - 1)
            }

            mViewModel.mLanguage = language
        }
    }

    /**
     * This class's default shows the clothing question and hides the typhoid question. The method
     * is open so subclasses can show a different set. setupViews calls it first, before any
     * listeners are wired or data is applied.
     */
    open fun initCountryStatus() {
        findViewById<ConstraintLayout>(R.id.cl_typhoid_box).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.cl_clothing_box).setVisibility(View.VISIBLE)
    }

    /**
     * Asks the view model to make sure industry, employer and recipient data are present. The
     * recipient dropdown and the recipient-employer button read mRecipientList, which in this
     * class is filled only by the observer on mRecipientMutableLiveData in observeLiveData.
     */
    private fun initData() {
        mViewModel.checkIndustryData()
        mViewModel.checkEmployerData()
        mViewModel.checkRecipientData()
    }

    /**
     * Sets up the employer and request pickers for three cases. With a job id (copy or edit), the
     * employer is locked, the request stays choosable and the job's details are loaded into the
     * form. With a request detail, both pickers are locked, the request header is filled and the
     * latest job for that employer and title is loaded. With neither, both pickers are enabled.
     * The first two cases can both apply, and then both loads start and the result that arrives
     * later writes the form last.
     */
    @SuppressLint("SetTextI18n")
    private fun initPostState() {
        if (!CheckUtil.isEmpty(mViewModel.mJobId)) {
            if (mIsEdit) {
                findViewById<EasyTitleBar>(R.id.easy_title).setTitle(getString(R.string.edit_job))
                // In edit mode the Submit text added by initListener is removed and replaced by an
                // Edit action that runs the same checks. This relies on initListener having
                // already run.
                findViewById<EasyTitleBar>(R.id.easy_title).rightLayout.removeAllViews()
                findViewById<EasyTitleBar>(R.id.easy_title).addRightText(getString(R.string.edit),
                    object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                        override fun OnMenuEvent() {
                            submitPostJobParamsCheck()
                        }
                    })
            }

            // The employer of an existing job is fixed and comes from the loaded job in
            // showJobData2View, so its picker is cleared and disabled.
            findViewById<ConstraintLayout>(R.id.cl_employer).setOnClickListener(null)
            findViewById<ConstraintLayout>(R.id.cl_employer).setEnabled(false)

            findViewById<ConstraintLayout>(R.id.cl_request).setOnClickListener(this)
            findViewById<ConstraintLayout>(R.id.cl_request).setEnabled(true)

            // The loaded detail goes through showJobData2View, which ends by calling
            // showRequestData. A request detail passed in at the same time is therefore applied on
            // top of the job's values.
            mViewModel.getCopyJobDetail(mViewModel.mJobId!!)
                .observe(this, Observer { copyPostDetail: CopyPostDetail? ->
                    showJobData2View(copyPostDetail)
                })
        }

        val requestDetail = mViewModel.mRequestDetail
        if (requestDetail != null) {
            findViewById<ConstraintLayout>(R.id.cl_employer).setOnClickListener(null)
            findViewById<ConstraintLayout>(R.id.cl_employer).setEnabled(false)

            findViewById<ConstraintLayout>(R.id.cl_request).setOnClickListener(null)
            findViewById<ConstraintLayout>(R.id.cl_request).setEnabled(false)

            findViewById<TextViewLight>(R.id.tv_request_time).setText(
                requestDetail.start_time + " - " + requestDetail.end_time
            )
            findViewById<TextView>(R.id.tv_employer_name).setText(requestDetail.employer_name)
            findViewById<TextViewLight>(R.id.tv_request_title).setText(requestDetail.title)

            // When the request carries no employer name, the name of the first local employer row
            // matching the current mEmployerId is shown instead. If there is no such row, the
            // label keeps the empty name.
            if (CheckUtil.isEmpty(requestDetail.employer_name)) {
                val employDatas = EmployerDBHelper.getInstance()
                    .queryEmployerById(mViewModel.mEmployerId)
                if (!CheckUtil.isEmpty(employDatas)) {
                    findViewById<TextView>(R.id.tv_employer_name).setText(employDatas[0].name)
                }
            }
            // Both ids must be set before getLatelyJobDetail runs. That lookup sends mEmployerId
            // together with the request title just written to tv_request_title.
            mViewModel.mRequestId = requestDetail.id.toString()
            mViewModel.mEmployerId = requestDetail.admin_id.toString()

            getLatelyJobDetail()
        }

        // Only a brand-new post with no request leaves both pickers open. onClick then requires an
        // employer to be chosen before it will list requests.
        if (mViewModel.mRequestDetail == null && CheckUtil.isEmpty(mViewModel.mJobId)) {
            findViewById<ConstraintLayout>(R.id.cl_employer).setOnClickListener(this)
            findViewById<ConstraintLayout>(R.id.cl_employer).setEnabled(true)

            findViewById<ConstraintLayout>(R.id.cl_request).setOnClickListener(this)
            findViewById<ConstraintLayout>(R.id.cl_request).setEnabled(true)
        }
    }

    /**
     * Looks up the latest job for the current employer and for the request title currently shown
     * in tv_request_title, so the title must be written first. The result fills the form the same
     * way a copied job does.
     */
    private fun getLatelyJobDetail() {
        mViewModel.requestLatelyJobDetail(
            mViewModel.mEmployerId,
            findViewById<TextViewLight>(R.id.tv_request_title).getText()
                .toString()
        ).observe(this, Observer { copyPostDetail: CopyPostDetail? ->
            showJobData2View(
                copyPostDetail
            )
        })
    }

    /**
     * Wires every interactive control on the form. Popup picks reach the view model through
     * prepareTextPopupWindow. Each opener first sets CHOOSE_TEXT_OPTION so the shared click
     * handler knows which field the picked text belongs to.
     */
    @SuppressLint("CheckResult")
    open fun initListener() {
        // throttleFirst passes the first click and drops any further clicks for one second, so a
        // double tap opens the recruiter list only once. The Disposable returned by subscribe is
        // not kept, which is what the CheckResult suppression on this method covers.
        RxView.clicks(findViewById<ConstraintLayout>(R.id.cl_recruiter))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Any? -> RecruiterListActivity.startInstance(mViewModel.mRecruiterId) }

        // This Submit action is added on every setup. initPostState removes it again in edit mode.
        findViewById<EasyTitleBar>(R.id.easy_title).addRightText(
            getString(R.string.submit),
            object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    submitPostJobParamsCheck()
                }
            })


        foodCardChecked()

        // The billing method picker is wired only when APP_COUNTRY is 0 or 2. The same two values
        // gate its check in submitPostJobParamsCheck and its fill in showJobData2View.
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 2) {
            findViewById<TextView>(R.id.tv_post_job_billing_method)
                .setOnClickListener(View.OnClickListener { v: View ->
                    CHOOSE_TEXT_OPTION = CHOOSE_BILLING_METHOD
                    prepareTextPopupWindow(v, mViewModel.mBillingMethodList)
                })
        }

        // The rate type picker is always wired, but submitPostJobParamsCheck only requires a rate
        // type when APP_COUNTRY is 0.
        findViewById<TextView>(R.id.tv_post_job_rate_type).setOnClickListener { v: View ->
            CHOOSE_TEXT_OPTION = CHOOSE_RATE_TYPE
            prepareTextPopupWindow(v, mViewModel.mRateTypeList)
        }

        // The nationality list is fetched when it is still empty, and the popup opens once the
        // request reports true. After the first successful load, later taps open the popup
        // straight from the cached list.
        findViewById<TextView>(R.id.et_nationality).setOnClickListener { v: View ->
            if (!CheckUtil.isEmpty(mViewModel.nationalitys)) {
                CHOOSE_TEXT_OPTION = CHOOSE_NATIONALITY
                prepareTextPopupWindow(v, mViewModel.nationalitys)
            } else {
                mViewModel.requestNationalList()
                    .observe(this, Observer { loaded: Boolean? ->
                        if (loaded == true) {
                            CHOOSE_TEXT_OPTION = CHOOSE_NATIONALITY
                            prepareTextPopupWindow(v, mViewModel.nationalitys)
                        }
                    })
            }
        }

        // Industries are read from local storage only while industryNames is empty. industries and
        // industryNames are cleared and filled from the same list, so index i in one matches index
        // i in the other.
        findViewById<TextView>(R.id.et_industry).setOnClickListener(View.OnClickListener { v: View ->
            CHOOSE_TEXT_OPTION = CHOOSE_INDUSTRY

            if (mViewModel.industryNames.size == 0) {
                val list = mViewModel.getLocalIndustry()
                mViewModel.industries.clear()
                mViewModel.industries.addAll(list)

                mViewModel.industryNames.clear()
                mViewModel.industryNames.addAll(list.map { it.industry_name }.toList())
            }

            // showIndustryPopup is open, so subclasses can change how the industry choice is
            // shown.
            showIndustryPopup(v)
        })
        // The gender list is fixed to two entries. The picked text is stored unchanged in
        // mGenderData and sent as it is on submit.
        findViewById<TextView>(R.id.et_gender).setOnClickListener(View.OnClickListener { v: View ->
            CHOOSE_TEXT_OPTION = CHOOSE_GENDER
            val ls = ArrayList<String>()
            ls.add("Male")
            ls.add("Female")
            prepareTextPopupWindow(v, ls)
        })
        // Recipient names are copied from mRecipientList only while recipients is empty. If
        // mRecipientList has not been filled yet, the popup opens empty and the next tap tries the
        // copy again.
        findViewById<TextView>(R.id.et_recipient).setOnClickListener(View.OnClickListener { v: View ->
            CHOOSE_TEXT_OPTION = CHOOSE_RECIPIENT

            if (mViewModel.recipients.size == 0) {
                val list = mViewModel.mRecipientList
                mViewModel.recipients.addAll(list.map { it.recipient_name }.toList())
            }

            prepareTextPopupWindow(v, mViewModel.recipients)
        })
        // Opens the employer list of the recipient whose id is in mRecipientId. Without a chosen
        // recipient, a toast is shown instead.
        findViewById<TextView>(R.id.tv_recipient_select_employer).setOnClickListener(View.OnClickListener { v: View? ->
            if (!TextUtils.isEmpty(mViewModel.mRecipientId)) {
                var ci: RecipientInfo?
                var index: Int = 0
                ci = null
                // The loop leaves ci holding the RecipientInfo whose id matches, or null when no
                // entry matches. A null result ends the tap silently.
                while (index < mViewModel.mRecipientList.size) {
                    ci = mViewModel.mRecipientList.get(index)
                    if (ci.recipient_id == mViewModel.mRecipientId) {
                        break
                    } else {
                        index++
                        ci = null
                    }
                }
                if (ci == null) {
                    return@OnClickListener
                }

                // A recipient with no employers gets a toast instead of the employer screen.
                if (CheckUtil.isEmpty(ci.employer)) {
                    ToastUtils.makeText(CommUtils.getContext(), "No Recipient Employer")
                } else {
                    // mRecipientInfo must point at this recipient before the employer screen
                    // opens. The selection event handled in observeLiveData writes back into this
                    // object's employer list.
                    mViewModel.mRecipientInfo = ci

                    // On the first visit for an existing job, the saved ids in
                    // mSelectEmployerIdList mark the matching employers as selected, so the screen
                    // opens with them already ticked. Only the job id and a non-empty saved list
                    // enable this, together with isFirstComing.
                    if (!CheckUtil.isEmpty(mViewModel.mSelectEmployerIdList) && !TextUtils.isEmpty(
                            mViewModel.mJobId
                        ) &&
                        isFirstComing
                    ) {
                        isFirstComing = false
                        var mc: RecipientInfo.Employer?
                        for (id in mViewModel.mSelectEmployerIdList) {
                            for (i in mViewModel.mRecipientInfo.employer!!
                                .indices) {
                                mc = mViewModel.mRecipientInfo.employer!![i]
                                if (mc!!.employer_id == id) {
                                    mc.isSelect = true
                                }
                            }
                        }
                    }

                    // The RecipientInfo goes to the next screen as an extra. The user's choice
                    // comes back through the event_select_recipient_employer bus event, not
                    // through an activity result.
                    val intent = Intent(mContext, RecipientEmployerActivity::class.java)
                    intent.putExtra("select_recipientInfo", ci)
                    startActivity(intent)
                }
            } else {
                ToastUtils.makeText(CommUtils.getContext(), "Please select Recipient")
            }
        })
        // The current view model value is passed in so the picker opens at it. The flag true
        // writes the result to the start time, and false writes it to the end time.
        findViewById<TextView>(R.id.et_start_time).setOnClickListener { v: View? ->
            pickDateTime(
                mViewModel.mStartTime, true
            )
        }
        findViewById<TextView>(R.id.et_end_time).setOnClickListener { v: View? ->
            pickDateTime(
                mViewModel.mEndTime, false
            )
        }
        // Fetches coordinates for the typed zip code and writes them to mLat, mLong and the two
        // coordinate fields. A null result leaves the previous coordinates in place, and an empty
        // zip code only shows a toast.
        RxView.clicks(findViewById<TextView>(R.id.btn_get_address)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Any? ->
                if (!CheckUtil.isEmpty(findViewById<EditText>(R.id.et_zip_code).getText()
                        .toString())
                ) {
                    mViewModel.getZipLocation(
                        findViewById<EditText>(R.id.et_zip_code).getText().toString()
                    )
                        .observe(this, Observer { zipLocation: ZipLocation? ->
                            if (zipLocation != null) {
                                mViewModel.mLat = zipLocation.lat
                                findViewById<TextView>(R.id.et_lat).setText(mViewModel.mLat)
                                mViewModel.mLong = zipLocation.lng
                                findViewById<TextView>(R.id.et_long).setText(mViewModel.mLong)
                            }
                        })
                } else {
                    ToastUtils.makeText(mActivity, "Please enter the ZipCode!")
                }
            }

        // The dialog's two callbacks start album or camera picking in the view model. The chosen
        // file path comes back through mJobImgPathLiveData, which observeLiveData observes.
        findViewById<LinearLayout>(R.id.ll_job_img).setOnClickListener(View.OnClickListener { v: View? ->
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
        })
    }

    /**
     * Registers listeners for results that come from other screens or from the view model. These
     * are the recruiter choice, the recipient employer choice, the recipient list, the picked job
     * image and the employer picked in PostJobEmployerFilterActivity. Every observer is bound to
     * this activity's lifecycle.
     */
    override fun observeLiveData() {
        LiveEventBus.get().with("event_select_recruiter", RecruiterListResponseBean::class.java)
            .observe(this, dataObserver)

        // The payload is cast unchecked to a list of Employer. It replaces the contents of
        // mRecipientInfo.employer, so the isSelect flags read on submit come from that screen. The
        // row of selected-employer labels is then rebuilt from it, showing only the employers
        // marked as selected.
        LiveEventBus.get().with("event_select_recipient_employer")
            .observe(this, Observer { o: Any? ->
                val list = o as List<RecipientInfo.Employer>
                mViewModel.mRecipientInfo.employer!!.clear()
                mViewModel.mRecipientInfo.employer!!.addAll(list)
                LogUtil.e("EVENT_SELECT_RECIPIENT_EMPLOYER--" + list)
                findViewById<LinearLayout>(R.id.ll_post_job_select_employer).removeAllViews()
                for (mc in list) {
                    if (mc.isSelect) {
                        val view = LayoutInflater.from(
                            mContext
                        ).inflate(R.layout.item_post_job_select_employer, null)
                        (view.findViewById<TextView>(R.id.item_post_job_select_employer_name)).setText(
                            mc.employer_name
                        )
                        findViewById<LinearLayout>(R.id.ll_post_job_select_employer).addView(view)
                    }
                }
            })

        // A null or empty list is ignored, so an earlier non-empty mRecipientList is kept.
        mViewModel.mRecipientMutableLiveData.observe( this) { list ->
            if (list != null && list.size > 0) {
                mViewModel.mRecipientList.clear()
                mViewModel.mRecipientList.addAll(list)
            }
        }

        // The local path is both shown in the image slot and stored as mJobImgPath.
        // submitPostJobParamsCheck accepts either this path or a loaded mJobImgUrl.
        mViewModel.mJobImgPathLiveData
            .observe( this) { s ->
                if (!CheckUtil.isEmpty(s)) {
                    GlideApp.with(mActivity).load(s)
                        .into(findViewById<ImageView>(R.id.iv_job_img_add))
                    mViewModel.mJobImgPath = s
                }
            }

        // After an employer is picked, its request list is fetched at once and the request popup
        // opens under cl_request. When the employer has no requests, prepareRequestPopupWindow
        // clears the request-driven fields instead of opening a popup.
        LiveEventBus.get().with("event_post_job_employer_selected", EmployerInfo::class.java)
            .observe( this) { employer ->
                mViewModel.mEmployerId = employer.admin_id.toString()
                findViewById<TextView>(R.id.tv_employer_name).setText(employer.name)
                mViewModel.getRequestListByEmployerId()
                    .observe( this) { requestlist ->
                        mViewModel.requests.clear()
                        if (!CheckUtil.isEmpty(requestlist)) {
                            mViewModel.requests.addAll(requestlist)
                        } else {
                            ToastUtils.makeText(mActivity, "this employer don't have labour request!")
                        }

                        prepareRequestPopupWindow(
                            findViewById<ConstraintLayout>(R.id.cl_request),
                            mViewModel.requests
                        )
                    }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * cl_employer opens the employer filter screen with every employer stored in the local
     * database, and the choice returns through event_post_job_employer_selected. cl_request needs
     * an employer first, then loads that employer's requests into a popup anchored at the tapped
     * view.
     */
    override fun onClick(v: View) {
        if (v.getId() == R.id.cl_employer) {
            val list = ArrayList<EmployerInfo>()
            val instance = EmployerDBHelper.getInstance()
            list.addAll(instance.allData)
            PostJobEmployerFilterActivity.startInstance(list)
        } else if (v.getId() == R.id.cl_request) {
            if (!CheckUtil.isEmpty(mViewModel.mEmployerId)) {
                mViewModel.getRequestListByEmployerId()
                    .observe(this, Observer { list ->
                        mViewModel.requests.clear()
                        if (!CheckUtil.isEmpty(list)) {
                            mViewModel.requests.addAll(list)
                        } else {
                            ToastUtils.makeText(mActivity, "this employer don't have any labour request!")
                        }

                        prepareRequestPopupWindow(v, mViewModel.requests)
                    })
            } else {
                ToastUtils.makeText(mActivity, "Please Select Employer First")
            }
        }
    }

    /**
     * With an empty list, it clears the request header, job title and times, sets the head count
     * to "0" and empties mRequestId, mStartTime and mEndTime, then returns without a popup.
     * Otherwise it lists the requests in a dropdown under view. Picking one copies the title,
     * start, end, head count and id into the form and the view model, then dismisses the popup.
     */
    private fun prepareRequestPopupWindow(view: View, requests: ArrayList<PostReqest>) {
        if (CheckUtil.isEmpty(requests)) {
            findViewById<TextViewLight>(R.id.tv_request_title).setText("")
            findViewById<TextViewLight>(R.id.tv_request_time).setText("")

            findViewById<EditText>(R.id.et_job_title).setText("")

            findViewById<TextView>(R.id.et_start_time).setText("")
            findViewById<TextView>(R.id.et_end_time).setText("")

            findViewById<EditText>(R.id.et_need_num).setText("0")

            mViewModel.mRequestId = ""
            mViewModel.mStartTime = ""
            mViewModel.mEndTime = ""

            return
        }

        val contentView = CommUtils.inflate(R.layout.item_post_job_popup)
        val recycleView = contentView.findViewById<RecyclerView>(R.id.list_view)
        recycleView.setLayoutManager(LinearLayoutManager(mContext))
        // The adapter is stored in the view model and replaced on every call. The click listener
        // captures the same requests list, so position indexes straight into it.
        mViewModel.mPopupRequestAdapter = PostRequestsPopupAdapter(mContext, requests)
        recycleView.setAdapter(mViewModel.mPopupRequestAdapter)
        if (mViewModel.mPopupRequestAdapter != null) {
            mViewModel.mPopupRequestAdapter!!
                .setOnItemClickListener(object : PostRequestsPopupAdapter.OnItemClickListener {
                    override fun onClick(position: Int) {
                        val rb = requests[position]

                        findViewById<TextViewLight>(R.id.tv_request_title).setText(rb.job_title)
                        findViewById<TextViewLight>(R.id.tv_request_time).setText(rb.job_start + " - " + rb.job_end)

                        findViewById<EditText>(R.id.et_job_title).setText(rb.job_title)

                        findViewById<TextView>(R.id.et_start_time).setText(rb.job_start)
                        findViewById<TextView>(R.id.et_end_time).setText(rb.job_end)
                        findViewById<EditText>(R.id.et_need_num).setText(rb.need_num.toString())

                        mViewModel.mRequestId = rb.id.toString()
                        mViewModel.mStartTime = rb.job_start
                        mViewModel.mEndTime = rb.job_end

                        // mPopupWindow is the window just opened by showPopupWindow below, because
                        // that call runs before any item can be clicked.
                        if (mPopupWindow != null) {
                            mPopupWindow!!.dismiss()
                        }
                    }
                })
        }
        showPopupWindow(contentView, view)
    }

    /**
     * Creates a new PopupWindow as wide as the anchor and as tall as its content, and shows it
     * directly under the anchor. Being focusable and outside-touchable, with a background drawable
     * set, lets a touch outside the window or the Back key dismiss it.
     */
    protected fun showPopupWindow(contentView: View?, view: View) {
        mPopupWindow = PopupWindow(contentView, view.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (Build.VERSION.SDK_INT >= 21) {
            if (mPopupWindow != null) {
                // Elevation can only be set from API 21, hence the version check. The value passed
                // is whatever CommUtils.px2dip returns for 30.
                mPopupWindow!!.elevation = CommUtils.px2dip(30).toFloat()
            }
        }
        mPopupWindow!!.setFocusable(true)
        mPopupWindow!!.setOutsideTouchable(true)
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        mPopupWindow!!.showAsDropDown(view, 0, 0)
    }

    /**
     * Shows a list of strings under view and routes the picked text by CHOOSE_TEXT_OPTION. The
     * flag is static and read at click time, so the opener that ran last decides which field is
     * written. The soft keyboard is hidden first so it does not cover the dropdown.
     */
    private fun prepareTextPopupWindow(view: View, texts: ArrayList<String>) {
        KeyboardUtils.hideSoftkeyboard(mActivity)

        val contentView = CommUtils.inflate(R.layout.item_post_job_popup)
        val recycleView = contentView.findViewById<RecyclerView>(R.id.list_view)
        recycleView.setLayoutManager(LinearLayoutManager(mContext))
        mViewModel.mPopupInnerAdapter = PostJobPopupAdapter(mContext, texts)
        recycleView.setAdapter(mViewModel.mPopupInnerAdapter)
        if (mViewModel.mPopupInnerAdapter != null) {
            mViewModel.mPopupInnerAdapter!!.setOnItemClickListener(object : PostJobPopupAdapter.OnItemClickListener {
                override fun onClick(position: Int) {
                    val text = texts.get(position)
                    when (CHOOSE_TEXT_OPTION) {
                        CHOOSE_NATIONALITY -> {
                            mViewModel.mNationalityData = text
                            findViewById<TextView>(R.id.et_nationality).setText(text)
                        }

                        CHOOSE_INDUSTRY -> {
                            mViewModel.mIndustryData = text
                            findViewById<TextView>(R.id.et_industry).setText(text)
                            // mIndustryId takes the id of the first local industry row with this
                            // name. If no row matches, the previous id stays.
                            val ld = IndustryDBHelper.getInstance().queryByIndusturName(text)
                            if (!CheckUtil.isEmpty(ld)) {
                                mViewModel.mIndustryId = ld.get(0)!!.industry_id
                            }
                        }

                        CHOOSE_GENDER -> {
                            mViewModel.mGenderData = text
                            findViewById<TextView>(R.id.et_gender).setText(text)
                        }

                        CHOOSE_RECIPIENT -> {
                            findViewById<TextView>(R.id.et_recipient).setText(text)
                            // Every recipient whose name equals the picked text is applied in
                            // turn, so when names repeat the last match wins.
                            for (ri in mViewModel.mRecipientList) {
                                if (ri.recipient_name == text) {
                                    mViewModel.mRecipientId = ri.recipient_id
                                    mViewModel.mRecipientInfo = ri
                                }
                            }

                            // Picking a recipient rebuilds the selected-employer labels from that
                            // recipient's own isSelect flags. It also clears isFirstComing, so the
                            // saved employer ids of an edited job are not applied on top of a new
                            // choice.
                            findViewById<LinearLayout>(R.id.ll_post_job_select_employer).removeAllViews()
                            isFirstComing = false
                            if (mViewModel.mRecipientInfo.employer != null && mViewModel.mRecipientInfo.employer!!.size > 0) {
                                for (mc in mViewModel.mRecipientInfo.employer!!) {
                                    if (mc!!.isSelect) {
                                        val view = LayoutInflater.from(
                                            mContext
                                        ).inflate(R.layout.item_post_job_select_employer, null)
                                        (view.findViewById<TextView>(R.id.item_post_job_select_employer_name)).setText(
                                            mc.employer_name
                                        )
                                        findViewById<LinearLayout>(R.id.ll_post_job_select_employer).addView(view)
                                    }
                                }
                            }
                        }

                        // The displayed text is stored unchanged as mUnitType. showJobData2View,
                        // by contrast, chooses between entries 0 and 1 of mBillingMethodList by
                        // comparing job_unit with "room".
                        CHOOSE_BILLING_METHOD -> {
                            mViewModel.mUnitType = text
                            findViewById<TextView>(R.id.tv_post_job_billing_method).setText(text)
                        }

                        // The picked rate type text is stored as mRateType and shown in the field.
                        // submitPostJobParamsCheck reads the field's text, not the view model,
                        // when it checks this choice.
                        CHOOSE_RATE_TYPE -> {
                            mViewModel.mRateType = text
                            findViewById<TextView>(R.id.tv_post_job_rate_type).setText(text)
                        }
                    }

                    if (mPopupWindow != null) {
                        mPopupWindow!!.dismiss()
                    }
                }
            })
        }
        showPopupWindow(contentView, view)
    }

    /**
     * Opens a wheel picker preset to dateFormat when that value parses with the pattern yyyy-MM-dd
     * HH:mm. An empty value leaves the picker at its default. The picked Date is formatted by
     * DateAndTimeUtil.stampToDate11 and written to mStartTime or mEndTime depending on isStart,
     * and to the matching field.
     */
    private fun pickDateTime(dateFormat: String?, isStart: Boolean) {
        KeyboardUtils.hideSoftkeyboard(this)
        val startTime: Long
        var selectDate: Calendar? = null
        if (CheckUtil.isEmpty(dateFormat)) {
            startTime = 0
        } else {
            startTime = DateAndTimeUtil.getTimeStamp(dateFormat, "yyyy-MM-dd HH:mm")
        }
        // A timestamp of 0 stands for no date, so only a non-zero result presets the picker.
        if (startTime != 0L) {
            selectDate = Calendar.getInstance()
            selectDate.setTimeInMillis(startTime)
        }
        val builder = TimePickerBuilder(mActivity) { date: Date?, v: View? ->
            val format = DateAndTimeUtil.stampToDate11(date!!.getTime().toString())
            if (isStart) {
                mViewModel.mStartTime = format
                findViewById<TextView>(R.id.et_start_time).setText(mViewModel.mStartTime)
            } else {
                mViewModel.mEndTime = format
                findViewById<TextView>(R.id.et_end_time).setText(mViewModel.mEndTime)
            }
        }
        // The six flags switch the year, month, day, hour and minute wheels on and the seconds
        // wheel off.
        builder.setType(booleanArrayOf(true, true, true, true, true, false))
        if (selectDate != null) {
            builder.setDate(selectDate)
        }
        // The picker is not shown as a dialog, and a tap outside it cancels without changing the
        // stored time.
        builder.isDialog(false)
        builder.setOutSideCancelable(true)
        builder.build().show()
    }

    /**
     * Applies mRequestDetail on top of whatever showJobData2View wrote, so the request's title,
     * head count and times take priority. The other fields are copied only when the request's from
     * value is "hotel"; other requests leave those fields as the job load set them.
     */
    private fun showRequestData() {
        val requestDetail = mViewModel.mRequestDetail

        if (requestDetail != null) {
            findViewById<EditText>(R.id.et_job_title).setText(requestDetail.title)
            findViewById<EditText>(R.id.et_need_num).setText(requestDetail.need_number.toString())

            mViewModel.mStartTime = requestDetail.start_time
            mViewModel.mEndTime = requestDetail.end_time

            findViewById<TextView>(R.id.et_start_time).setText(mViewModel.mStartTime)
            findViewById<TextView>(R.id.et_end_time).setText(mViewModel.mEndTime)

            if (requestDetail.from == "hotel") {
                findViewById<EditText>(R.id.et_contact).setText(requestDetail.job_contact_name)
                findViewById<EditText>(R.id.et_contact_phone).setText(requestDetail.job_contact_no)

                findViewById<EditText>(R.id.et_hour_rate).setText(requestDetail.job_hour_rate)

                findViewById<EditText>(R.id.et_address).setText(requestDetail.job_address)
                findViewById<EditText>(R.id.et_zip_code).setText(requestDetail.job_zip)

                mViewModel.mLat = requestDetail.job_latitude
                mViewModel.mLong = requestDetail.job_longitude
                findViewById<TextView>(R.id.et_lat).setText(mViewModel.mLat)
                findViewById<TextView>(R.id.et_long).setText(mViewModel.mLong)

                findViewById<EditText>(R.id.et_requirement).setText(requestDetail.job_requirements)

                if (!CheckUtil.isEmpty(requestDetail.job_note)) {
                    findViewById<EditText>(R.id.et_notes).setText(requestDetail.job_note)
                }

                // The request stores these flags as strings, and any value other than "0" counts
                // as yes. foodCardChecked then syncs the three checkbox pairs to the new flags.
                mViewModel.isNeedFoodCard = requestDetail.food_certificate_required != "0"

                mViewModel.isNeedTyphoidVaccine = requestDetail.typhoid_vaccine != "0"

                mViewModel.isProvideClothing = requestDetail.provide_clothing != "0"
                foodCardChecked()

                if (!CheckUtil.isEmpty(requestDetail.job_people_sex)) {
                    // A value of "0" leaves gender unset, "1" maps to Male, and any other value
                    // maps to Female.
                    if (requestDetail.job_people_sex != "0") {
                        mViewModel.mGenderData =
                            if (requestDetail.job_people_sex == "1") "Male" else "Female"
                        findViewById<TextView>(R.id.et_gender).setText(mViewModel.mGenderData)
                    }
                }

                mViewModel.mIndustryId = requestDetail.job_industry_id
                findViewById<TextView>(R.id.et_industry).setText(requestDetail.job_industry_name)

                // The status arrives here as one comma-separated string. showJobData2View receives
                // the same field as a List and uses showEmploymentStatus2View instead.
                repopupEmploymentStatus(requestDetail.employement_status)

                // Age values are matched exactly against the visible text of cb_age_1 to
                // cb_age_10, and each value ticks at most one box. Values with no matching box are
                // dropped from mAge.
                if (!CheckUtil.isEmpty(requestDetail.job_people_age)) {
                    val builder = StringBuilder()
                    for (age in StringListUtils.string2CommaList(requestDetail.job_people_age)) {
                        if (age == findViewById<CheckBox>(R.id.cb_age_1).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_1).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_1).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_2).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_2).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_2).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_3).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_3).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_3).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_4).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_4).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_4).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_5).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_5).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_5).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_6).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_6).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_6).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_7).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_7).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_7).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_8).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_8).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_8).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_9).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_9).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_9).text.toString() + ",")
                        } else if (age == findViewById<CheckBox>(R.id.cb_age_10).text.toString()) {
                            findViewById<CheckBox>(R.id.cb_age_10).isChecked = true
                            builder.append(findViewById<CheckBox>(R.id.cb_age_10).text.toString() + ",")
                        }
                    }

                    var age = builder.toString()
                    if (age.length > 2) {
                        age = age.substring(0, age.length - 1)
                    }
                    mViewModel.mAge = age
                }
                // Languages from the request are matched by visible text in inflateLanguageParams,
                // and this also overwrites mLanguage when the request has any.
                inflateLanguageParams(requestDetail)
            }
        }
    }

    /**
     * Ticks each cb_state box whose visible text equals a value in the comma-separated status
     * string. The matched texts, joined by commas, go into mEmploymentStatus. Values with no
     * matching box are dropped, and an empty input leaves the boxes and the field unchanged. Boxes
     * are only ever checked here, so ticks from an earlier load remain.
     */
    open fun repopupEmploymentStatus(employementStatus: String) {
        if (!CheckUtil.isEmpty(employementStatus)) {
            val builder = StringBuilder()
            for (status in StringListUtils.string2CommaList(employementStatus)) {
                if (status == findViewById<CheckBox>(R.id.cb_state_1).text.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_1).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_1).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_2)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_2).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_2).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_3)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_3).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_3).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_4)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_4).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_4).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_5)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_5).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_5).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_6)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_6).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_6).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_7)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_7).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_7).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_8)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_8).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_8).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_9)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_9).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_9).text.toString() + ",")
                }
            }

            var state2 = builder.toString()
            if (state2.length > 2) {
                state2 = state2.substring(0, state2.length - 1)
            }
            mViewModel.mEmploymentStatus = state2
        }
    }

    /**
     * Uses the same matching as repopupEmploymentStatus, but takes a list that is already split,
     * in the shape a loaded job provides. It is open so subclasses with a different set of status
     * boxes can match them their own way.
     */
    open fun showEmploymentStatus2View(employementStatusList: List<String>) {
        if (!CheckUtil.isEmpty(employementStatusList)) {
            val builder = StringBuilder()
            for (status in employementStatusList) {
                if (status == findViewById<CheckBox>(R.id.cb_state_1).text.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_1).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_1).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_2)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_2).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_2).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_3)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_3).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_3).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_4)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_4).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_4).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_5)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_5).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_5).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_6)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_6).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_6).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_7)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_7).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_7).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_8)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_8).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_8).text.toString() + ",")
                } else if (status == findViewById<CheckBox>(R.id.cb_state_9)
                        .text.toString()
                ) {
                    findViewById<CheckBox>(R.id.cb_state_9).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_state_9).text.toString() + ",")
                }
            }

            var state2 = builder.toString()
            if (state2.length > 2) {
                state2 = state2.substring(0, state2.length - 1)
            }
            mViewModel.mEmploymentStatus = state2
        }
    }

    /**
     * Open hook that shows industryNames in the shared text popup by default. The industry branch
     * of that popup maps the picked name back to an id through the local industry table.
     */
    open fun showIndustryPopup(view: View) {
        prepareTextPopupWindow(view, mViewModel.industryNames)
    }

    /**
     * Fills the whole form from a loaded job, whether copied, edited or the latest job for a
     * request. It always calls showRequestData at the end, even when the job is null, so request
     * data still applies. Most fields are overwritten unconditionally. Address, zip, job function,
     * image, nationality, gender, recipient, age, language and notes change only when present, so
     * empty values keep what the form already had.
     */
    @SuppressLint("SetTextI18n")
    open fun showJobData2View(copyPostDetail: CopyPostDetail?) {
        if (copyPostDetail != null && copyPostDetail.jobs != null) {
            LogUtil.e("开始展示最近的信息---->")
            val jobsBean = copyPostDetail.jobs

            // The employer id comes from the job, so a later submit uses this job's employer.
            mViewModel.mEmployerId = jobsBean!!.employer_id.toString()
            findViewById<TextView>(R.id.tv_employer_name).setText(jobsBean.employer_name)

            findViewById<EditText>(R.id.et_job_title).setText(jobsBean.job_title)

            findViewById<EditText>(R.id.et_contact).setText(jobsBean.job_contact_name)
            findViewById<EditText>(R.id.et_contact_phone).setText(jobsBean.job_contact_no)

            findViewById<EditText>(R.id.et_hour_rate).setText(jobsBean.job_hour_rate)

            if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 2) {
                // A job_unit of "room" selects entry 1 of mBillingMethodList and any other value
                // selects entry 0. mUnitType keeps the raw job_unit rather than the displayed
                // text.
                if (!TextUtils.isEmpty(jobsBean.job_unit) && jobsBean.job_unit == "room") {
                    findViewById<TextView>(R.id.tv_post_job_billing_method)
                        .setText(mViewModel.mBillingMethodList.get(1))
                } else {
                    findViewById<TextView>(R.id.tv_post_job_billing_method)
                        .setText(mViewModel.mBillingMethodList.get(0))
                }
                mViewModel.mUnitType = jobsBean.job_unit
            }

            // The rate type is restored only in edit mode. A copied job leaves the rate type for
            // the user to choose.
            if (mIsEdit && !TextUtils.isEmpty(jobsBean.rate_type)) {
                mViewModel.mRateType = jobsBean.rate_type
                findViewById<TextView>(R.id.tv_post_job_rate_type).setText(jobsBean.rate_type)
            }

            // Start and end are copied even when empty; showRequestData may then replace them with
            // the request's times.
            mViewModel.mStartTime = jobsBean.job_start_date
            mViewModel.mEndTime = jobsBean.job_end_date

            findViewById<TextView>(R.id.et_start_time).setText(mViewModel.mStartTime)
            findViewById<TextView>(R.id.et_end_time).setText(mViewModel.mEndTime)

            findViewById<EditText>(R.id.et_need_num).setText(jobsBean.job_need_people_count.toString())

            if (!CheckUtil.isEmpty(jobsBean.job_address)) {
                findViewById<EditText>(R.id.et_address).setText(jobsBean.job_address)
            }

            if (!CheckUtil.isEmpty(jobsBean.job_zip)) {
                findViewById<EditText>(R.id.et_zip_code).setText(jobsBean.job_zip)
            }

            // Coordinates are replaced only when both are present. The fields are then filled from
            // the view model in every case, so a job without coordinates shows the ones already
            // held.
            if (!CheckUtil.isEmpty(jobsBean.job_latitude) && !CheckUtil.isEmpty(jobsBean.job_longitude)) {
                mViewModel.mLat = jobsBean.job_latitude
                mViewModel.mLong = jobsBean.job_longitude
            }

            findViewById<TextView>(R.id.et_lat).setText(mViewModel.mLat)
            findViewById<TextView>(R.id.et_long).setText(mViewModel.mLong)

            findViewById<EditText>(R.id.et_requirement).setText(jobsBean.job_requirements)

            if (!CheckUtil.isEmpty(jobsBean.job_post)) {
                findViewById<EditText>(R.id.et_job_function).setText(jobsBean.job_post)
            }

            // A server image sets mJobImgUrl, which on its own satisfies the image check on
            // submit. mJobImgPath is set only by a new local pick.
            if (!CheckUtil.isEmpty(jobsBean.job_image)) {
                mViewModel.mJobImgUrl = jobsBean.job_image
                GlideApp.with(mActivity).load(jobsBean.job_image)
                    .into(findViewById<ImageView>(R.id.iv_job_img_add))
            }

            if (!CheckUtil.isEmpty(jobsBean.job_people_nationality)) {
                mViewModel.mNationalityData = jobsBean.job_people_nationality
                findViewById<TextView>(R.id.et_nationality).setText(mViewModel.mNationalityData)
            }
            // Here the flags are numbers, unlike the string flags in RequestDetail, and any
            // non-zero value counts as yes. foodCardChecked re-syncs the three checkbox pairs to
            // them.
            mViewModel.isNeedFoodCard = jobsBean.food_certificate_required != 0
            mViewModel.isNeedTyphoidVaccine = jobsBean.typhoid_vaccine != 0
            mViewModel.isProvideClothing = jobsBean.provide_clothing != 0
            foodCardChecked()

            if (!CheckUtil.isEmpty(jobsBean.job_people_sex)) {
                mViewModel.mGenderData = jobsBean.job_people_sex
                findViewById<TextView>(R.id.et_gender).setText(mViewModel.mGenderData)
            }

            mViewModel.mIndustryId = jobsBean.job_industry_id

            findViewById<TextView>(R.id.et_industry).setText(jobsBean.industry_name)

            if (!CheckUtil.isEmpty(jobsBean.recipient_id)) {
                // A recipient_id of "0" is shown as All instead of a recipient name. The id is
                // stored either way.
                findViewById<TextView>(R.id.et_recipient).setText(if (jobsBean.recipient_id == "0") "All" else jobsBean.recipient_name)
                mViewModel.mRecipientId = jobsBean.recipient_id
            }

            val employementStatus = jobsBean.employement_status
            showEmploymentStatus2View(employementStatus)

            // Each age value ticks at most one of the ten age boxes by exact text match, and mAge
            // gets the matched texts joined by commas.
            if (!CheckUtil.isEmpty(jobsBean.job_people_age)) {
                val builder = StringBuilder()
                for (age in jobsBean.job_people_age!!) {
                    if (age == findViewById<CheckBox>(R.id.cb_age_1).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_1).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_1).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_2).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_2).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_2).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_3).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_3).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_3).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_4).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_4).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_4).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_5).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_5).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_5).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_6).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_6).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_6).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_7).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_7).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_7).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_8).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_8).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_8).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_9).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_9).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_9).text.toString() + ",")
                    } else if (age == findViewById<CheckBox>(R.id.cb_age_10).text.toString()) {
                        findViewById<CheckBox>(R.id.cb_age_10).isChecked = true
                        builder.append(findViewById<CheckBox>(R.id.cb_age_10).text.toString() + ",")
                    }
                }
                var age = builder.toString()
                if (age.length > 2) {
                    age = age.substring(0, age.length - 1)
                }
                mViewModel.mAge = age
            }

            showLanguage2View(jobsBean)

            // The selected-employer labels are cleared before the job's saved employers are
            // listed, so loading again does not add duplicates.
            findViewById<LinearLayout>(R.id.ll_post_job_select_employer).removeAllViews()

            // mSelectEmployerIdList is rebuilt from the job's saved recipient employers. While
            // isFirstComing is still true, these ids tick employers when the recipient employer
            // screen first opens or when the form is submitted.
            mViewModel.mSelectEmployerIdList.clear()
            if (copyPostDetail.jobs!!.recipient_employer != null && copyPostDetail.jobs!!.recipient_employer!!.size > 0) {
                for (mc in copyPostDetail.jobs!!.recipient_employer!!) {
                    mViewModel.mSelectEmployerIdList.add(mc!!.employer_id)

                    val view =
                        LayoutInflater.from(mContext).inflate(R.layout.item_post_job_select_employer, null)
                    (view.findViewById<TextView>(R.id.item_post_job_select_employer_name)).setText(mc.employer_name)
                    findViewById<LinearLayout>(R.id.ll_post_job_select_employer).addView(view)
                }
            }

            if (!CheckUtil.isEmpty(jobsBean.job_note)) {
                findViewById<EditText>(R.id.et_notes).setText(jobsBean.job_note)
            }
        }

        // Runs whether or not the job loaded, so a passed-in request still fills the form.
        showRequestData()
    }

    /**
     * Works like inflateLanguageParams but takes a list and compares case-insensitively with each
     * box's tag. It stores the tags in mLanguage, the same form that generateLanguageParams
     * produces on submit.
     */
    open fun showLanguage2View(jobsBean: CopyPostDetail.JobsBean) {
        if (!CheckUtil.isEmpty(jobsBean.job_people_language)) {
            val builder = StringBuilder()
            for (language in jobsBean.job_people_language!!) {
                if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_1).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_1).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_1).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_2
                    ).tag.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_2).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_2).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_3
                    ).tag.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_3).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_3).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_4
                    ).tag.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_4).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_4).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH).uppercase(Locale.ENGLISH) == findViewById<CheckBox>(
                        R.id.cb_language_5
                    ).tag.toString().uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_5).isChecked = true
                    builder.append(findViewById<CheckBox>(R.id.cb_language_5).tag.toString() + ",")
                }
            }

            var language = builder.toString()
            // Every entry is followed by a comma, so any non-empty result ends in one and loses it
            // here.
            if (language.length > 0) {
                language = language.substring(0, language.length - 1)
            }
            mViewModel.mLanguage = language
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, marking the field with
     * setError or showing a toast, so each tap reports only one missing item. Then it rebuilds
     * employment status, age and language from the checkboxes, collects the selected recipient
     * employers and passes everything to doSubmitRequest. The required items are title, contact
     * phone, contact name, hourly rate, billing method for APP_COUNTRY 0 or 2, rate type for 0,
     * start and end time, head count, address, location, requirement, an image and an industry id.
     */
    open fun submitPostJobParamsCheck() {
        KeyboardUtils.hideSoftkeyboard(this)

        val jobTitle = findViewById<EditText>(R.id.et_job_title).getText().toString()
        if (CheckUtil.isEmpty(jobTitle)) {
            findViewById<EditText>(R.id.et_job_title).setError("Input Job Title")
            return
        }

        val contactPhone = findViewById<EditText>(R.id.et_contact_phone).getText().toString()
        if (CheckUtil.isEmpty(contactPhone)) {
            findViewById<EditText>(R.id.et_contact_phone).setError("Input Contact No.")
            return
        }
        val contactName = findViewById<EditText>(R.id.et_contact).getText().toString()
        if (CheckUtil.isEmpty(contactName)) {
            findViewById<EditText>(R.id.et_contact).setError("Input Contact Person")
            return
        }
        val hourRate = findViewById<EditText>(R.id.et_hour_rate).getText().toString()
        if (CheckUtil.isEmpty(hourRate)) {
            findViewById<EditText>(R.id.et_hour_rate).setError("Input Hourly Rate")
            return
        }

        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 2) {
            val billingMethod =
                findViewById<TextView>(R.id.tv_post_job_billing_method).text.toString()
            if (CheckUtil.isEmpty(billingMethod.trim())) {
                ToastUtils.makeText(CommUtils.getContext(), "Select Billing Method")
                return
            }
        }

        if (BaseApplication.APP_COUNTRY == 0) {
            val rateType =
                findViewById<TextView>(R.id.tv_post_job_rate_type).getText().toString()
            if (CheckUtil.isEmpty(rateType.trim())) {
                ToastUtils.makeText(CommUtils.getContext(), "Select Rate Type")
                return
            }
        }

        // The times come from the view model, not from the text fields. They are set only by the
        // picker, a chosen request or loaded data.
        val startTime = mViewModel.mStartTime
        if (CheckUtil.isEmpty(startTime)) {
            ToastUtils.makeText(mActivity, "Please Select Start Time")
            return
        }
        val endTime = mViewModel.mEndTime
        if (CheckUtil.isEmpty(endTime)) {
            ToastUtils.makeText(mActivity, "Please Select End Time")
            return
        }

        val needNum = findViewById<EditText>(R.id.et_need_num).getText().toString()
        if (CheckUtil.isEmpty(needNum)) {
            findViewById<EditText>(R.id.et_need_num).setError("Input No. of requested")
            return
        }

        val address = findViewById<EditText>(R.id.et_address).getText().toString()
        if (CheckUtil.isEmpty(address)) {
            findViewById<EditText>(R.id.et_address).setError("Input Job Address")
            return
        }

        // The coordinates are read here but are not validated in this method; only
        // checkLocationParams can reject the location.
        val zipCode = findViewById<EditText>(R.id.et_zip_code).getText().toString()

        val lat = mViewModel.mLat
        val lng = mViewModel.mLong

        if (!checkLocationParams(zipCode)) {
            return
        }

        val requirement = findViewById<EditText>(R.id.et_requirement).getText().toString()
        if (CheckUtil.isEmpty(requirement)) {
            findViewById<EditText>(R.id.et_requirement).setError("Input Job Requirement")
            return
        }
        if (CheckUtil.isEmpty(mViewModel.mJobImgPath) && CheckUtil.isEmpty(mViewModel.mJobImgUrl)) {
            ToastUtils.makeText(mActivity, "Please Choose Job Image")
            return
        }

        if (CheckUtil.isEmpty(mViewModel.mIndustryId)) {
            ToastUtils.makeText(mActivity, "Please Choose Job Industry")
            return
        }


        // Job function, nationality, gender and notes are optional and are sent as they are,
        // possibly empty.
        val jobFun = findViewById<EditText>(R.id.et_job_function).getText().toString()
        val nationality = mViewModel.mNationalityData
        var status: String

        val gender = mViewModel.mGenderData
        LogUtil.w("Post Params Gender:$gender")
        val notes = findViewById<EditText>(R.id.et_notes).getText().toString()

        // Status is rebuilt from scratch on every submit, so the values written by the load
        // methods are replaced by what the boxes show now.
        mViewModel.mEmploymentStatus = ""

        val builder = StringBuilder()
        val childCount = findViewById<ConstraintLayout>(R.id.cl_state_box).childCount
        for (i in 0 until childCount) {
            val view: View? =
                findViewById<ConstraintLayout>(R.id.cl_state_box).getChildAt(i)
            if (view is CheckBox) {
                if (view.isChecked) {
                    // A box's tag is used when it is set, otherwise its visible text. Example: two
                    // checked boxes tagged X and Y build "X,Y,", which is trimmed to "X,Y".
                    builder.append((if (view.tag != null) view.tag else view.text).toString() + ",")
                }
            }
        }

        status = builder.toString()
        if (status.length > 0) {
            mViewModel.mEmploymentStatus =
                status.substring(0, status.length - 1)
        } else {
            mViewModel.mEmploymentStatus = status
        }

        // Age is likewise rebuilt from the checked boxes in cl_age_box, using only their visible
        // text.
        mViewModel.mAge = ""
        var age: String

        val builderAge = StringBuilder()
        val childCountAge = findViewById<ConstraintLayout>(R.id.cl_age_box).childCount
        for (i in 0 until childCountAge) {
            val view: View? =
                findViewById<ConstraintLayout>(R.id.cl_age_box).getChildAt(i)
            if (view is CheckBox) {
                if (view.isChecked) {
                    builderAge.append(view.text.toString() + ",")
                }
            }
        }

        age = builderAge.toString()
        // Example: two checked ranges with texts A1 and B2 build "A1,B2," of six characters, which
        // is trimmed to "A1,B2".
        if (age.length > 2) {
            mViewModel.mAge = age.substring(0, age.length - 1)
        } else {
            mViewModel.mAge = age
        }

        // generateLanguageParams writes mLanguage. All three values are then read back from the
        // view model, so an override of that method still feeds the submit.
        generateLanguageParams()
        status = mViewModel.mEmploymentStatus
        age = mViewModel.mAge
        val language = mViewModel.mLanguage


        // If the user never opened the recipient employer screen and never picked a recipient, the
        // saved employer ids of the loaded job are applied here so they are submitted again.
        // mRecipientInfo is first looked up by mRecipientId; if nothing matches, the current
        // mRecipientInfo is used as it is.
        if (!TextUtils.isEmpty(mViewModel.mJobId) &&
            isFirstComing && mViewModel.mSelectEmployerIdList != null && mViewModel.mSelectEmployerIdList.size > 0
        ) {
            for (ri in mViewModel.mRecipientList) {
                if (ri.recipient_id == mViewModel.mRecipientId) {
                    mViewModel.mRecipientInfo = ri
                    break
                }
            }

            var mc: RecipientInfo.Employer?
            for (id in mViewModel.mSelectEmployerIdList) {
                for (i in mViewModel.mRecipientInfo.employer!!
                    .indices) {
                    mc = mViewModel.mRecipientInfo.employer!!.get(i)
                    if (mc.employer_id == id) {
                        mc.isSelect = true
                    }
                }
            }
        }

        // Only employers whose isSelect flag is set are sent. With no recipient employers the list
        // is empty.
        val employers = ArrayList<RecipientInfo.Employer>()
        if (mViewModel.mRecipientInfo != null && mViewModel.mRecipientInfo.employer != null
            && mViewModel.mRecipientInfo.employer!!.size > 0
        ) {
            for (i in mViewModel.mRecipientInfo.employer!!
                .indices) {
                val mc = mViewModel.mRecipientInfo.employer!!.get(i)
                if (mc!!.isSelect) {
                    employers.add(mc)
                }
            }
        }

        doSubmitRequest(
            jobTitle,
            contactName,
            contactPhone,
            hourRate,
            startTime,
            endTime,
            needNum,
            address,
            zipCode,
            lat,
            lng,
            requirement,
            jobFun,
            nationality,
            status,
            age,
            language,
            gender,
            notes,
            employers
        )
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    /**
     * Members here are shared by every instance of this class and of its subclasses, so their
     * values survive from one screen to the next.
     */
    companion object {
        /**
         * These are the values of CHOOSE_TEXT_OPTION, and each names the field that a picked popup
         * text is written to. They only need to differ from each other and from the starting value
         * 0.
         */
        private const val CHOOSE_NATIONALITY = 0X01
        private const val CHOOSE_INDUSTRY = 0X02
        private const val CHOOSE_GENDER = 0X03
        private const val CHOOSE_RECIPIENT = 0X04
        private const val CHOOSE_BILLING_METHOD = 0X05
        private const val CHOOSE_RATE_TYPE = 0X06

        /**
         * Sets mIsEdit before the activity starts, so the new screen reads the right mode during
         * setup; the value then stays until the next call. APP_COUNTRY values 1 to 5 select a
         * country subclass and any other value selects this class. The intent starts from the
         * application context, and Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from
         * a non-activity context.
         */
        fun startInstance(
            jobId: String,
            requestDetail: RequestDetail?,
            isEdit: Boolean = false
        ) {
            mIsEdit = isEdit

            val context = CommUtils.getContext()

            val intent = when (BaseApplication.APP_COUNTRY) {
                1 -> Intent(context, MalayPostJobActivity::class.java)
                2 -> Intent(context, HKPostJobActivity::class.java)
                3 -> Intent(context, ThailandPostJobActivity::class.java)
                4 -> Intent(context, IndonesiaPostJobActivity::class.java)
                5 -> Intent(context, PhilippinePostJobActivity::class.java)
                else -> Intent(context, PostJobActivity::class.java)
            }

            intent.putExtra("jobId", jobId)
            intent.putExtra("requestDetail", requestDetail)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }

        /**
         * This flag is static, so each screen resets it to true in setupViews. It becomes false
         * once the recipient employer screen has been primed from saved employer ids, or once a
         * recipient is picked from the popup. After that, that screen does not apply the saved ids
         * again.
         */
        private var isFirstComing: Boolean = true
        /**
         * Read by doSubmitRequest, initPostState and showJobData2View, and set in this class only
         * by startInstance. A screen opened any other way sees the last value that was stored.
         */
        var mIsEdit: Boolean = false

        /**
         * Written by each popup opener and read by the item-click handler in
         * prepareTextPopupWindow. The starting value 0 matches no branch, so a click while it is
         * still 0 only dismisses the popup.
         */
        private var CHOOSE_TEXT_OPTION: Int = 0
    }
}
