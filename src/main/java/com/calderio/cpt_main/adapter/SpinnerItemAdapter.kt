/*
 * A spinner adapter over a list of strings that draws both the selected item and the dropdown rows
 * with the item_spinner layout.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.calderio.cpt_main.R

class SpinnerItemAdapter(context: Context, datas: List<String>) : ArrayAdapter<CharSequence>(context, R.layout.item_spinner, datas) {
    var mDatas: List<String>? = null

    init {
        this.mDatas = datas
    }

    /**
     * Inflates a new view on every call, ignoring convertView, and takes the text from mDatas; a
     * position past the end of the list throws.
     */
    fun getCustomView(position: Int, parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false)
        val itemTv: TextView = v.findViewById(R.id.text_view_item)
        itemTv.text = mDatas?.get(position)
        return v
    }

    /**
     * The dropdown rows use the same view as the closed spinner.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }


}
