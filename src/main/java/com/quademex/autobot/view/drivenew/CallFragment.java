/*
 * Phone screen of the drive UI that lets the user pick a contact or type a number and call it.
 * onCreateView inflates the layout, binds the views, and then fills the contact list and the
 * keypad grid. The first press of the call button switches from the list to the keypad row, and
 * later presses dial the typed number. The book button switches back to the list, and delete trims
 * the last typed character.
 */
package com.quademex.autobot.view.drivenew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class CallFragment extends BaseFragment
{
	@Bind(R.id.iv_call)
	ImageView mCallIV;
	@Bind(R.id.iv_book)
	ImageView mBookIV;
	@Bind(R.id.iv_delete)
	ImageView mDeleteIV;
	@Bind(R.id.tv_input_phone)
	TextView mInputPhoneTV;
	@Bind(R.id.ll_phone_input)
	View mPhoneInputLL;
	@Bind(R.id.list_view)
	ListView mListView;
	@Bind(R.id.gridview)
	GridView mGridView;
	/**
	 * Holds every loaded contact, though the list view shows at most the first 15.
	 */
	List<ContactItem> contacts;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_drive_call, null);
		ButterKnife.bind(this, view);
		
		initContactList();

		initKeypad();
		
		return view;
	}
	
	void initContactList()
	{
		contacts = ContactLoader.loadContacts(getActivity());
		// The cap uses subList: 40 contacts show indices 0 to 14, and 8 contacts show all 8.
		mListView.setAdapter(new EasyAdapter(getContext(), ContactViewHolder.class, contacts.subList(0, contacts.size() > 15 ? 15 : contacts.size())));
		
		mListView.setOnItemClickListener(new CallContactClickListener(this));
	}
	
	void initKeypad()
	{
		// Twelve keys in grid order, 1 to 9 then *, 0, #; the click listener gets the same list,
		// so a grid position maps to its label.
		List<String> inputStrList = new ArrayList<String>();
		for (int i = 1; i < 10; i++)
		{
			inputStrList.add(i + "");
		}
		inputStrList.add("*");
		inputStrList.add("0");
		inputStrList.add("#");
		
		mGridView.setAdapter(new EasyAdapter(getContext(), KeyInputHolder.class, inputStrList));
		mGridView.setOnItemClickListener(new DialPadClickListener(this, inputStrList));
	}
	
	@OnClick(R.id.iv_call)
	void OnclickCall()
	{
		// While the keypad row is visible, an empty typed number makes the call button do nothing.
		if (mPhoneInputLL.getVisibility() == View.VISIBLE)
		{
			if (!TextUtils.isEmpty(mInputPhoneTV.getText()))
			{
				dial(mInputPhoneTV.getText().toString());
			}
		}
		else
		{
			mListView.setVisibility(View.GONE);
			mPhoneInputLL.setVisibility(View.VISIBLE);
		}
	}
	
	final void dial(String num)
	{
		// ACTION_CALL places the call directly rather than opening the dialer, which requires the
		// CALL_PHONE permission.
		Uri uri = Uri.parse("tel:" + num);
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        startActivity(it);
	} 
	
	@OnClick(R.id.iv_book)
	void OnclickBook()
	{
		mPhoneInputLL.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}
	
	@OnClick(R.id.iv_delete)
	void OnclickDelete()
	{
		String strInput = mInputPhoneTV.getText().toString();
		if (strInput.length() > 0)
		{
			// Drops one character, so "1234" becomes "123"; empty input is left unchanged.
			mInputPhoneTV.setText(strInput.substring(0, strInput.length() -  1));
		}
	}
}
