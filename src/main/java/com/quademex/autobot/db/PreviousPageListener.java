/*
 * Steps a paged table back one page. It seeks the shared cursor to the first row of the earlier
 * page, then refills the table rows the same way the forward listener does, hiding rows past the
 * cursor's last row.
 */
package com.quademex.autobot.db;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

class PreviousPageListener implements View.OnClickListener {
	private final Cursor cursor;
	final AndroidDatabaseManager databaseManager;

	PreviousPageListener(AndroidDatabaseManager androiddatabasemanager,
			Cursor cursor1) {
		databaseManager = androiddatabasemanager;
		cursor = cursor1;
	}

	@Override
	public void onClick(View view) {
		// This is computed before the decrement, with ten rows per page: on page 3, i is 10, the
		// zero-based first row of page 2.
		int i = 10 * (-2 + BrowseState.currentPage);
		if (BrowseState.currentPage == 1)
			Toast.makeText(databaseManager.getApplicationContext(),
					"This is the first page", Toast.LENGTH_LONG).show();
		else {
			BrowseState.currentPage = -1 + BrowseState.currentPage;
			cursor.moveToPosition(i);
			boolean moved = true;
			// Index 0 of the table is not refilled; after the fill the cursor rests on the row
			// after the last one written unless it reached the end.
			for (int j = 1; j < databaseManager.tableLayout.getChildCount(); j++) {
				TableRow tablerow = (TableRow) databaseManager.tableLayout.getChildAt(j);
				if (moved) {
					tablerow.setVisibility(View.VISIBLE);
					for (int x = 0; x < tablerow.getChildCount(); x++) {
						LinearLayout linearlayout = (LinearLayout) tablerow
								.getChildAt(x);
						TextView textview = (TextView) linearlayout
								.getChildAt(0);
						textview.setText((new StringBuilder()).append(
								cursor.getString(x)).toString());
					}

					if (cursor.isLast())
						moved = false;
					else
						moved = true;
					if (!cursor.isLast())
						cursor.moveToNext();
				} else {
					tablerow.setVisibility(View.GONE);
				}
			}

			BrowseState.pageSize = i;
			Log.d("index =", (new StringBuilder()).append(BrowseState.pageSize)
					.toString());
		}
	}
}
