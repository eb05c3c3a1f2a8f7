/*
 * Collects a four-part star rating and a feedback text for one staff member and submits them.
 * startInstance packs the job id, the member and the current average into extras. initIntent
 * copies them onto the view model, and initPage draws the header and wires the button. submit
 * copies the ratings onto the view model before calling submitEvaluation. On success it posts a
 * LiveEventBus event for other screens and closes itself.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.engine.GlideImageEngine
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.SubmitEvaluationViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_submit_evaluation.*

/**
 * 提交评价: rate a staff member of a past job on four points (1-5 stars) with a feedback text.
 */
class SubmitEvaluationActivity : BaseActivity<SubmitEvaluationViewModel>() {

    companion object {
        /**
         * All values travel as strings, including the average and the review count.
         */
        fun startInstance(sId: String?, memberId: String?, memberAvatar: String?, memberName: String?,
                          avgTotal: String?, scoreCount: String?) {
            val mContext: Context = CommUtils.getContext()
            val intent = Intent(mContext, SubmitEvaluationActivity::class.java)
            intent.putExtra("s_id", sId)
            intent.putExtra("member_id", memberId)
            intent.putExtra("member_avatar", memberAvatar)
            intent.putExtra("member_name", memberName)
            intent.putExtra("avg_total", avgTotal)
            intent.putExtra("score_count", scoreCount)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // Missing ids and names become empty strings. The avatar stays nullable and is passed to
        // the image loader together with the default head drawable.
        mViewModel.mSId = intent?.getStringExtra("s_id") ?: ""
        mViewModel.mMemberId = intent?.getStringExtra("member_id") ?: ""
        mViewModel.mMemberAvatar = intent?.getStringExtra("member_avatar")
        mViewModel.mMemberName = intent?.getStringExtra("member_name") ?: ""
        // A missing average or count becomes "0", so the header shows 0 rather than nothing.
        mViewModel.mAvgTotal = intent?.getStringExtra("avg_total") ?: "0"
        mViewModel.mScoreCount = intent?.getStringExtra("score_count") ?: "0"
    }

    override fun getLayoutId(): Int = R.layout.activity_submit_evaluation

    override fun initPage() {
        GlideImageEngine.get().imageLoad(iv_submit_evaluation_head, mViewModel.mMemberAvatar, R.drawable.staff_default_head)
        tv_submit_evaluation_name.text = mViewModel.mMemberName
        // For example, "4.5" gives 4.5 stars, while a null or non-numeric text gives 0f instead of
        // throwing.
        submit_evaluation_avg_star_bar.setStarMark(mViewModel.mAvgTotal?.toFloatOrNull() ?: 0f)
        tv_submit_evaluation_avg_rate.text = mViewModel.mAvgTotal
        // The count string is put into the reviews_num format as it is.
        tv_submit_evaluation_review_count.text = String.format(getString(R.string.reviews_num), mViewModel.mScoreCount)
        btn_submit_evaluation.setOnClickListener { submit() }
    }

    private fun submit() {
        // The list order fixes the indexes used below: 0 attitude, 1 grooming, 2 performance, 3
        // experience. toInt truncates, so a rating of 3.5 is sent as 3.
        val rates = listOf(rating_bar_attitude, rating_bar_grooming, rating_bar_performance, rating_bar_experience)
            .map { it.rating.toInt() }
        mViewModel.mAttitudeRate = rates[0].toString()
        mViewModel.mGroomingRate = rates[1].toString()
        mViewModel.mPerformanceRate = rates[2].toString()
        mViewModel.mExperienceRate = rates[3].toString()
        // The feedback is trimmed, and an empty text is still submitted.
        mViewModel.mFeedbackStr = et_submit_evaluation_feedback.text.toString().trim()
        mViewModel.submitEvaluation()
    }

    override fun observeData() {
        mViewModel.mSubmitLiveData.observe(this, Observer {
            // Only true closes the screen. A false or null result keeps the ratings in place for
            // another try.
            if (it == true) {
                // The event is posted before finish, so listeners on
                // "event_submit_evaluation_success" learn of the new rating.
                LiveEventBus.get().with("event_submit_evaluation_success", Boolean::class.java).post(true)
                finish()
            }
        })
    }
}
