/*
 * RecyclerView adapter over a caller-owned list of member profiles. Each bind sets the name and
 * avatar and installs a click handler that reports the holder's current position to the optional
 * listener.
 */
package com.calderio.imcomponent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.imcomponent.R;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

/**
 * 群成员宫格：头像和昵称（无昵称时显示帐号）
 */
public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    /**
     * The list is held by reference and never copied or changed here, so the caller updates it and
     * notifies the adapter.
     */
    private final List<TIMUserProfile> mDatas;
    /**
     * This listener is optional; clicks are dropped while it is null. Because it is read at click
     * time, it can be set before or after binding.
     */
    private OnItemClickListener mListener;

    public GroupDetailAdapter(Context context, List<TIMUserProfile> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TIMUserProfile profile = mDatas.get(position);
        holder.tvName.setText(CheckUtil.isEmpty(profile.getNickName()) ? profile.getIdentifier() : profile.getNickName());
        GlideImageEngine.get().imageLoad(holder.ivAvatar, profile.getFaceUrl(), R.drawable.im_default_head);
        // The handler reads getAdapterPosition at click time, so a holder reused for another row,
        // or whose item moved, reports the current index. A holder with NO_POSITION has no valid
        // item, so its click is dropped.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_member_avatar);
            tvName = itemView.findViewById(R.id.tv_member_name);
        }
    }
}
