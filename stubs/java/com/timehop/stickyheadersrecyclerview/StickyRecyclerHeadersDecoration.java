// Stand-in for sticky-headers-recyclerview 0.4.3
// com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration, for a vertical list: each
// group's header is drawn above its first row (space is left for it) and the current group's header
// stays pinned at the top, pushed up by the next one.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only a top-to-bottom list is laid out here: orientation and reverse layout are never read,
 * unlike the library's decoration, which asks the layout manager for both and places headers
 * beside rows in a horizontal list or below them in a reversed one.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /** Drops the cached header views, so they are created and bound again on the next draw. */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }

    private long headerId(int position) {
        return position < 0 || position >= mAdapter.getItemCount() ? -1 : mAdapter.getHeaderId(position);
    }

    private boolean hasNewHeader(int position) {
        long id = headerId(position);
        return id >= 0 && (position == 0 || headerId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = headerId(position);
        View header = mHeaderViews.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mHeaderViews.put(id, header);
        }
        int width = Math.max(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
        if (header.getWidth() != width || header.isLayoutRequested()) {
            int widthSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0, header.getLayoutParams().width);
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, header.getLayoutParams().height);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, hasNewHeader(position) ? getHeader(parent, position).getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean first = i == 0;
            if (position == RecyclerView.NO_POSITION || !(first && headerId(position) >= 0 || hasNewHeader(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int height = header.getHeight();
            int top = (int) child.getY() - height;
            if (first) {
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = i + 1; j < count; j++) { // the next group's header pushes this one up
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && headerId(nextPosition) != headerId(position)
                            && hasNewHeader(nextPosition)) {
                        int nextTop = (int) next.getY() - getHeader(parent, nextPosition).getHeight();
                        top = Math.min(top, nextTop - height);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
