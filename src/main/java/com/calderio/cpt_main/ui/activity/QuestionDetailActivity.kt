/*
 * Shows one question by id and, when it has no answer yet, lets the user submit one. The qa_id
 * extra is stored on the view model, and the detail request fills mDetailLiveData. Its observer
 * picks between a read-only answer panel and an input panel. A successful submit shows a toast,
 * posts an event on LiveEventBus and closes the screen.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.QuestionDetailViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_question_detail.*
import java.util.concurrent.TimeUnit

/**
 *
 * the question item detail
 */
class QuestionDetailActivity : BaseActivity<QuestionDetailViewModel>() {

    companion object {
        fun startInstant(qaId: String) {
            var context: Context = CommUtils.getContext()
            var intent = Intent(context, QuestionDetailActivity::class.java)
            intent.putExtra("qa_id", qaId)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun parseIntentExtras(intent: Intent?) {
        super.parseIntentExtras(intent)
        // A null intent or a missing qa_id extra throws NullPointerException here.
        mViewModel.mQAId = intent?.getStringExtra("qa_id")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_detail
    }

    override fun observeViewModel() {
        mViewModel.mDetailLiveData.observe(this, Observer {
            if (it != null) {
                // A non-empty answer decides the layout. Answered questions show the answer, the
                // replier and the date, and hide the input and the submit button. Unanswered ones
                // show the input and the button, and fill in only the question text.
                if (!TextUtils.isEmpty(it.a)) {
                    ll_question_detail_answer.visibility = View.VISIBLE
                    ll_question_detail_enter_answer.visibility = View.GONE
                    tv_item_question_detail_submit.visibility = View.GONE
                    tv_question_detail_question.text = it.q
                    tv_question_detail_answers.text = it.a
                    tv_question_detail_replied_by.text = it.relied_by
                    tv_question_detail_replied_date.text = it.replied_at
                } else {
                    ll_question_detail_answer.visibility = View.GONE
                    ll_question_detail_enter_answer.visibility = View.VISIBLE
                    tv_item_question_detail_submit.visibility = View.VISIBLE
                    tv_question_detail_question.text = it.q
                }
            }
        })

        mViewModel.mSubmitLiveData.observe(this, Observer {
            // A false result keeps the screen open with the typed answer.
            if (it) {
                ToastUtils.makeText(CommUtils.getContext(), "Success")
                // The event uses the key event_refresh_pending_replied with a Boolean.
                // QAListActivity itself observes only event_refresh_pending_replied_count.
                LiveEventBus.get()
                    .with("event_refresh_pending_replied", Boolean::class.java)
                    .post(true)
                finish()
            }
        })
    }

    override fun setupViews() {
        initListener()
        initData()
    }

    private fun initData() {
        mViewModel.getQADetail()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst drops taps within one second of an accepted one, so a quick double tap
        // sends one answer.
        RxView.clicks(tv_item_question_detail_submit).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                var answer = et_question_submit_answer.text.toString()
                // The text is not trimmed, so only a completely empty field is rejected.
                if (!TextUtils.isEmpty(answer)) {
                    mViewModel.submitAnswer(answer)
                } else {
                    ToastUtils.makeText(CommUtils.getContext(), "Please enter your answer")
                }
            }
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }
}
