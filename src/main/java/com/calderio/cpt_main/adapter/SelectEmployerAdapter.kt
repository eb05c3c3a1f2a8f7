/*
 * Binds each employer to a row with a checkbox and name, keeping each item's isSelect flag in step
 * with the checkbox. Tapping the row root flips isSelect and the checkbox. Any later checkbox
 * change, whether from a direct tap or from that row tap, runs the checkbox listener, which writes
 * isSelect and reports the position to mListener. bindData has to clear the old checkbox listener
 * before setting the checked state, and attach the new one last.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.RecipientInfo

/**
 * Description：新建/修改Job，选择雇主NRIC/FIN列表适配器
 */
class SelectEmployerAdapter(context: Context, datas: List<RecipientInfo.Employer>): BaseRVAdapter<RecipientInfo.Employer>(context, datas, R.layout.item_select_employer) {

    // region 点击事件监听
    interface OnSelectEmployerClickListener {
        /**
         * Receives the position captured when the row was bound, after the item's isSelect has
         * already been updated.
         */
        fun onClickCheckBox(position: Int)
    }

    var mListener: OnSelectEmployerClickListener? = null

    fun setOnSelectEmployerClickListener(listener: OnSelectEmployerClickListener) {
        this.mListener = listener
    }
    // endregion

    override fun bindData(holder: BaseViewHolder?, bean: RecipientInfo.Employer?, position: Int) {
       // A recycled view still carries the previous row's listener, and removing it first stops
       // the setChecked below from writing into the old item and firing a false callback.
       holder?.getView<CheckBox>(R.id.check_box_select_employer)?.setOnCheckedChangeListener(null)
       holder?.setChecked(R.id.check_box_select_employer, bean?.isSelect!!)
            ?.setText(R.id.tv_item_select_employer_name, bean?.employer_name)

        holder?.setOnClickListener(R.id.rl_item_select_employer_root, object: View.OnClickListener {
            override fun onClick(view: View?) {
                if (bean!!.isSelect){
                    bean.isSelect = false
                    holder?.setChecked(R.id.check_box_select_employer, false)
                }else {
                    bean.isSelect = true
                    holder?.setChecked(R.id.check_box_select_employer, true)
                }

            }

        })

        val checkbox : CheckBox? = holder?.getView<CheckBox>(R.id.check_box_select_employer)
        checkbox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                bean?.isSelect = isChecked
                mListener?.onClickCheckBox(position)

            }

        })

    }

}
