// Stand-in for Jess Anderson's TwoWayGridView library (com.jess.ui, not served here): the adapter-backed view and its item click listener.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Built on HorizontalScrollView rather than a plain ViewGroup as in the library, so it scrolls
 * sideways only.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    OnItemClickListener mOnItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public abstract void setAdapter(T adapter);

    public abstract T getAdapter();

    /** Scrolls so that the item at position is the first one shown. */
    public abstract void setSelection(int position);
}
