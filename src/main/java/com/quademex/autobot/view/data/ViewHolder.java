/*
 * Item holder for a list adapter that uses the item_barchart_gv layout. It shows each string value
 * in its text view and attaches a HighlightClickListener, given this holder, to the item view. The
 * text field is bound in the constructor, so it is ready before any value is set.
 */
package com.quademex.autobot.view.data;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;

@LayoutId(R.layout.item_barchart_gv)
public class ViewHolder extends ItemViewHolder<String> {
    @Bind(R.id.tv)
    TextView mContentTV;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onSetValues(String data, PositionInfo info) {
        mContentTV.setText(data);
    }

    @Override
    public void onSetListeners() {
        super.onSetListeners();
        // The listener is attached after the base class sets up its own listeners.
        getView().setOnClickListener(new HighlightClickListener(this));
    }
}
