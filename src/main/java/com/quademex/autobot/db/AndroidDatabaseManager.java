/*
 * Builds a table browser in code: a row of Previous and Next buttons above a table that scrolls
 * both ways. onCreate runs SELECT * on the named table and puts the column names in a header row
 * and in BrowseState.columnValues. It then shows the first page and hands the shared cursor to the
 * row and page listeners, which also reach it through BrowseState.
 */
package com.quademex.autobot.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Debug browser of one AUTOBOT.db table (extra "table", default landbook), a page of
 * BrowseState.pageSize rows at a time. A tap on a row shows its values.
 */
public class AndroidDatabaseManager extends Activity {
	TableLayout tableLayout;
	private AutobotDatabase database;
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new AutobotDatabase(this);
		String table = getIntent().getStringExtra("table");
		if (table == null) {
			table = "landbook";
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(this);
		Button previous = new Button(this);
		previous.setText("Previous");
		Button next = new Button(this);
		next.setText("Next");
		buttons.addView(previous);
		buttons.addView(next);
		root.addView(buttons);
		tableLayout = new TableLayout(this);
		HorizontalScrollView horizontal = new HorizontalScrollView(this);
		horizontal.addView(tableLayout);
		ScrollView vertical = new ScrollView(this);
		vertical.addView(horizontal);
		root.addView(vertical);
		setContentView(root);

		// The first cursor holds the rows. When it is null, the second carries a status message in
		// its first column, which is shown in place of the table.
		ArrayList<Cursor> result = database.rawQuery("SELECT * FROM " + table);
		cursor = result.get(0);
		if (cursor == null) {
			TextView message = new TextView(this);
			Cursor status = result.get(1);
			status.moveToFirst();
			message.setText(table + ": " + status.getString(0));
			tableLayout.addView(message);
			return;
		}

		TableRow header = new TableRow(this);
		BrowseState.columnValues = new ArrayList<String>();
		for (String column : cursor.getColumnNames()) {
			header.addView(cell(column));
			BrowseState.columnValues.add(column);
		}
		tableLayout.addView(header);

		BrowseState.cursor = cursor;
		BrowseState.currentPage = 1;
		// Pages round up: 45 rows at a page size of 20 give (45 + 19) / 20 = 3 pages; an empty
		// table gives 0.
		BrowseState.pageCount = (cursor.getCount() + BrowseState.pageSize - 1) / BrowseState.pageSize;
		cursor.moveToFirst();
		// With an empty table getCount is 0, so only the header is shown.
		for (int i = 0; i < BrowseState.pageSize && i < cursor.getCount(); i++) {
			TableRow row = new TableRow(this);
			for (int x = 0; x < cursor.getColumnCount(); x++) {
				row.addView(cell(cursor.getString(x)));
			}
			row.setOnClickListener(new RowClickListener(this, cursor, row));
			tableLayout.addView(row);
			// Stopping on the last row keeps the cursor on a valid row. After a page that reaches
			// the end it sits on the last row, otherwise on the first row of the next page.
			if (!cursor.isLast()) {
				cursor.moveToNext();
			}
		}
		previous.setOnClickListener(new PreviousPageListener(this, cursor));
		next.setOnClickListener(new NextPageListener(this, cursor));
	}

	private LinearLayout cell(String text) {
		LinearLayout layout = new LinearLayout(this);
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setPadding(8, 4, 8, 4);
		layout.addView(textView);
		return layout;
	}

	/**
	 * Shows the clicked row (BrowseState.rowValues) column by column.
	 */
	void showRowDialog(int index) {
		StringBuilder text = new StringBuilder();
		// Starts at the given column index, so index 0 lists every column; each column name is
		// paired with the row value at the same position.
		for (int i = index; i < BrowseState.rowValues.size(); i++) {
			text.append(BrowseState.columnValues.get(i)).append(": ")
					.append(BrowseState.rowValues.get(i)).append('\n');
		}
		new AlertDialog.Builder(this).setTitle("Row").setMessage(text.toString())
				.setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		database.close();
		super.onDestroy();
	}
}
