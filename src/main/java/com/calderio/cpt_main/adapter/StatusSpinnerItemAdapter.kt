/*
 * Supplies spinner rows for a list of status strings, using one row layout for both the closed
 * spinner and its drop-down list. getView and getDropDownView both hand off to getCustomView,
 * which inflates a new row on every call and sets its text from mDatas by position.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.calderio.cpt_main.R

class StatusSpinnerItemAdapter(
    context:Context,
    datas:MutableList<String>) :
    ArrayAdapter<CharSequence> (
        context, R.layout.item_spinner_job_status, datas as MutableList<CharSequence>) {
    /**
     * The same list object given to ArrayAdapter, kept here with its String type for getCustomView
     * to read.
     */
    var mDatas: MutableList<String>? = datas

    fun getCustomView(position: Int, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_spinner_job_status, parent, false)
        val itemTv: TextView = view.findViewById(R.id.tv_item_job_status)
        itemTv.text = mDatas?.get(position)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }
}
