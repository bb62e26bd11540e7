/*
 * One query of the phone-number table, so a contact with several numbers appears once per number,
 * in display-name order.
 */
package com.quademex.autobot.view.drivenew;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone numbers of the contacts provider, sorted by name.
 */
class ContactLoader {
	static List<ContactItem> loadContacts(Activity activity) {
		List<ContactItem> contacts = new ArrayList<ContactItem>();
		Cursor cursor = activity.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// The provider may return no cursor; the list is then returned empty.
		if (cursor != null) {
			// The cursor is closed even if reading a row throws.
			try {
				while (cursor.moveToNext()) {
					// Columns 0 and 1 follow the projection: name first, then number.
					contacts.add(new ContactItem(cursor.getString(0), cursor.getString(1)));
				}
			} finally {
				cursor.close();
			}
		}
		return contacts;
	}
}
