/*
 * Shows one question passed in through intent extras and lets the user submit a typed answer
 * through the view model. startInstant packs the question id and text into the intent, and
 * handleIntent copies them into the view model before initUi puts mQuestionStr on screen. Submit
 * taps are throttled, an empty answer shows a toast instead of a call, and a true value on
 * mSubmitLiveData shows a success toast and closes the screen.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.SubmitQuestionViewModel
import com.calderio.cs_cptserver.font_text_view.TextViewLight
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SubmitQuestionActivity : BaseActivity<SubmitQuestionViewModel>() {

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Both extras are asserted non-null, so starting this screen without qa_id or qa_question
        // throws here; startInstant sets both.
        mViewModel.mQAId = intent?.getStringExtra("qa_id")!!
        mViewModel.mQuestionStr = intent?.getStringExtra("qa_question")!!
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_submit_question
    }

    override fun initUi() {
        findViewById<TextViewLight>(R.id.tv_submit_question_question).text = mViewModel.mQuestionStr
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView
            .clicks(findViewById(R.id.tv_item_submit_question_submit))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    val content = findViewById<EditText>(R.id.et_submit_question_answer).text.toString()
                    // Only a zero-length answer is rejected; an answer of spaces alone is still
                    // submitted.
                    if (!TextUtils.isEmpty(content)) {
                        mViewModel.submitAnswer(content)
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), "Please enter your answer")
                    }
                }
            })
    }

    override fun initObserver() {
        mViewModel.mSubmitLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Only true closes the screen; false leaves it open with no message, and a null
                // value throws on the assertion.
                if (t!!) {
                    ToastUtils.makeText(CommUtils.getContext(), "Success")
                    finish()
                }
            }
        })
    }

    /**
     * 静态方法，用于启动Activity
     */
    companion object {
        fun startInstant(qaId: String, qaQuestion: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, SubmitQuestionActivity::class.java)
            intent.putExtra("qa_id", qaId)
            intent.putExtra("qa_question", qaQuestion)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the launch works whatever kind of context CommUtils
            // returns.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
