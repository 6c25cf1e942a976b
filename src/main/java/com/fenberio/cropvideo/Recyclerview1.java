/*
 * A RecyclerView that swaps visibility with an optional empty view: when the adapter has no items,
 * the empty view shows and the list is GONE, otherwise the reverse. setAdapter registers an
 * observer on the new adapter and runs its check once right away.
 */
package com.fenberio.cropvideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class Recyclerview1 extends RecyclerView {

    private RecyclerView.AdapterDataObserver emptyViewObserver = new EmptyViewObserver();
    private View emptyView;

    public Recyclerview1(Context context) {
        this(context, null);
    }

    public Recyclerview1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Recyclerview1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {

        super.setAdapter(adapter);

        if (adapter != null) {

            adapter.registerAdapterDataObserver(emptyViewObserver);
        }

        // Runs the check for the adapter just set, since no change notification arrives until the
        // data changes.
        emptyViewObserver.onChanged();
    }

    public void setEmptyView(final View emptyView) {

        this.emptyView = emptyView;
    }

    class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Only this full-change callback is overridden, so notifyDataSetChanged updates the views
         * while item-range notifications do not.
         */
        @Override
        public void onChanged() {

            RecyclerView.Adapter adapter = getAdapter();

            // Without an empty view, nothing changes. setEmptyView does not run the check itself,
            // so an empty view set after setAdapter waits for the next data change.
            if (adapter != null && emptyView != null) {

                if (adapter.getItemCount() == 0) {

                    emptyView.setVisibility(View.VISIBLE);
                    Recyclerview1.this.setVisibility(View.GONE);
                } else {

                    emptyView.setVisibility(View.GONE);
                    Recyclerview1.this.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
