/*
 * Binds a mixed list of timeline items, segments and photos, to list rows. Both constructors and
 * updateItems run fillDurations first. It removes a stay that directly follows another stay, then
 * rewrites each stay's time span and duration from its neighbours. getView picks a layout by the
 * type from getItemViewType, fills a ViewHolder, and starts an asynchronous address lookup for
 * rows whose title is blank or a placeholder. In edit mode the text views get click listeners,
 * which open an editing screen through this adapter's context and editable flag.
 */
package com.quademex.autobot.adapter;

import com.loopj.android.http.RequestParams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

public class TimelineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int viewMode;
	/**
	 * Every element must be a TimeLine, since fillDurations casts each one. Segment and MediaImage
	 * elements are rendered; any other element gets a row with nothing bound.
	 */
	private ArrayList<?> items;

	public Activity activity;
	/**
	 * Always true in the shown code, so local photos go through ImageLoader rather than
	 * BitmapUtils.
	 */
	private boolean useImageLoader = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by all photo loads: one drawable is shown while loading, on failure and for empty
	 * URIs, with memory and disk caching, RGB_565 bitmaps and a 100 ms fade-in.
	 */
	DisplayImageOptions displayOptions;

	/**
	 * getView turns this on the first time a segment row is inflated for a user type of magic or
	 * phone, and nothing turns it off. It switches the average column from fuel to computed speed.
	 */
	private boolean magicMode = false;

	AutobotDatabase segmentDao;
	TrackDatabase placeDao;

	/**
	 * The click listeners read this and cast it to Activity, so in edit mode it must be an
	 * Activity.
	 */
	Context context;
	/**
	 * Fixed at construction; it gates listener setup in getView and the action in each listener's
	 * onClick.
	 */
	boolean editable = false;
	/**
	 * When true, photo rows skip image, caption and time binding; only the background and line
	 * color are updated.
	 */
	public boolean skipMediaLoad;

	private static final String TAG = TimelineAdapter.class.getSimpleName();

	public TimelineAdapter(Context context, ArrayList<?> items, int displayMode, ListView listview, Bitmap logoBitmap, Activity activity) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.viewMode = displayMode;
		this.items = items;
		this.activity = activity;
		// Runs on the caller's own list, so removed stays and rewritten times show up there too.
		fillDurations(this.items);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loding_photo1200)
				.showImageOnFail(R.drawable.loding_photo1200)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.loding_photo1200)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		
		segmentDao = new AutobotDatabase(context);
		placeDao = new TrackDatabase(context);

	}

	public TimelineAdapter(Context context, ArrayList<?> items, int displayMode, ListView listview, Bitmap logoBitmap, Activity activity, boolean isEdidt) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.viewMode = displayMode;
		this.items = items;
		this.activity = activity;
		fillDurations(this.items);

		// The only difference from the other constructor is that edit mode comes from the last
		// argument.
		editable = isEdidt;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loding_photo1200)
				.showImageOnFail(R.drawable.loding_photo1200)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.loding_photo1200)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		
		segmentDao = new AutobotDatabase(context);
		placeDao = new TrackDatabase(context);

		
	}

	// Drops adjacent stays and gives each stay the time span and duration between its neighbours
	private void fillDurations(ArrayList<?> items) {
		// Collects every segment in order, stays and moves alike, so each stay can look at the
		// segment before and after it.
		ArrayList<Segment> stays = new ArrayList<Segment>();
		for (int j = 0; j < items.size(); j++) {
			TimeLine item = (TimeLine) items.get(j);
			if (item instanceof Segment) {
				// A single segment whose time is not 17 characters ends the whole pass: no stay
				// gets a span, though removals already made remain.
				if (((Segment) item).getTime().length() != 17) {
					return;
				}

				if (((Segment) item).getType() != 4) {
					stays.add((Segment) item);
				} else {
					// A stay right after another stay in segment order is removed from items, even
					// if photos lie between them. j-- keeps the loop from skipping the element
					// that shifts into slot j.
					if (stays.size() > 0 && stays.get(stays.size() - 1).getType() == 4) {
						//has 2 STAY adjacent, remove
						items.remove(j);
						j--;
					} else {
						stays.add((Segment) item);
					}
				}
			}
		}

		for (int i = 0; i < stays.size(); i++) {
			Segment currentTimeLine = stays.get(i);
			if (currentTimeLine.getType() == 4) {
				// The span starts at the previous segment's end (characters 9 onward), or at
				// midnight for the first segment. It ends at the next segment's start (first 8
				// characters), or at 24:00 for the last one.
				String duration = "";
				if (i - 1 >= 0) {
					Segment preTimeLine = stays.get(i - 1);
					duration += preTimeLine.getTime().substring(9) + "～";
				} else {
					duration += "上午 00:00～";
				}

				if (i + 1 < stays.size()) {
					Segment nextTimeLine = stays.get(i + 1);
					duration += nextTimeLine.getTime().substring(0, 8);
				} else {
					duration += "下午 24:00";
				}
				// Only a 17-character span is stored, with HH at offsets 3 and 12 and mm at 6 and
				// 15. For example, 上午 08:30～下午 13:15 gives (13-8)*3600 + (15-30)*60 = 17100
				// seconds; the prefixes play no part.
				if (duration.length() == 17) {
					currentTimeLine.setTime(duration);
					long hours = (Integer.parseInt(duration.substring(12, 14)) - Integer.parseInt(duration.substring(3, 5))) * 3600;
					long minutes = (Integer.parseInt(duration.substring(15)) - Integer.parseInt(duration.substring(6, 8))) * 60;
					currentTimeLine.setTotalTime((long) (hours + minutes));
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A segment reports its own type as the view type and a photo reports 5. A failure while
		// reading the type falls back to 0.
		int type = super.getItemViewType(position);
		if (items.get(position) instanceof Segment) {
			try {
				type = ((Segment) items.get(position)).getType();
			} catch (Exception e) {
				e.printStackTrace();
				type = 0;
			}
		} else if (items.get(position) instanceof MediaImage) {
			type = 5;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every view type below this count, so segment types must stay under 100.
		return 100;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	/**
	 * A null list is ignored. Otherwise a shallow copy is stored and processed, so the caller's
	 * list keeps its length while the shared Segment objects still get their times rewritten.
	 */
	public void updateItems(ArrayList<?> items) {
		if (items != null) {
			this.items = (ArrayList<?>) items.clone();
			fillDurations(this.items);
			notifyDataSetChanged();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view without a tag is treated as new. Rows are inflated by type: type 5 gets the photo
		// layout and every other type the segment layout.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			if (5 == getItemViewType(position)) {
				convertView = inflater.inflate(R.layout.timeline_item_media, null);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.imagethumb);
				holder.descText = (TextView) convertView.findViewById(R.id.imagedesc);
				holder.iconLine = convertView.findViewById(R.id.icon_line);
				holder.timeText = (TextView) convertView.findViewById(R.id.imagetime);
				Log.e("time", "6");
			} else {
				convertView = inflater.inflate(R.layout.timeline_item, null);
				// For magic or phone users, the average column is relabelled as average speed in
				// km/h.
				String refRepairer = CommonUtils2.getUserType(context);
				if ("magic".equals(refRepairer) || "phone".equals(refRepairer)) {
					TextView avgNameView = (TextView) convertView.findViewById(R.id.avge_speed_km);
					avgNameView.setText(context.getString(R.string.avgspeed));

					TextView avgUnitView = (TextView) convertView.findViewById(R.id.tv_unit);
					avgUnitView.setText("km/h");

					magicMode = true;
				}

				holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.timeLine_item_llheader);
				holder.addressTitle = (TextView) convertView.findViewById(R.id.title_Adress);
				holder.durationText = (TextView) convertView.findViewById(R.id.duration_time);
				holder.timeText = (TextView) convertView.findViewById(R.id.timeLine_item_Adress);
				holder.startImage = (ImageView) convertView.findViewById(R.id.start_image);
				holder.iconLine = convertView.findViewById(R.id.icon_line);
				holder.avgSpeedText = (TextView) convertView.findViewById(R.id.avge_speed);
				holder.carDurationText = (TextView) convertView.findViewById(R.id.duration_time_car);
				holder.timelineText = (TextView) convertView.findViewById(R.id.timeline_text);
				holder.driveTimelineText = (TextView) convertView.findViewById(R.id.drive_timeline_text);
				holder.hardbrakesText = (TextView) convertView.findViewById(R.id.timeline_time_hardbrakes);
				holder.overSpeedText = (TextView) convertView.findViewById(R.id.timeline_time_overSpeed);
				holder.durationText = (TextView) convertView.findViewById(R.id.duration_time);
				holder.overSpeedUnit = (TextView) convertView.findViewById(R.id.timeline_time_overSpeed_unit);
				holder.hardAccelText = (TextView) convertView.findViewById(R.id.timeline_time_hanrdAccel);
				holder.durationUnit = (TextView) convertView.findViewById(R.id.duration_time_unit);
				holder.kmUnit = (TextView) convertView.findViewById(R.id.tv_timeline_item_km);
				holder.carIdView = convertView.findViewById(R.id.timeLine_item_carId);
				holder.minText = (TextView) convertView.findViewById(R.id.timeline_time_min);
				holder.pointText = (TextView) convertView.findViewById(R.id.title_point);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled photo row drops its old bitmap before the new one loads.
			if (holder.thumbView != null) {
				holder.thumbView.setImageBitmap(null);
			}
		}

		if (items.get(position) instanceof Segment) {
			Segment segment = ((Segment) items.get(position));
			if (holder.addressTitle != null) {
				holder.addressTitle.setText(context.getResources().getString(R.string.stay_place));
			}
			// A stay with an empty title at the first or last position is labelled as the start or
			// end point, and its car id view is hidden.
			if (position == 0 && "".equals(segment.getTilte()) && 4 == segment.getType()) {
				holder.addressTitle.setText(context.getResources().getString(R.string.startpoint_text));
				holder.carIdView.setVisibility(View.GONE);
			} else if (position == this.getCount() - 1 && "".equals(segment.getTilte()) && 4 == segment.getType()) {
				holder.addressTitle.setText(context.getResources().getString(R.string.endpoint_text));
				holder.carIdView.setVisibility(View.GONE);
			} else {
				if (holder.addressTitle != null) {
					holder.addressTitle.setText(segment.getTilte());
				}
			}
			if (segment.getType() != 4) {
				// Distances above 1000 are divided by 1000 and shown in km, so 2345 shows as 2.3
				// km; smaller values show as they are with m.
				if (segment.getTotalDistance() > 1000) {
					holder.kmUnit.setText("km");
					holder.pointText.setText(String.format("%.1f", segment.getTotalDistance() / 1000));
				} else {
					holder.kmUnit.setText("m");
					holder.pointText.setText(String.format("%.1f", segment.getTotalDistance()));
				}
			}
			if (holder.durationText != null) {
				// The total time goes through its decimal string into Integer.valueOf, so a value
				// outside the int range throws.
				holder.durationText.setText(CommonUtils2.formatDuration(Integer.valueOf(String.valueOf(segment.getTotalTime())).intValue()));

				holder.minText.setText(CommonUtils2.getDurationUnit(context, (int) segment.getTotalTime()));
				// Shows the span without its prefixes, so 上午 08:30～下午 13:15 becomes 08:30～13:15.
				holder.timeText.setText(segment.getTime().replaceAll("下午 ", "").replaceAll("上午 ", ""));

				holder.hardbrakesText.setText(segment.getHardbrakes() + "");
			}

			// The over-speed value is a numeric string parsed as an int; if it is null or empty, 0
			// is shown.
			if ((segment.getSpeedestime() != null) && (!"".equals(segment.getSpeedestime()))) {
				holder.overSpeedText.setText(CommonUtils2.formatDuration(Integer.valueOf(segment.getSpeedestime()).intValue()));
				holder.overSpeedUnit.setText(CommonUtils2.getDurationUnit(context, Integer.valueOf(segment.getSpeedestime()).intValue()));
			} else {
				holder.overSpeedText.setText("0");
			}
			holder.hardAccelText.setText(segment.getHardaccles() + "");
			// Stays hide the average column. Other rows show either computed speed or average
			// fuel, along with the compact duration.
			if (4 == getItemViewType(position)) {
				holder.avgSpeedText.setVisibility(View.GONE);
			} else {
				if (magicMode) {
					// Speed is distance times 3.6 divided by total time, so 5000 over 600 gives
					// 30.0. A time of zero shows 0 instead of dividing.
					if (0 != segment.getTotalTime()) {
						holder.avgSpeedText.setText(String.format("%.1f", segment.getTotalDistance() * 3.6 / segment.getTotalTime()));
					} else {
						holder.avgSpeedText.setText("0");
					}
				} else {
					holder.avgSpeedText.setText(String.format("%.1f", segment.getAvgfuel()));
				}
				holder.carDurationText.setText(CommonUtils2.formatDurationShort(context, Integer.valueOf(String.valueOf(segment.getTotalTime())).intValue()));
				holder.durationUnit.setText(CommonUtils2.getDurationUnit(context, (int) segment.getTotalTime()));
			}
			setLineColor(holder, segment.getType());

			// Both description views are cleared and hidden first, so a recycled row does not
			// carry the previous item's text.
			holder.timelineText.setText("");
			holder.timelineText.setVisibility(View.GONE);
			holder.driveTimelineText.setText("");
			holder.driveTimelineText.setVisibility(View.GONE);

			// In edit mode the stay description view gets a DescClickListener and the move
			// description view a PlaceClickListener, each bound to this row's segment.
			if (editable) {
				holder.timelineText.setOnClickListener(new DescClickListener(this, segment));
				holder.driveTimelineText.setOnClickListener(new PlaceClickListener(this, segment));
			}

			// A non-stay row shows a non-empty description in the move text; a stay shows it in
			// the stay text, where whitespace alone counts as empty. Either way the row wraps its
			// content, and layout params are created if the view has none yet.
			if (segment.getType() != 4) {
				android.widget.AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams) convertView.getLayoutParams();
				convertView.setBackgroundResource(R.color.text_timeline);
				if ((segment.getDesc() != null) && !"".equals(segment.getDesc().toString())) {
					holder.driveTimelineText.setText(segment.getDesc());
					holder.driveTimelineText.setVisibility(View.VISIBLE);
					if (params == null) {
						convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					} else {
						params.height = AbsListView.LayoutParams.WRAP_CONTENT;
					}
				} else {
					holder.driveTimelineText.setText("");
					holder.driveTimelineText.setVisibility(View.GONE);
					if (params == null) {
						convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					} else {
						params.height = AbsListView.LayoutParams.WRAP_CONTENT;
					}
				}
			} else {
				if (segment.getType() == 4) {
					android.widget.AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams) convertView.getLayoutParams();
					convertView.setBackgroundResource(R.color.text_timeline);
					if ((segment.getDesc() != null) && !"".equals(segment.getDesc().toString().trim())) {
						holder.timelineText.setText(segment.getDesc());
						holder.timelineText.setVisibility(View.VISIBLE);
						if (params == null) {
							convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						} else {
							params.height = AbsListView.LayoutParams.WRAP_CONTENT;
						}
					} else {
						holder.timelineText.setText("");
						holder.timelineText.setVisibility(View.GONE);
						if (params == null) {
							convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						} else {
							params.height = AbsListView.LayoutParams.WRAP_CONTENT;
						}
					}
				}
			}

			// If the title is blank or a placeholder word for stay in Chinese, English or Russian,
			// an address lookup starts each time the row binds.
			if (holder.addressTitle != null) {
				if ((holder.addressTitle.getText() == null) 
						|| ("".equals(holder.addressTitle.getText().toString().trim()))
						|| ("停留点".equals(holder.addressTitle.getText().toString().trim()))
						|| ("停留地点".equals(holder.addressTitle.getText().toString().trim()))
						|| ("stay".equals(holder.addressTitle.getText().toString().trim()))
						|| ("остаться".equals(holder.addressTitle.getText().toString().trim()))
						) {
					resolveAddress(segment, holder.addressTitle, holder.startImage);
				}
			}
			setSegmentIcon(holder, segment);
		} else if (items.get(position) instanceof MediaImage) {
			final MediaImage mi = (MediaImage) items.get(position);
			// A photo of type 4 gets the header background; other photos clear the background of
			// the text block.
			if (mi.getType() == 4) {
				convertView.setBackgroundResource(R.color.bg_timeline_header);
			} else {
				convertView.findViewById(R.id.layout_timeline_item_text).setBackgroundResource(0);
			}

			if (!skipMediaLoad) {
				// set photo
				if (mi.getUrl().contains("http://")) {
					imageLoader.displayImage(mi.getUrl().toString(), holder.thumbView, displayOptions, new ScaledImageListener(this, mi));
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// This first decode reads only the image size, without decoding any pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(mi.getUrl(), options);

					int originHeight = options.outHeight;
					int originWidth = options.outWidth;

					DisplayMetrics metric = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
					// The thumbnail width is the screen width minus 100 px, and the height keeps
					// the aspect ratio: a 4000x3000 photo on a 1080 px screen gives 980x735.
					int width = metric.widthPixels - 100;

					int height = (int) ((float) originHeight * width / originWidth);

					options.inJustDecodeBounds = false;
					holder.thumbView.getLayoutParams().height = height;
					holder.thumbView.getLayoutParams().width = width;
					holder.thumbView.setAdjustViewBounds(true);
					holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					if (useImageLoader) {
						imageLoader.displayImage("file://" + mi.getUrl().toString(), holder.thumbView, displayOptions);
					} else {
						holder.thumbView.setImageBitmap(BitmapUtils.decodeFileScaled(mi.getUrl().toString(), width, height));
					}
				}

				if (editable) {
					holder.descText.setOnClickListener(new MediaImageClickListener(this, mi));
				}

				// The caption is shown when the photo has text; the block below then chooses
				// between caption and time.
				android.widget.AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams) convertView.getLayoutParams();
				if ((mi.getText() != null) && !"".equals(mi.getText().toString())) {
					holder.descText.setText(mi.getText());
					holder.descText.setVisibility(View.VISIBLE);
					if (params == null) {
						convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					} else {
						params.height = AbsListView.LayoutParams.WRAP_CONTENT;
					}
				} else {
					holder.descText.setText("");
					holder.descText.setVisibility(View.GONE);
					if (params == null) {
						convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					} else {
						params.height = AbsListView.LayoutParams.WRAP_CONTENT;
					}
				}

				// With text, the time view is hidden. Without text (null or empty), the creation
				// time is shown as HH:mm:ss.
				if (!"".equals(mi.getText()) && mi.getText() != null) {
					holder.timeText.setVisibility(View.GONE);
					holder.descText.setVisibility(View.VISIBLE);
					Log.e("desc", mi.getText());
					holder.descText.setText(mi.getText());
				} else {
					holder.descText.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.VISIBLE);
					holder.timeText.setText(CommonUtils.formatMillis(mi.getCreateTime(), "HH:mm:ss"));
				}
			}

			// Photo types 1 and 10 get the car line color; all others get the default.
			if ((1 == mi.getType()) || (10 == mi.getType())) {
				holder.iconLine.setBackgroundResource(R.color.timeline_car_line);
			} else {
				holder.iconLine.setBackgroundResource(R.color.bg_dashboard_dashbao);
			}
		}
		return convertView;
	}

	private void resolveAddress(Segment curSegment, TextView addressTitle, ImageView imageView) {
		// In a China locale, the segment's longitude and latitude go to a coordinate conversion
		// service handled by GeocodeResponseHandler. Other locales search venues near
		// latitude,longitude through VenueSearchHandler, with today's date as the version
		// parameter. Both calls pass the title and icon views to their handler.
		if(CommonUtils2.isChinaLocale(context)){
			Log.i("address1", "====================================>"+curSegment.getMLng()+"==="+curSegment.getMLat());
			HttpUtil.get("http://api.map.baidu.com/geoconv/v1/?coords="+curSegment.getMLng()+","+curSegment.getMLat()+";"+curSegment.getMLng()+","+curSegment.getMLat()+"&from=3&to=5&ak=YOUR_BAIDU_AK", new RequestParams(), new GeocodeResponseHandler(this, curSegment,addressTitle, imageView));
		}else{
			String outDate = CommonUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
			HttpUtil.get("https://api.foursquare.com/v2/venues/search?ll="+curSegment.getMLat()+","+curSegment.getMLng()+"&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&v="+outDate, new RequestParams(), new VenueSearchHandler(this, addressTitle, curSegment, imageView));
		}
	}

	/**
	 * Types 1, 11 and 12 get the car line, show the car id view and hide the header. Type 4, types
	 * 8, 81 and 82, and any type without its own case share the default color.
	 */
	private void setLineColor(ViewHolder holder, int type) {
		if ((1 == type) || (11 == type) || (12 == type)) {
			holder.iconLine.setBackgroundResource(R.color.timeline_car_line);
			holder.carIdView.setVisibility(View.VISIBLE);
			holder.headerLayout.setVisibility(View.GONE);
		} else if ((2 == type) || (21 == type)) {
			holder.iconLine.setBackgroundResource(R.color.timeline_bike_line);
		} else if (3 == type) {
			holder.iconLine.setBackgroundResource(R.color.timeline_foot_line);
		} else if (4 == type) {
			holder.iconLine.setBackgroundResource(R.color.bg_dashboard_dashbao);
		} else if ((8 == type) || (81 == type) || (82 == type)) {
			holder.iconLine.setBackgroundResource(R.color.bg_dashboard_dashbao);
		} else if (6 == type) {
			holder.iconLine.setBackgroundResource(R.color.timeline_air_line);
		} else if (7 == type) {
			holder.iconLine.setBackgroundResource(R.color.timeline_boat_line);
		} else {
			holder.iconLine.setBackgroundResource(R.color.bg_dashboard_dashbao);
		}
	}

	private void setSegmentIcon(ViewHolder holder, Segment segment) {
		// The foreground image is cleared first. Types 1 and 10 then set it again, while most
		// other types set the background drawable instead.
		holder.startImage.setImageResource(0);
		if ((1 == segment.getType()) || (10 == segment.getType())) {
			holder.startImage.setImageResource(R.drawable.list_busstop);
			holder.headerLayout.setVisibility(View.GONE);
			holder.carIdView.setVisibility(View.VISIBLE);
		} else if (11 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_bybus);
		} else if (12 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_bytaxi);
		} else if (2 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_bybike);
		} else if (3 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_byfoot);
		} else if (4 == segment.getType()) {
			// A stay takes a POI icon for its place type, using an empty string when the place
			// type is null, and hides the car id view.
			if (segment.getPlaceType() != null) {
				holder.startImage.setImageResource(CommonUtils2.getPoiIconResFull(segment.getPlaceType(), 0));
			} else {
				holder.startImage.setImageResource(CommonUtils2.getPoiIconResFull("", 0));
			}
			holder.carIdView.setVisibility(View.GONE);
		} else if (8 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_bytrain);
		} else if (81 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_byhighspeed);
		} else if (82 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_bysubway);
		} else if (6 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_byair);
		} else if (7 == segment.getType()) {
			holder.startImage.setBackgroundResource(R.drawable.travel_byboat);
		} else if (21 == segment.getType()) {
			// Type 21 shares the boat drawable with type 7.
			holder.startImage.setBackgroundResource(R.drawable.travel_byboat);
		}
	}

	/**
	 * Runs a GET on the given URL with a PoiSearchHandler, which receives this adapter, the
	 * segment, and the title and icon views.
	 */
	final void requestAddress(String url, final Segment curSegment, final TextView addressTitle, final ImageView imageView) {
		HttpUtil.get(url, new RequestParams(), new PoiSearchHandler(this, addressTitle, curSegment, imageView));
	}
	/**
	 * Views of one row: the media row fills thumbView, descText, iconLine and timeText; the
	 * segment row fills the others.
	 */
	static class ViewHolder {
		ImageView thumbView;
		TextView descText;
		View iconLine;
		TextView timeText;
		LinearLayout headerLayout;
		TextView addressTitle;
		TextView durationText;
		ImageView startImage;
		TextView avgSpeedText;
		TextView carDurationText;
		TextView timelineText;
		TextView driveTimelineText;
		TextView hardbrakesText;
		TextView overSpeedText;
		TextView overSpeedUnit;
		TextView hardAccelText;
		TextView durationUnit;
		TextView kmUnit;
		View carIdView;
		TextView minText;
		TextView pointText;
	}
}
