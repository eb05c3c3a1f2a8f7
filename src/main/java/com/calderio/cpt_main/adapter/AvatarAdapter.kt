/*
 * Shows a horizontal-style list of staff avatars from a list the caller passes in, loading each
 * member_avatar with Glide. A cover image is shown over entries whose isArtarReadyDelete flag is
 * set. A tap on an avatar reports the bound position to the listener registered through
 * setOnAvatarClickListener. The adapter keeps a reference to the caller's list, so changes to that
 * list appear only after the usual RecyclerView notify call.
 */
package com.calderio.cpt_main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.view.CircleImageView
import com.bumptech.glide.Glide
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.StaffListDataBean

class AvatarAdapter(private val mDatas: ArrayList<StaffListDataBean>) : RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {
    private var mListener: OnAvatarClickListener? = null

    interface OnAvatarClickListener {
        fun onAvatarClick(position: Int)
    }

    inner class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_avatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_avatar_cover: CircleImageView = itemView.findViewById(R.id.iv_avatar_cover)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun setOnAvatarClickListener(listener: OnAvatarClickListener) {
        this.mListener = listener
    }

    override fun onBindViewHolder(avatarViewHolder: AvatarViewHolder, position: Int) {
        Glide.with(CommUtils.getContext())
            .load(mDatas[position].member_avatar)
            .into(avatarViewHolder.iv_avatar)
        // Visibility is set both ways on every bind, so a recycled holder never keeps the cover
        // from an earlier item.
        if (mDatas[position].isArtarReadyDelete) {
            avatarViewHolder.iv_avatar_cover.visibility = View.VISIBLE
        } else {
            avatarViewHolder.iv_avatar_cover.visibility = View.GONE
        }

        // mListener is checked when the avatar is tapped, so a listener set after binding still
        // receives clicks.
        avatarViewHolder.iv_avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mListener != null) {
                    mListener!!.onAvatarClick(position)
                }
            }
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AvatarViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_avatar, viewGroup, false)
        return AvatarViewHolder(view)
    }
}
