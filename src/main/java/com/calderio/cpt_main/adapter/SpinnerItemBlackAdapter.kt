/*
 * A spinner adapter over a list of strings that draws both the selected item and the dropdown rows
 * with the item_spinner_black layout.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.calderio.cpt_main.R

/**
 * The item_spinner layout passed to the superclass is not used for display, because getView and
 * getDropDownView both go through getCustomView.
 */
class SpinnerItemBlackAdapter(context: Context, datas: List<String>) : ArrayAdapter<CharSequence>(context, R.layout.item_spinner, datas) {
    var mDatas: List<String>? = null

    init {
        this.mDatas = datas
    }

    /**
     * Builds a fresh view on every call without reusing convertView, and takes its text from
     * mDatas by position.
     */
    fun getCustomView(position: Int, parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.item_spinner_black, parent, false)
        val itemTv: TextView = v.findViewById(R.id.text_view_item)
        itemTv.text = mDatas?.get(position)
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }


}
