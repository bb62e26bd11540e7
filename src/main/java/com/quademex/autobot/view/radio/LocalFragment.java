/*
 * Lists the files found in the radio directory through LocalFileNameFilter, showing either the
 * list or an empty-state text. Each onCreateView rescans the directory into a fresh radioList,
 * hands it to LocalListAdapter and installs LocalItemClickListener with this fragment; the service
 * reference comes from CategoryActivity's static field.
 */
package com.quademex.autobot.view.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.model.Radio;
import com.quademex.autobot.service.MusicRadioService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFragment extends Fragment{
	private View rootView;
	private File[] localFiles;
	List<Radio> radioList;
	LocalListAdapter listAdapter;
	private ListView listView;
	private TextView emptyText;
	MusicRadioService musicService;
	boolean loaded = false;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_musiclist_radio, container, false);
		ButterKnife.bind(this, rootView);
		radioList = new ArrayList<Radio>();
		loadLocalFiles();
		setupList();
		// Null if CategoryActivity's service has not connected yet; it is read only once per view
		// creation.
		musicService = CategoryActivity.getMusicService();
		listView.setOnItemClickListener(new LocalItemClickListener(this));
		
		return rootView;
	}
	
	private void loadLocalFiles() {
		File file = new File(AppPaths.RADIO_DIR);
		// The directory is created when missing; listFiles yields null on failure, which becomes
		// an empty array so the loop and the empty-state branch still work.
		if (!file.exists()) {
			file.mkdir();
		}
		localFiles = file.listFiles(new LocalFileNameFilter(this));
		if (localFiles == null) {
			localFiles = new File[0];
		}

		for (int i = 0; i < localFiles.length; i++) {
			Radio bean = new Radio();
			bean.title = localFiles[i].getName();
			bean.local_path = localFiles[i].getPath();
			radioList.add(bean);
		}
	}
	
	private void setupList() {
		listView = (ListView) rootView.findViewById(R.id.lv_musiclist);
		emptyText = (TextView) rootView.findViewById(R.id.tv_haveDatas);
		listAdapter = new LocalListAdapter(getActivity(), radioList);
		listView.setAdapter(listAdapter);
		// loadLocalFiles must run first, since visibility depends on radioList's size.
		if(radioList.size() == 0){
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
	}
	
}
