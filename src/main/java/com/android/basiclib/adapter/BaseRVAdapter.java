/*
 * Supplies a RecyclerView with one row layout per item: onCreateViewHolder inflates mLayoutId into
 * a BaseViewHolder, and onBindViewHolder passes that holder, the item at the position and the
 * position itself to the subclass's bindData.
 */
package com.android.basiclib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Single-layout adapter over a list the caller owns; subclasses fill each row in bindData. */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    /**
     * The caller's list itself, not a copy, so after changing it the caller must call a notify
     * method for the rows to be rebound.
     */
    protected List<T> mDatas;
    protected int mLayoutId;

    public BaseRVAdapter(Context context, List<T> datas, @LayoutRes int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void bindData(BaseViewHolder holder, T item, int position);
}
