/*
 * Lists offline map cities and provinces, lets the user queue downloads and deletions, and shows
 * download progress per row. onCreate starts and binds OfflineMapService; once connected,
 * setupList takes the service's map manager and its shared queue of pending names and builds one
 * OfflineMapItem per row. Taps call startDownload, which starts at most one download at a time and
 * queues the rest. The manager's reports reach onDownload through the service, where selectItem
 * finds the named row and the queue head starts when a download ends.
 */
package com.quademex.autobot.offlinemap;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.vagoapp.autobot.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import uk.co.ribot.easyadapter.EasyRecyclerAdapter;

public class OfflineMapActivity extends Activity implements SearchView.OnQueryTextListener, OfflineMapDownloadListener {

	@Bind(R.id.recycler_view)
	RecyclerView mListView;

	@Bind(R.id.search_view)
	SearchView mSearchView;

	/**
	 * True while the map manager has a download in progress; startDownload starts a download
	 * directly only when this is false.
	 */
	boolean isDownloading = false;
	/**
	 * Name from the latest progress report, used to find the row again after the rows are rebuilt.
	 */
	String currentCityName;

	OfflineMapManager mapManager;
	OfflineMapService mapService;
	/**
	 * Row of the download in progress; null until selectItem finds one, and again after the list
	 * is rebuilt.
	 */
	OfflineMapItem currentItem;
	List<OfflineMapItem> cityItems;
	/**
	 * This is the service's own list object, so queued names outlive this activity; names are
	 * taken from index 0, oldest first.
	 */
	List<String> downloadingList;

	ItemActionListener itemListener = new ItemActionHandler(this);

	ServiceConnection serviceConnection = new OfflineServiceConnection(this);

	/**
	 * Needs mapService to be set, so it runs from the service connection or later; each call
	 * replaces all row items and the adapter.
	 */
	void setupList() {
		downloadingList = mapService.getDownloadingList();
		mapManager = mapService.getMapManager();
		buildItems();
		System.out.println("mDownloadingList " + downloadingList.size());
		mListView.setLayoutManager(new LinearLayoutManager(this));
		// The item listener goes to the adapter, and the row holders read it back from there with
		// getListener.
		mListView.setAdapter(new EasyRecyclerAdapter<>(this, CityListViewHolder.class, cityItems, itemListener));
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		System.out.println("oncreate");
		setContentView(R.layout.activity_offline_map);
		ButterKnife.bind(this);
		mSearchView.setOnQueryTextListener(this);

		Intent startService = new Intent(this, OfflineMapService.class);
		// Starting the service as well as binding it keeps it running after onDestroy unbinds, so
		// queued downloads can go on.
		startService(startService);

		bindService(startService, serviceConnection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		System.out.println("-------------- on destroy");
	}

	/**
	 * Rows come from three passes: matching provinces first, then every city sorted by pinyin,
	 * then a pass that marks queued names as waiting.
	 */
	void buildItems() {
		cityItems = new ArrayList<>();
		List<OfflineMapCity> cities = mapManager.getOfflineMapCityList();
		List<OfflineMapProvince> provinces = mapManager.getOfflineMapProvinceList();

		List<OfflineMapCity> downloaded = mapManager.getDownloadOfflineMapCityList();
		List<OfflineMapProvince> downloadedProvinces = mapManager.getDownloadOfflineMapProvinceList();

		Collections.sort(cities, new CityPinyinComparator(this));

		for (OfflineMapProvince op : provinces) {
			// Only provinces whose name starts with this fixed prefix get a row of their own;
			// other provinces appear only through their cities.
			if (op.getProvinceName().startsWith("全国概要")) {
				OfflineMapItem item = new OfflineMapItem();
				item.province = op;
				if (containsProvince(op.getProvinceName(), downloadedProvinces)) {
					item.isDownloaded = true;
				}
				cityItems.add(item);
			}
		}

		OfflineMapCity previousCity = null;
		for (OfflineMapCity city : cities) {
			OfflineMapItem item = new OfflineMapItem();
			item.city = city;
			if (containsCity(city.getCity(), downloaded)) {
				item.isDownloaded = true;

			}
			// A header letter is set on the first city and whenever the first pinyin letter
			// changes; for "anshan", "anyang" and "baoding" the titles are "A", none and "B".
			if (previousCity == null) {
				item.title = city.getPinyin().substring(0, 1).toUpperCase();
			} else {
				if (!previousCity.getPinyin().substring(0, 1)
						.equalsIgnoreCase(city.getPinyin().substring(0, 1))) {
					item.title = city.getPinyin().substring(0, 1).toUpperCase();
				}
			}
			cityItems.add(item);
			previousCity = city;
		}

		// Matching is case-insensitive against both city and province names, and costs rows times
		// queued names.
		for (OfflineMapItem item : cityItems) {
			for (String s : downloadingList) {
				if (item.city != null) {
					if (item.city.getCity().equalsIgnoreCase(s)) {
						item.isWaiting = true;
					}
				}
				if (item.province != null) {
					if (item.province.getProvinceName().equalsIgnoreCase(s)) {
						item.isWaiting = true;
					}
				}
			}
		}

	}

	/**
	 * Linear case-insensitive name search; an empty list gives false.
	 */
	boolean containsCity(String name, List<OfflineMapCity> src) {
		for (OfflineMapCity city : src) {
			if (city.getCity().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	boolean containsProvince(String name, List<OfflineMapProvince> src) {
		for (OfflineMapProvince province : src) {
			if (province.getProvinceName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The name joins the queue and the row shows as waiting. Only when nothing is downloading is
	 * the queue head removed and this item's download started, after which selectItem moves the
	 * row to downloading.
	 */
	void startDownload(OfflineMapItem item) {
		if (item.city != null) {
			System.out.println("add new task " + item.city.getCity());
			downloadingList.add(item.city.getCity());
			item.isWaiting = true;
			try {
				if (!isDownloading) {
					isDownloading = true;
					downloadingList.remove(0);
					mapManager.downloadByCityName(item.city.getCity());
					selectItem(item.city.getCity());
				}
			} catch (AMapException e) {
				e.printStackTrace();
				isDownloading = false;
				item.isWaiting = false;
			}
		} else if (item.province != null) {
			System.out.println("add new task " + item.province.getProvinceName());
			downloadingList.add(item.province.getProvinceName());
			item.isWaiting = true;
			try {
				if (!isDownloading) {
					isDownloading = true;
					downloadingList.remove(0);
					mapManager.downloadByProvinceName(item.province.getProvinceName());
					selectItem(item.province.getProvinceName());
				}
			} catch (AMapException e) {
				e.printStackTrace();
				isDownloading = false;
				item.isWaiting = false;
			}
		}
	}

	/**
	 * Progress reports can arrive after the rows were rebuilt, so this marks a download as running
	 * and, if no row is current, looks the row up by the name from the latest report.
	 */
	void restoreDownloadingState() {
		isDownloading = true;
		if (currentItem == null) {
			System.out.println("---------------initDownloadingInfo");
			selectItem(currentCityName);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String arg0) {
		// i counts rows up to and including the first city whose name starts with the query, so it
		// is one past that row's index: a match at index 3 scrolls to 4. With no match, i equals
		// the row count.
		Iterator<OfflineMapItem> iterator = cityItems.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			i++;
			OfflineMapItem item = iterator.next();
			if (item.city != null) {
				if (item.city.getCity().startsWith(arg0)) {
					break;
				}
			}
		}

		// i stays 0 only for an empty list, so nothing scrolls then.
		if (i > 0) {
			mListView.scrollToPosition(i);
		}
		// Returning false leaves the search view's default handling in place.
		return false;
	}

	@Override
	public void onCheckUpdate(boolean arg0, String arg1) {

	}

	@Override
	public void onDownload(int status, int completed, String downloadName) {
		System.out.println(status + " : " + completed + " : " + downloadName);
		// Stored before the switch so restoreDownloadingState can find the row for this report.
		currentCityName = downloadName;
		switch (status) {
		// Statuses -1, 101 and 102 show a network error toast, using the service as context, and
		// then go on as a finished download does, with the row left not downloaded.
		case -1:
		case 101:
		case 102:
			Toast.makeText(mapService, "网络异常", Toast.LENGTH_SHORT).show();
		case 4:
			// finished: start the next queued task, if any
			restoreDownloadingState();
			// Only status 4 marks the row downloaded; the error statuses that fall through leave
			// it not downloaded.
			currentItem.isDownloaded = status == 4;
			currentItem.isDownloading = false;
			System.out.println(downloadingList.size());
			boolean started = false;
			// Each queued name is tried as a city, then as a province. A name both calls refuse is
			// dropped, and the loop goes on to the next one.
			while (!started && downloadingList.size() > 0) {
				String city = downloadingList.remove(0);
				selectItem(city);
				try {
					mapManager.downloadByCityName(city);
					started = true;
				} catch (AMapException e) {
					e.printStackTrace();
					try {
						mapManager.downloadByProvinceName(city);
						started = true;
					} catch (AMapException e1) {
						e1.printStackTrace();
						currentItem.isDownloading = false;
					}
				}
			}
			// The flag is cleared only when the queue ran out without a download starting.
			if (!started) {
				isDownloading = false;
			}
			mListView.getAdapter().notifyDataSetChanged();
			break;
		// Status 0 stores the reported progress as the downloading percentage shown in the row.
		case 0:
			restoreDownloadingState();
			currentItem.isDownloading = true;
			currentItem.progress = completed;
			mListView.getAdapter().notifyDataSetChanged();
			break;
		// Status 1 switches the row from downloading to unzipping and shows the same progress
		// field under that label.
		case 1:
			restoreDownloadingState();
			currentItem.isDownloading = false;
			currentItem.isUnzipping = true;
			currentItem.progress = completed;
			mListView.getAdapter().notifyDataSetChanged();
			break;
		case 6:
			restoreDownloadingState();
			currentItem.isDownloading = true;
			mListView.getAdapter().notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the first row whose city or province name matches, ignoring case, and moves it from
	 * waiting to downloading; with no match, currentItem stays as it was.
	 */
	void selectItem(String city) {
		for (OfflineMapItem item : cityItems) {
			if (item.city != null) {
				if (item.city.getCity().equalsIgnoreCase(city)) {
					currentItem = item;
					currentItem.isWaiting = false;
					currentItem.isDownloading = true;
					break;
				}
			}
			if (item.province != null) {
				if (item.province.getProvinceName().equalsIgnoreCase(city)) {
					currentItem = item;
					currentItem.isWaiting = false;
					currentItem.isDownloading = true;
					break;
				}
			}
		}
	}

	@Override
	public void onRemove(boolean arg0, String arg1, String arg2) {

	}

}
