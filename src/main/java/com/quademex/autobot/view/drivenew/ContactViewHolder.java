/*
 * The annotations tell EasyAdapter which layout to inflate for a row and which views to bind to
 * the fields. onSetValues then copies a ContactItem's name and number into those views for each
 * row shown.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * One contact row of the call page.
 */
@LayoutId(R.layout.item_drive_contact)
public class ContactViewHolder extends ItemViewHolder<ContactItem> {

	@ViewId(R.id.tv_contact_name)
	TextView nameText;
	@ViewId(R.id.tv_contact_number)
	TextView numberText;

	public ContactViewHolder(View view) {
		super(view);
	}

	@Override
	public void onSetValues(ContactItem item, PositionInfo positionInfo) {
		nameText.setText(item.name);
		numberText.setText(item.number);
	}
}
