/*
 * Collects a name and an optional cover picture for a new trip built from the dates passed in,
 * then posts the trip. onCreate wires the add button and the image tap to listeners;
 * onActivityResult resolves a picked image's URI to a file path, shows a preview and keeps the
 * path in coverPath; submitTrip reads the user, the vehicle and each day's stored track to
 * assemble the request.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * build a new trip
 */
public class MakeTravelActivity extends Activity {

	private ImageView updateImage;
	private TextView addButton;
	private TextView updateFaceText;
	private boolean addFromActivity = false;
	EditText nameEdit;
	ArrayList<String> dates;
	ImageView loadingImage;
	LinearLayout loadingLayout;
	AppContext appContext;
	/**
	 * Empty means no cover chosen; submitTrip attaches a file only when this is non-empty.
	 */
	String coverPath = "";
	private TrackDatabase vehicleDao;
	private Vehicles vehicle;
	/**
	 * Set only when logged in, and then to the car id from the user info; otherwise it stays 0.
	 */
	int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_travel);
		loadingImage = (ImageView)findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
		appContext = (AppContext) getApplication();
		appContext.loadUserInfo();
		if (appContext.isLoggedIn()) {
			userId = appContext.loadUserInfo().getCarid();
		}
		dates = getIntent().getStringArrayListExtra("dates");
		addFromActivity = getIntent().getBooleanExtra("AddFromActivity", false);
		addButton = (TextView)findViewById(R.id.tv_bbs_add);
		nameEdit = (EditText)findViewById(R.id.make_name);
		updateImage = (ImageView)findViewById(R.id.img_update);
		updateFaceText = (TextView)findViewById(R.id.update_face);
		addButton.setOnClickListener(new MakeTravelClickListener(this));
		updateImage.setOnClickListener(new PhotoClickListener(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is handled; only a successful result carrying a URI is read.
		if(resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA};  
			// The DATA column holds the file path; the finally block closes the cursor even on the
			// early returns.
			Cursor cursor = this.getContentResolver().query(uri,proj,null,null,null);  
			if (cursor == null) {
				return;
			}
			String path;
			try {
				int column_index = cursor.getColumnIndex(proj[0]);
				// An empty cursor or a missing column leaves the preview and coverPath unchanged.
				if (!cursor.moveToFirst() || column_index < 0) {
					return;
				}
				path = cursor.getString(column_index); 
			} finally {
				cursor.close(); 
			}
			updateFaceText.setVisibility(View.GONE);
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);

			DisplayMetrics dm = new DisplayMetrics();    
			getWindowManager().getDefaultDisplay().getMetrics(dm);  
			// Both sizes come from the screen width: on a 1080-pixel-wide screen the preview is
			// 980 by 780 pixels.
			int displayWidth = dm.widthPixels-100;
			int displayHeight = dm.widthPixels-300;
			opts.inJustDecodeBounds = false;
			updateImage.getLayoutParams().height=displayHeight;
			updateImage.getLayoutParams().width=displayWidth;
			updateImage.setAdjustViewBounds(true);
			updateImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The bitmap is decoded through BitmapUtils.decodeFileScaled with the preview size,
			// and only then is coverPath replaced.
			Bitmap bitmap = BitmapUtils.decodeFileScaled(path, displayWidth,displayHeight);
			updateImage.setImageBitmap(bitmap);
			coverPath = path;
		}
	}
	/**
	 * submit user's bulid trip data
	 */
	final void submitTrip(){
		// Needs a loaded user, at least one date and a stored vehicle for the car id; without a
		// vehicle, getName throws.
		UserInfo user = appContext.loadUserInfo();
		String userid = user.getUid();
		int carid =user.getCarid();
		String title = nameEdit.getText()+"";
		String startdate = dates.get(0);
		vehicleDao = new TrackDatabase(appContext);
		vehicle =vehicleDao.getVehicleByCarId(carid);
		String cars = vehicle.getName();
		// Only the first space-separated word of the vehicle name is sent as cars, so a name
		// "Alpha Beta" becomes "Alpha".
		String[] temp = cars.split(" ");
		if(temp.length>0)
			cars = temp[0];
		// The trip id hashes user id, car id and the current time to the second, so two trips from
		// one user and car within a second get the same id.
		String trip_id = CommonUtils2.md5(userid+carid+CommonUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd  HH:mm:ss"));
		String coverpath = "";
		if(coverPath!=null&&!"".equals(coverPath)){
			coverpath = coverPath;
		}
		StringBuilder carTracks = new StringBuilder();
		float distance = 0;
		// Each date appends "trackId/date|" and adds that stored track's distance; removing the
		// trailing bar afterwards gives "id1/d1|id2/d2".
		for(int i = 0;i<dates.size();i++){
			String track_id = CommonUtils2.md5(userid+carid+dates.get(i));
			carTracks.append(track_id +"/"+dates.get(i)+"|");
			distance +=vehicleDao.getTrackByTrackId(track_id).getDistance();
		}
		// whole kilometres, still sent as a float value
		float totalDistance = (int) distance;
		if(carTracks.length()>0)
			carTracks.deleteCharAt(carTracks.length()-1);
		System.out.println(carTracks+"---9---"+totalDistance);
		String tracks = carTracks+"";
		String desc = "";
		String publish = "NO";
		int days = dates.size();
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("title", title);
		params.put("startdate", startdate);
		params.put("cars",cars); 
		params.put("car_id", carid+"");
		params.put("trip_id", trip_id);
		// If the cover file can't be opened, the exception is only printed and the trip is still
		// posted without it.
		if(!"".equals(coverPath)){
			File file=new File(coverPath);
			try {
				params.put("coverimg", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The truncated sum is sent as text, so 12.7 km becomes "12.0".
		params.put("distance", totalDistance+"");
		params.put("tracks", tracks);
		params.put("desc",desc);
		params.put("publish",publish); 
		params.put("days", days+"");
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		// The loading view is shown first; the handler receives this activity to react to the
		// reply.
		HttpUtil.post( "http://203.0.113.10:8889/autobot/trips.cfc?method=addTrip", params, new MakeTravelResponseHandler(this));
	}
}
