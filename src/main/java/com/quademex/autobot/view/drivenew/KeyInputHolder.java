/*
 * EasyAdapter holder for one key in an input grid. The annotations let the library inflate
 * gridview_item_input_key and bind tv_num, and onSetValues copies the item string into it. A null
 * item leaves whatever text the view already showed.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.gridview_item_input_key)
public class KeyInputHolder extends ItemViewHolder<String> {

	@ViewId(R.id.tv_num)
	TextView numText;

	public KeyInputHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void onSetValues(String str, PositionInfo holder) {
		if (str != null) {
			numText.setText(str);
		}
	}
}
