/*
 * Shows a grid of 21 radio categories, each a title paired with an icon, and opens
 * SubCategoryActivity for the tapped cell. initData fills the title and icon arrays and builds a
 * SimpleAdapter from buildAdapterData, which must happen before the grid gets its adapter in
 * onCreateView; onItemClick then turns the cell position into a category_id extra.
 */
package com.quademex.autobot.view.radio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.vagoapp.autobot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private SimpleAdapter gridAdapter;

	private String[] titles;
	private int[] icons;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_radio, container,
				false);

		initData();

		gridView = (GridView) view.findViewById(R.id.gv_musicType);

		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(this);

		return view;
	}

	/**
	 * titles, icons and the position cases in onItemClick are parallel: entry i of each belongs to
	 * the same cell, so adding or reordering a category means changing all three together.
	 */
	private void initData() {
		titles = new String[] { "娱乐综艺", "历史人文", "心理情感", "有声小说", "相声小品", "笑话段子",
				"鬼故事", "商业财经", "百家讲坛", "亲子教育", "英语听力", "广播剧", "公开课", "新闻时讯",
				"两性生活", "评书", "佛经禅理", "健康养生", "探索发现", "生活百科", "IT科技" };
		icons = new int[] { R.drawable.radioicon0, R.drawable.radioicon1,
				R.drawable.radioicon2, R.drawable.radioicon3,
				R.drawable.radioicon4, R.drawable.radioicon5,
				R.drawable.radioicon6, R.drawable.radioicon7,
				R.drawable.radioicon8, R.drawable.radioicon9,
				R.drawable.radioicon10, R.drawable.radioicon11,
				R.drawable.radioicon12, R.drawable.radioicon13,
				R.drawable.radioicon14, R.drawable.radioicon15,
				R.drawable.radioicon16, R.drawable.radioicon17,
				R.drawable.radioicon18, R.drawable.radioicon19,
				R.drawable.radioicon20 };

		// The key arrays bind map key "title" to tv_typeText and "icon" to ig_musicType;
		// SimpleAdapter treats an Integer bound to an ImageView as an image resource id.
		gridAdapter = new SimpleAdapter(getActivity(), buildAdapterData(),
				R.layout.item_category_musictype, new String[] { "title", "icon" },
				new int[] { R.id.tv_typeText, R.id.ig_musicType });
	}

	/**
	 * One map per title, in title order, so list position equals grid cell position; the loop runs
	 * over titles.length and reads icons[i], so icons must be at least as long as titles.
	 */
	private List<Map<String, Object>> buildAdapterData() {
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", titles[i]);
			map.put("icon", icons[i]);

			dataList.add(map);
		}

		return dataList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), SubCategoryActivity.class);

		// Positions 0 to 20 each send a fixed category_id, e.g. the first cell sends 268; a
		// position outside that range starts the activity with no category_id extra.
		switch (position) {
		case 0: {
			intent.putExtra("category_id", 268);
			break;
		}
		case 1: {
			intent.putExtra("category_id", 352);
			break;
		}
		case 2: {
			intent.putExtra("category_id", 359);
			break;
		}
		case 3: {
			intent.putExtra("category_id", 323);
			break;
		}
		case 4: {
			intent.putExtra("category_id", 276);
			break;
		}
		case 5: {
			intent.putExtra("category_id", 424);
			break;
		}
		case 6: {
			intent.putExtra("category_id", 380);
			break;
		}
		case 7: {
			intent.putExtra("category_id", 393);
			break;
		}
		case 8: {
			intent.putExtra("category_id", 285);
			break;
		}
		case 9: {
			intent.putExtra("category_id", 337);
			break;
		}
		case 10: {
			intent.putExtra("category_id", 297);
			break;
		}
		case 11: {
			intent.putExtra("category_id", 435);
			break;
		}
		case 12: {
			intent.putExtra("category_id", 307);
			break;
		}
		case 13: {
			intent.putExtra("category_id", 368);
			break;
		}
		case 14: {
			intent.putExtra("category_id", 408);
			break;
		}
		case 15: {
			intent.putExtra("category_id", 399);
			break;
		}
		case 16: {
			intent.putExtra("category_id", 388);
			break;
		}
		case 17: {
			intent.putExtra("category_id", 315);
			break;
		}
		case 18: {
			intent.putExtra("category_id", 442);
			break;
		}
		case 19: {
			intent.putExtra("category_id", 346);
			break;
		}
		case 20: {
			intent.putExtra("category_id", 374);
			break;
		}
		}
		startActivity(intent);
	}

}
