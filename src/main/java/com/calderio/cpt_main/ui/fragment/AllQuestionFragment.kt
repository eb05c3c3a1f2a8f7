/*
 * Shows a searchable, paged list of questions in a lazily loaded fragment; the rows live in the
 * view model's mDatas and are drawn by AllQuestionAdapter. Searching, clearing the search box and
 * pull-to-refresh all reach the refresh listener, which resets to page 1 and calls getQAList.
 * Scrolling to the bottom advances mCurPage and calls loadQAList. Results come back through two
 * LiveData streams. mQAListLiveData replaces the rows and switches between the list and the empty
 * layout. mLoadQAListLiveData appends rows or marks the end of paging. The search text reaches the
 * view model only through the text watcher, which sets mSearchStr.
 */
package com.calderio.cpt_main.ui.fragment

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BasicLazzyLoadingFragment
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.AllQuestionAdapter
import com.calderio.cpt_main.bean.QAListBean
import com.calderio.cpt_main.mvvm.vm.AllQuestionViewModel
import com.calderio.cpt_main.ui.activity.QuestionDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.concurrent.TimeUnit

class AllQuestionFragment : BasicLazzyLoadingFragment<AllQuestionViewModel>() {
    var mAdapter: AllQuestionAdapter? = null;
    var mRefreshLayout: SmartRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null;
    var mSearchIv: ImageView? = null
    var mDeleteIv: ImageView? = null
    var mSearchEt: EditText? = null
    override fun getLayoutId(): Int = R.layout.fragment_all_question

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    /**
     * Views must be looked up before initListener runs, because it dereferences mSearchIv and
     * mDeleteIv with !!.
     */
    override fun initView(view: View?) {
        mRecyclerView = view?.findViewById(R.id.recycler_view_all_question)
        mRefreshLayout = view?.findViewById(R.id.refresh_layout_all_question)
        mSearchIv = view?.findViewById(R.id.iv_title_search)
        mDeleteIv = view?.findViewById(R.id.iv_search_delete)
        mSearchEt = view?.findViewById(R.id.et_search_content)
        mRecyclerView?.layoutManager = LinearLayoutManager(mActivity)
        // The adapter is given the view model's mDatas, and the observers below only change that
        // list in place. That is why the item click handler can use the adapter position as an
        // index into mDatas.
        mAdapter = AllQuestionAdapter(mActivity, mViewModel.mDatas)
        mRecyclerView?.adapter = mAdapter
        initListener()
    }

    /**
     * Scrolls back to the top and starts the refresh animation, which fires the refresh listener
     * and so reloads page 1 with the current mSearchStr.
     */
    private fun doSearch(){
        mRecyclerView?.scrollToPosition(0)
        mRefreshLayout?.autoRefresh()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(mSearchIv!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Any? ->
                KeyboardUtils.hideSoftkeyboard(mActivity)
                // This is a plain emptiness check, while the Enter key path trims first: a query
                // made only of spaces passes this button but is rejected on Enter.
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search_content).text)) ToastUtils.makeText(
                    CommUtils.getContext(),
                    CommUtils.getString(R.string.please_input_search_content)
                )
                else {
                    doSearch()
                }
            }

        RxView.clicks(mDeleteIv!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                // Clearing the text also runs the text watcher, which sets mSearchStr to empty
                // before doSearch reloads the unfiltered list.
                requireView().findViewById<EditText>(R.id.et_search_content).setText("")
                requireView().findViewById<ImageView>(R.id.iv_search_delete).visibility=View.GONE
                doSearch()
            }

        mSearchEt?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftkeyboard(mActivity)
                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_search_content).text.toString().trim())) {
                        ToastUtils.makeText(
                            CommUtils.getContext(),
                            CommUtils.getString(R.string.please_input_search_content)
                        )
                    } else {
                        // isSearching stays true until mQAListLiveData delivers, so the several
                        // key events that one Enter press produces start at most one search.
                        if (!mViewModel.isSearching) {
                            mViewModel.isSearching = true
                            doSearch()
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false
            }
        })

        mSearchEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == 0) {
                    requireView().findViewById<ImageView>(R.id.iv_search_delete).visibility = View.GONE
                    mViewModel.mSearchStr = ""
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_search_delete).visibility = View.VISIBLE
                    // The text is stored trimmed, so surrounding spaces never reach the query.
                    mViewModel.mSearchStr = s?.toString()?.trim()!!
                }
            }
        })

        // Load more stays off until a first page with rows has arrived; the list observer turns it
        // on.
        mRefreshLayout?.setEnableLoadMore(false)

        mRefreshLayout?.setOnRefreshListener{
            // Turned off again on each refresh, so a bottom scroll cannot request the next page of
            // a list that is being replaced.
            mRefreshLayout?.setEnableLoadMore(false)
            mViewModel.mCurPage = 1
            mViewModel.getQAList()
        }

        mRefreshLayout?.setOnLoadMoreListener{
            // Example: after page 1 has loaded, mCurPage becomes 2 before loadQAList runs.
            mViewModel.mCurPage=mViewModel.mCurPage+1
            mViewModel.loadQAList()
        }

        mAdapter?.setOnQuestionClickListener(object:AllQuestionAdapter.OnClickQuestionListener{
            override fun onClickItem(position: Int) {
                val qaBean: QAListBean = mViewModel.mDatas.get(position)
                QuestionDetailActivity.startInstant(qaBean.id)
            }
        })



    }

    override fun observeActionLiveData() {
        super.observeActionLiveData()
        mViewModel.mQAListLiveData.observe(this, Observer{
            // Reset on any result, including an empty or null one, so Enter can start the next
            // search.
            mViewModel.isSearching=false
            mRefreshLayout?.finishRefresh()

            showContentView()
            requireView().findViewById<LinearLayout>(R.id.ll_all_question_seach).visibility = View.VISIBLE

            // Null and an empty list both lead to the empty layout, and load more stays off as the
            // refresh listener left it.
            if(it != null && it.size > 0){
                mRefreshLayout?.setEnableLoadMore(true)
                mRecyclerView?.visibility = View.VISIBLE
                requireView().findViewById<EmptyLayout>(R.id.empty_layout).errorType = 4
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            }else{
                mRecyclerView?.visibility = View.GONE
                requireView().findViewById<EmptyLayout>(R.id.empty_layout).visibility = View.VISIBLE
                requireView().findViewById<EmptyLayout>(R.id.empty_layout).errorType = 3
            }
        })

        mViewModel.mLoadQAListLiveData.observe(this, Observer{
            mRefreshLayout?.finishLoadMore()
            // An empty or null page ends paging, and the rows already shown stay.
            if(it != null && it.size > 0){
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            }else{
                mRefreshLayout?.finishLoadMoreWithNoMoreData()
            }
        })
    }

    override fun initData() {
        super.initData()
        // First load of page 1, which shows either the list or the empty layout through
        // mQAListLiveData.
        mViewModel.getQAList()
    }


}
