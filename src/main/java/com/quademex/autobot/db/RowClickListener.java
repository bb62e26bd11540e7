/*
 * Collects the text shown in a clicked table row into BrowseState.rowValues and opens the row
 * dialog.
 */
package com.quademex.autobot.db;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

class RowClickListener implements View.OnClickListener {
	private final Cursor cursor;
	private final TableRow row;
	final AndroidDatabaseManager databaseManager;

	RowClickListener(AndroidDatabaseManager androiddatabasemanager,
			Cursor cursor1, TableRow tablerow) {
		databaseManager = androiddatabasemanager;
		cursor = cursor1;
		row = tablerow;
	}

	@Override
	public void onClick(View view) {
		ArrayList<String> arraylist = new ArrayList<String>();
		// Values are read from the row's TextViews rather than the cursor, whose position belongs
		// to paging; the cursor's column count sets how many cells are read.
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			LinearLayout linearlayout = (LinearLayout) row.getChildAt(i);
			TextView textview = (TextView) linearlayout.getChildAt(0);
			arraylist.add(textview.getText().toString());
		}

		BrowseState.rowValues = arraylist;
		databaseManager.showRowDialog(0);
	}
}
