/*
 * Gives the content view of the attached ViewHolder the rounded-line background when a view is
 * clicked.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import com.vagoapp.autobot.R;

class HighlightClickListener implements View.OnClickListener {

    private final ViewHolder holder;

    HighlightClickListener(ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.mContentTV.setBackgroundResource(R.drawable.shap_radius_bule_line);
    }
}
