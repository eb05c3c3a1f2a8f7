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
    /** The context and the rows, under the names the subclasses read them by. */
    protected Context c;
    protected List<T> b;
    protected int mLayoutId;

    public BaseRVAdapter(Context context, List<T> datas, @LayoutRes int layoutId) {
        c = context;
        b = datas;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(c).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, b.get(position), position);
    }

    @Override
    public int getItemCount() {
        return b == null ? 0 : b.size();
    }

    public abstract void bindData(BaseViewHolder holder, T item, int position);
}
