/*
 * Moves a paged table view forward one page on click, refilling its rows from a shared cursor. The
 * page number lives in BrowseState. The cursor position carries over between clicks: each fill
 * leaves the cursor on the row after the last one written, so the next click resumes there without
 * seeking.
 */
package com.quademex.autobot.db;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

class NextPageListener implements android.view.View.OnClickListener {
    private final Cursor cursor;

    final AndroidDatabaseManager databaseManager;

    NextPageListener(AndroidDatabaseManager androiddatabasemanager, Cursor cursor1) {
        this.databaseManager = androiddatabasemanager;

        cursor = cursor1;
    }

    @Override
    public void onClick(View view) {
        // A currentPage equal to pageCount means the last page is shown, so the counter only grows
        // while it is below pageCount.
        if (BrowseState.currentPage >= BrowseState.pageCount) {
            Toast.makeText(this.databaseManager.getApplicationContext(), "This is the last page", Toast.LENGTH_LONG).show();
        }
        else {
            BrowseState.currentPage = 1 + BrowseState.currentPage;
            boolean moved = true;
            // Child 0 is skipped, so data rows start at index 1; each cell must be a LinearLayout
            // whose first child is a TextView.
            for (int j = 1; j < this.databaseManager.tableLayout.getChildCount(); j++) {
                TableRow tablerow = (TableRow) this.databaseManager.tableLayout.getChildAt(j);
                if (moved) {
                    tablerow.setVisibility(View.VISIBLE);
                    for (int x = 0; x < tablerow.getChildCount(); x++) {
                        LinearLayout linearlayout = (LinearLayout) tablerow.getChildAt(x);
                        TextView textview = (TextView) linearlayout.getChildAt(0);
                        textview.setText((new StringBuilder()).append(cursor.getString(x)).toString());
                    }
                    // Once the final cursor row is written, moved turns false and every later
                    // table row is hidden, so a short last page shows only its own rows.
                    if (cursor.isLast()) {
                        moved = false;
                    }
                    else {
                        moved = true;
                    }

                    if (!cursor.isLast()) {
                        cursor.moveToNext();
                    }
                } else {
                    tablerow.setVisibility(View.GONE);
                }
            }
        }
    }
}
