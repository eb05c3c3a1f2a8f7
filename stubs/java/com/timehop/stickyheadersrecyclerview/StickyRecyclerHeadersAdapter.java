// Stand-in for sticky-headers-recyclerview 0.4.3
// com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter (the served jar is built on
// android.support): rows with the same header id form one group under one header; a negative id
// means no header.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
