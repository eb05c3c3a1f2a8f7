/*
 * Shows header views, then the wrapped adapter's rows, then footer views, as one list. A position
 * below the head count is a head, the next block is shifted down by that count for the inner
 * adapter, and the rest are feet. getItemViewType turns a head or foot index into a negative view
 * type, and onCreateViewHolder turns it back into a holder around that same view. An observer on
 * the inner adapter re-sends its changes at the shifted positions.
 */
package com.android.basiclib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header and footer views. The inner adapter binds its own positions, without
 * the header offset. Adding a view that is already there does nothing.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WrapRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Head types count down from here by head index, so index 1 gives -10001. Foot types count
    // down from TYPE_FOOT, and onCreateViewHolder tells the two apart by these bases.
    private static final int TYPE_HEAD = -10000;
    private static final int TYPE_FOOT = -20000;
    private final RecyclerView.Adapter mInner;
    private final List<View> mHeads = new ArrayList<>();
    private final List<View> mFoots = new ArrayList<>();

    public WrapRVAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        // Range notices are moved down by the head count as it stands when the notice arrives.
        // With 2 heads, an insert at inner position 3 is sent on as an insert at 5.
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(mHeads.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(mHeads.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(mHeads.size() + positionStart, itemCount);
            }

            // A move is sent as a full refresh rather than mapped to shifted positions.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeadView(View view) {
        if (view != null && !mHeads.contains(view)) {
            mHeads.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        if (view != null && !mFoots.contains(view)) {
            mFoots.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFootView(View view) {
        if (mFoots.remove(view)) notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Take 2 heads, 3 inner rows and 1 foot. Position 1 gives TYPE_HEAD - 1, position 3 asks
        // the inner adapter about its position 1, and position 5 is inner 3, foot index 0, so
        // TYPE_FOOT.
        if (position < mHeads.size()) return TYPE_HEAD - position;
        int inner = position - mHeads.size();
        if (inner < mInner.getItemCount()) return mInner.getItemViewType(inner);
        return TYPE_FOOT - (inner - mInner.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEAD && viewType > TYPE_FOOT) return new FixedHolder(mHeads.get(TYPE_HEAD - viewType));
        if (viewType <= TYPE_FOOT) return new FixedHolder(mFoots.get(TYPE_FOOT - viewType));
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inner = position - mHeads.size();
        // Head and foot holders have nothing to bind, and the range check keeps other positions
        // away from the inner adapter.
        if (!(holder instanceof FixedHolder) && inner >= 0 && inner < mInner.getItemCount()) {
            mInner.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public int getItemCount() {
        return mHeads.size() + mInner.getItemCount() + mFoots.size();
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // A view can have only one parent, so it is detached from any earlier parent before
            // being handed out again; adding it while still attached would throw.
            if (itemView.getParent() instanceof ViewGroup) ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
    }
}
