/*
 * Drives WrapRVAdapter directly, without a RecyclerView, over a small inner adapter whose rows
 * come from a mutable string list and whose binds are recorded. One test checks item count, view
 * types and which positions reach the inner bind. The other listens on the wrapper and checks that
 * the inner adapter's notices come out shifted by the head count.
 */
package com.android.basiclib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WrapRVAdapter puts heads before and feet after the inner rows, which bind their own positions. */
@RunWith(RobolectricTestRunner.class)
public class WrapRVAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Mutable so a test can add or remove rows; the inner count reads it live, so getItemCount
     * changes without any notice.
     */
    private final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
    /**
     * Positions the inner adapter was asked to bind, in order.
     */
    private final List<Integer> bound = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(ctx)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // One fixed non-negative type for every inner row, so it cannot be mistaken for the
            // wrapper's negative head or foot types.
            return 7;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    @Test
    public void headsAndFeetShiftTheInnerPositions() {
        WrapRVAdapter wrap = new WrapRVAdapter(inner);
        View head1 = new View(ctx), head2 = new View(ctx), foot = new View(ctx);
        wrap.addHeadView(head1);
        wrap.addHeadView(head2);
        // Adding head1 again is ignored, leaving 2 heads, 3 rows and 1 foot: 6 items.
        wrap.addHeadView(head1);
        wrap.addFootView(foot);
        assertEquals(6, wrap.getItemCount());
        FrameLayout parent = new FrameLayout(ctx);
        assertSame(head1, wrap.onCreateViewHolder(parent, wrap.getItemViewType(0)).itemView);
        assertSame(head2, wrap.onCreateViewHolder(parent, wrap.getItemViewType(1)).itemView);
        assertSame(foot, wrap.onCreateViewHolder(parent, wrap.getItemViewType(5)).itemView);
        assertEquals(7, wrap.getItemViewType(2));
        // Creates and binds every position as a list would; position 3 is inner position 1, the
        // second row.
        for (int p = 0; p < 6; p++) {
            RecyclerView.ViewHolder h = wrap.onCreateViewHolder(parent, wrap.getItemViewType(p));
            wrap.onBindViewHolder(h, p);
            if (p == 3) assertEquals("b", ((TextView) h.itemView).getText().toString());
        }
        // Only the three inner positions reached the inner bind; the heads and the foot were
        // skipped.
        assertEquals(Arrays.asList(0, 1, 2), bound);

        rows.add("d");
        // Now there are 2 heads, 4 rows and no foot: still 6 items, and position 5 is the last
        // inner row, type 7.
        wrap.removeFootView(foot);
        assertEquals(6, wrap.getItemCount());
        assertEquals(7, wrap.getItemViewType(5));
    }

    @Test
    public void innerRangeChangesReachTheListAtTheHeadOffset() {
        WrapRVAdapter wrap = new WrapRVAdapter(inner);
        wrap.addHeadView(new View(ctx));
        List<String> seen = new ArrayList<>();
        wrap.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                seen.add("+" + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                seen.add("-" + start + "," + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                seen.add("~" + start + "," + count);
            }
        });
        rows.add("d");
        // With one head, the inner insert at 3, change at 0 and removal at 0 arrive at 4, 1 and 1.
        // notifyItemChanged reaches the payload overload that the wrapper overrides.
        inner.notifyItemInserted(3);
        inner.notifyItemChanged(0);
        rows.remove(0);
        inner.notifyItemRemoved(0);
        assertEquals(Arrays.asList("+4,1", "~1,1", "-1,1"), seen);
    }
}
