// Stand-in for Jess Anderson's TwoWayGridView library (com.jess.ui, not served here): a one-row grid of the adapter's views that scrolls sideways.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Items are laid out in a single row that scrolls sideways. Grid attributes such as column count
 * and scroll direction are not read, unlike the library, which can scroll either way.
 */
public class TwoWayGridView extends TwoWayAbsListView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private int mPendingSelection = -1;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** Builds one child per adapter item, reusing the children already there as convert views. */
    private void fillRow() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Every item gets a live child at once, with no recycling of off-screen views as in the
        // library, so a large adapter builds all its views.
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            View v = mAdapter.getView(i, old, mRow);
            if (v != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                // Each item is as tall as the grid's one row; it keeps its own width.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                mRow.addView(v, i, new LinearLayout.LayoutParams(
                        lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(TwoWayGridView.this, view, position, mAdapter.getItemId(position));
                    }
                }
            });
        }
        while (mRow.getChildCount() > count) {
            mRow.removeViewAt(mRow.getChildCount() - 1);
        }
        if (mPendingSelection >= 0) {
            setSelection(mPendingSelection);
        }
        reportScroll();
    }

    @Override
    public void setSelection(final int position) {
        if (position < 0 || position >= mRow.getChildCount() || mRow.getChildAt(position).getWidth() == 0 && !isLaidOut()) {
            mPendingSelection = position;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mPendingSelection == position && position >= 0 && position < mRow.getChildCount()) {
                        mPendingSelection = -1;
                        scrollTo(mRow.getChildAt(position).getLeft(), 0);
                    }
                }
            });
            return;
        }
        mPendingSelection = -1;
        scrollTo(mRow.getChildAt(position).getLeft(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingSelection >= 0 && mPendingSelection < mRow.getChildCount()) {
            int p = mPendingSelection;
            mPendingSelection = -1;
            scrollTo(mRow.getChildAt(p).getLeft(), 0);
        }
        reportScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A drag and its release are reported, but the fling after a release is not reported as a
        // separate state.
        if (action == MotionEvent.ACTION_MOVE && mScrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollState(int state) {
        mScrollState = state;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(this, state);
        }
    }

    /** Tells the scroll listener which items are (at least partly) on screen. */
    @Override
    void reportScroll() {
        if (mOnScrollListener == null || mRow == null) {
            return;
        }
        int total = mRow.getChildCount();
        int first = total;
        int visible = 0;
        int left = getScrollX();
        int right = left + getWidth();
        // the first child reaching past the left edge, then the children from there that start
        // before the right edge (a child not laid out yet counts as on screen)
        for (int i = 0; i < total; i++) {
            View c = mRow.getChildAt(i);
            if (first == total && c.getRight() > left) {
                first = i;
            }
            if (first < total && c.getLeft() < right) {
                visible++;
            }
        }
        if (first == total) {
            first = 0;
        }
        if (getWidth() == 0) {
            first = 0;
            visible = 0;
        }
        mOnScrollListener.onScroll(this, Math.min(first, total), visible, total);
    }
}
