/*
 * Lets the user pick phone photos from one day and attach them to a recorded trip. onCreate reads
 * the trip key and day from the intent and gives the grid adapter the same images and
 * selectedImages lists that loadImages later fills from the media store, so every image added on
 * currentDate starts out selected. loadTrack loads the trip, its segments and its timelines
 * grouped by day, and keeps the timelines of the first sorted day in currentTimeLines. For each
 * chosen image id, savePhoto then skips duplicates with hasImage and picks a segment with
 * findSegment. It writes a scaled copy and a thumbnail under folders named by syncKey, inserts a
 * media row and marks the trip as not synced.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.PhotoGridAdapter;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * 照片备份类，用于从系统媒体库里读取当天的照片，保存到指定的行程中.
 *
 */
public class PhotoGalleryActivity extends Activity {
    private ImageButton backButton;
    private Button  saveButton;
    private GridView photoGrid;    
    
    /**
     * Application context; it supplies the content resolver and the database contexts used below.
     */
    AppContext appContext;

    ImageView loadingImage;
    LinearLayout loadingLayout;
    Handler loadHandler;
    
    /**
     * Milliseconds taken from the "currDate" extra; it is 0 when the intent does not carry it.
     */
    private long currentDate;//当前选择的日期
    /**
     * Filled by loadImages with the images of the chosen day; each entry is also added to
     * selectedImages.
     */
    ArrayList<MediaImage> images;//图片列表
    ArrayList<MediaImage> selectedImages;
    com.quademex.autobot.adapter.PhotoGridAdapter galleryAdapter;
    /**
     * Keys of timeLineMap in sorted order; index 0 picks the day whose timelines savePhoto works
     * against.
     */
    private ArrayList<String> dateKeys;//使用到的日期keys

    /**
     * Stays null until loadTrack finds a trip.
     */
    private HashMap<String, ArrayList<TimeLine>> timeLineMap;//Map<日期, 当前日期的轨迹时间轴列表> 
    /**
     * Starts empty, so before loadTrack runs, hasImage returns false and findSegment returns null,
     * and savePhoto inserts nothing.
     */
    private ArrayList<TimeLine> currentTimeLines;//当前选择日期的轨迹时间轴列表
    /**
     * Set only by loadTrack; savePhoto reads its create time, so loadTrack has to run before any
     * save.
     */
    private Track track;//行程
    /**
     * Trip sync key from the intent; it names the image and thumb subfolders where savePhoto
     * writes files.
     */
    String syncKey;
    
    /**
     * Both databases are opened in onCreate and closed in onDestroy.
     */
    private TrackDatabase trackDatabase;
    private AutobotDatabase photoDatabase;

    /**
     * Built when the field is initialised and bound to this activity instance.
     */
    private View.OnClickListener backListener = new GalleryCloseListener(this);
    private View.OnClickListener saveListener = new GalleryConfirmListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplication().getApplicationContext();
        setContentView(R.layout.activity_gridphoto);
        // The databases are opened before loadPhotos so they exist when the background work and
        // the saves run.
        trackDatabase = new TrackDatabase(appContext);
        photoDatabase = new AutobotDatabase(appContext.getApplicationContext());
        syncKey = getIntent().getStringExtra("synckey");
        loadingImage = (ImageView) this.findViewById(R.id.loading);
        loadingLayout = (LinearLayout)this.findViewById(R.id.layout_loading);
        // A missing "currDate" gives 0, so loadImages compares each image against the day start of
        // epoch millisecond 0.
        currentDate = getIntent().getLongExtra("currDate", 0);
        images = new ArrayList<MediaImage>();
        selectedImages = new ArrayList<MediaImage>();
        currentTimeLines =new ArrayList<TimeLine>();
        photoGrid = (GridView)findViewById(R.id.gridphoto); 
        // The adapter receives the lists before they are filled; loadImages adds to these same
        // list objects afterwards.
        galleryAdapter = new PhotoGridAdapter(appContext, images, selectedImages);
        photoGrid.setAdapter(galleryAdapter);
        photoGrid.setOnItemClickListener(new GalleryItemClickListener(this));
        backButton = (ImageButton)this.findViewById(R.id.left_back);
        backButton.setOnClickListener(backListener);
        saveButton = (Button)findViewById(R.id.btn_save);
        saveButton.setOnClickListener(saveListener);
        // The scan starts only after all views and lists are set up, because loadImages writes
        // into the adapter's lists.
        loadPhotos();    
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Each database is closed only if onCreate got far enough to create it.
        if(trackDatabase != null){
        	trackDatabase.close();
        }
        if(photoDatabase != null){
            photoDatabase.close();
        }
    }
    
    private void loadPhotos() {
        // The loading indicator is shown first; hiding it is left to the handler or thread
        // classes.
        CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
        // The handler is assigned before the scan thread starts, so the field is set by the time
        // the thread runs.
        loadHandler = new GalleryHandler(this);
        new GalleryScanThread(this).start();
    }
    
    /**
     * 读取当天的系统图片
     */
     final void loadImages() {
            // Scans every external image row in ascending _ID order and keeps only those added on
            // the same calendar day as currentDate.
            ContentResolver resolver = appContext.getContentResolver();    
        Cursor photo_cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Images.Media._ID + " ASC");
        if (photo_cursor != null) {           
                while (photo_cursor.moveToNext()) {
                    // DATE_ADDED is in seconds, so it is multiplied by 1000; for example
                    // 1700000000 s becomes 1700000000000 ms.
                    long createTime = photo_cursor .getLong(photo_cursor .getColumnIndex(MediaStore.Images.Media.DATE_ADDED))*1000l;
                    // 获取图片的_ID(int)
                int imageID = photo_cursor.getInt(photo_cursor.getColumnIndex(MediaStore.Images.Media._ID)); 
                
                
                
                // Both times are cut to the start of their day, so photos taken at any hour of the
                // selected day compare equal.
                Date imageDate = DateUtils.getDayStart(createTime);
                Date currentDate = DateUtils.getDayStart(this.currentDate);
                if(currentDate.compareTo(imageDate) == 0){
                     MediaImage image = new MediaImage();
                     try {
                        //像MediaStore请求位图
                         ByteArrayOutputStream thumb_stream = new ByteArrayOutputStream();
                         // If no thumbnail comes back, compress throws on null, the catch logs it,
                         // and the image is skipped because the adds come later.
                         Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
                         //并且内置一个ByteArrayOutputStream流把它转换成字节流
                         bitmap.compress(Bitmap.CompressFormat.JPEG, 90, thumb_stream); 
                         //获取字节流
                         byte[] mThumb_data = thumb_stream.toByteArray();
                         image.setId(imageID);
                         image.setCreateTime(createTime);
                         image.setThumbnail(mThumb_data);
                         // The same object goes into both lists, so every loaded image is selected
                         // from the start.
                         this.images.add(image);
                         this.selectedImages.add(image);
                         
                     } catch(Exception e) {
                         // String.valueOf keeps the log call from failing when the exception has
                         // no message.
                         Log.e("Image Pic", String.valueOf(e.getMessage()));
                     } 
                }
                
                
            }            
        }
    }     
    /**
     * 根据传入的Key,读取行程
     * @param key 行程的Key
     */
    public void loadTrack(String key){
        
        // Loads the trip for the key, attaches its segments, groups its timelines by day, and
        // picks the timelines of the first day in sorted key order.
        if(trackDatabase != null){
            //1.根据Key获取行程
            track = trackDatabase.getTrackByTrackId(key);
            // The segments and the day map are loaded only when the returned trip has an id.
            if(track.getTrackId()!=null){
	            //2.获取行程对应的时间轴列表
	            ArrayList<Segment> segments = trackDatabase.getSegments(track.getTrackId());
	            track.setSegments(segments);
	            // Groups the timelines into a map keyed by date string, starting from the trip's
	            // create time.
	            timeLineMap = track.groupTimelinesByDay(track.getCreateTime());
	            trackDatabase.close();
            }
            // If the map is null or empty, dateKeys and currentTimeLines keep their earlier
            // values.
            if(timeLineMap != null && timeLineMap.size()>0){
            	dateKeys = new ArrayList<String>();
                Object[] columns = timeLineMap.keySet().toArray();
                // The keys are sorted as strings, so the first entry depends on the date string
                // format.
                Arrays.sort(columns);
               for (int i = 0; i < columns.length; i++) {
                    String date = (String) columns[i];//日期
                    dateKeys.add(date);                    
                }
                //取排序后第一天的时间轴列表
                this.currentTimeLines = timeLineMap.get(dateKeys.get(0));
            }
        }
        
    }

    /**
     * Static entry point that calls the private savePhoto, so other classes in this package can
     * start a save for one image id.
     */
    static void access$6200(PhotoGalleryActivity activity, int id) {
        activity.savePhoto(id);
    }

    /**
     * 保存选择的图片
     * @param id 图片的id
     */
    private void savePhoto(final int id){
        // Saves one media-store image into the matching segment of the loaded trip, writing the
        // image and thumbnail files and a database row.
        ContentResolver resolver = appContext.getContentResolver();    
        String[] selectionArgs = new String[] { String.valueOf(id) }; 
        Cursor photo_cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null ,
                 "_id=?" , selectionArgs , MediaStore.Images.Media._ID + " ASC");
        if (photo_cursor != null) {           
            while (photo_cursor.moveToNext()) {
                    // Seconds are converted to milliseconds, as in loadImages, so createTime can
                    // be compared with the stored media times in hasImage.
                    long createTime = photo_cursor .getLong(photo_cursor .getColumnIndex(MediaStore.Images.Media.DATE_ADDED))*1000l;
                    // 获取图片的_ID(int)
                int imageID = photo_cursor.getInt(photo_cursor.getColumnIndex(MediaStore.Images.Media._ID)); 
                Date imageDate = DateUtils.getDayStart(createTime);
                Log.e("Photo Date", DateUtils.formatDate(new Date(createTime), "yyyy-MM-dd HH:mm:ss"));
                // The image must fall on the day of the trip's create time, not on currentDate;
                // images from other days are ignored.
                Date currentDate = DateUtils.getDayStart(this.track.getCreateTime());
                if(currentDate.compareTo(imageDate) == 0){
                    //取得照片的经纬度
                    float latitude = photo_cursor.getFloat(photo_cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
                    float longitude = photo_cursor.getFloat(photo_cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
                    //取得图片的高度和宽度
                    int heith = photo_cursor.getInt(photo_cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    int width = photo_cursor.getInt(photo_cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    //取得图片名称
                    String imageName = photo_cursor.getString(photo_cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    //读取图片描述（未使用）
                    photo_cursor.getString(photo_cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
                    //取得图片本地保存路径
                    String sourcePath = photo_cursor.getString(photo_cursor.getColumnIndex(MediaStore.Images.Media.DATA));                       
                    // Stops a photo from being inserted twice when its exact create time already
                    // appears in a segment of currentTimeLines.
                    if(!this.hasImage(createTime)){//判断是否已经保存
                        // A null result happens only when currentTimeLines holds no Segment;
                        // otherwise a segment is always returned.
                        Segment insertSegment = findSegment(this.currentTimeLines, createTime);
                        if(insertSegment != null){ //找到对应的轨迹段则插入
                            //插入数据
                            
                            Bitmap imageBitmap = BitmapUtils.decodeSampledFile(sourcePath, width/2 , heith/2);
                            // Decoding asks for half the stored size, for example 4000x3000 gives
                            // 2000x1500; if decoding returns null, the method returns without
                            // saving.
                            if(imageBitmap !=null ){
                            	// The bitmap is rotated by the file's EXIF data before
                            	// compressing, so the saved JPEG is upright.
                            	imageBitmap = BitmapUtils.rotateByExif(sourcePath, imageBitmap);
	                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
	                            byte[] imageData = stream.toByteArray();
	                            byte[] mImage = imageData;
	                            
	                            //保存图片
	                            String realSavePath =  AppConfig.mediaDir + "image/" + syncKey + "/";
	                            File realPath = new File(realSavePath);
	                            if(!realPath.exists()){
	                                realPath.mkdirs();
	                            }
	                            FileOutputStream fileOutputStream;
	                            try {
	                                // The file takes the image's display name, so a second image
	                                // with the same name in this folder overwrites the first.
	                                fileOutputStream = new FileOutputStream(realSavePath + imageName);
	                                fileOutputStream.write(stream.toByteArray());
	                                fileOutputStream.close();
	                                stream.close();
	                            } catch (FileNotFoundException e) {
	                                e.printStackTrace();
	                            } catch (IOException e) {
	                                e.printStackTrace();
	                            }
	                            
	                            // The path is recorded even if the write above failed, because the
	                            // exceptions are only printed.
	                            String mediaPath = realSavePath + imageName;
	                            //保存缩略图                               
	                            byte[] mThumb = null;                                
	                            try {
	                                ByteArrayOutputStream thumb_stream = new ByteArrayOutputStream();                                
	                                // A thumbnail failure is logged and mThumb stays null; the
	                                // insert below still runs.
	                                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);    
	                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, thumb_stream);                                   
	                                mThumb = thumb_stream.toByteArray();           
	                                String thumbSavePath =  AppConfig.mediaDir + "thumb/" + syncKey + "/";
	                                File thumbPath = new File(thumbSavePath);
	                                if(!thumbPath.exists()){
	                                    thumbPath.mkdirs();
	                                }
	                                FileOutputStream thumbOutputStream = new FileOutputStream(thumbSavePath + imageName);
	                                thumbOutputStream.write(thumb_stream.toByteArray());
	                                thumbOutputStream.close();
	                                thumb_stream.close();
	                            } catch(Exception e) {
	                                Log.e("Image Pic", String.valueOf(e.getMessage()));
	                            } 
	                            
	                            Location location = new Location("");
	                            // Photo coordinates are used only when both are non-zero;
	                            // otherwise the segment's last track point supplies latitude,
	                            // longitude and altitude.
	                            if(latitude!=0&&longitude!=0)
	                            {
	                            	 location.setLatitude(Float.valueOf(latitude));
		                             location.setLongitude(Float.valueOf(longitude));
	                            }
	                            else {
	                            	TrackPoint lastPoint = trackDatabase.getLastTrackPoint(insertSegment.getId());
	                            	location.setLatitude(lastPoint.getLat());
	                            	location.setLongitude(lastPoint.getLng());
	                            	location.setAltitude(lastPoint.getAltitude());
								}
	                            String mediaKey = "";
	                            // The media key is the md5 of the daily token joined with the
	                            // current millisecond time, so two saves in the same millisecond
	                            // get the same key.
	                            mediaKey = com.quademex.autobot.util.CommonUtils2.md5(CommonUtils2.buildDailyToken(appContext.getApplicationContext()) +System.currentTimeMillis());                                 
	                            // The stored width and height are halved to match the decoded
	                            // bitmap, and createTime is stored for later duplicate checks.
	                            photoDatabase.insertMedia(insertSegment.getTrackId(), insertSegment.getSegmentId(), location, "", mediaPath, mImage, mThumb,width / 2,heith/2,mediaKey,createTime);
	                            System.out.println("=====click  insert success-"+insertSegment.getSegmentId()+"--"+insertSegment.getTrackId());
	                            //更新行程列表信息
	                            ContentValues updateTrackValues = new ContentValues();
	                            // Setting is_sync to 0 marks the trip as changed, so it counts as
	                            // not yet submitted.
	                            updateTrackValues.put("is_sync", 0);// 未提交
	                            trackDatabase.updateTrack(insertSegment.getTrackId(),updateTrackValues);
                            } else {
                                // A failed decode ends the whole method, not just this row.
                                return;
                            }
                        }
                    }
               }
            }
        }
    }     

    /**
     * 判断图片时间是否已经保存，防止重复计算
     * @param time 图片的拍摄时间long
     * @return 是否已保存
     */
    private boolean hasImage(long time){
        // Compares the time exactly, to the millisecond, against every image of every Segment in
        // currentTimeLines; entries that are not Segments are skipped.
        for(TimeLine timeLine : this.currentTimeLines){
            if(timeLine instanceof Segment){
                ArrayList<MediaImage> images = ((Segment) timeLine).getImagelist();
                if(images.size() > 0){
                    for(MediaImage image : images){
                        if(image.getCreateTime() == time){
                            return true;
                        }
                   }
                }
            }
        }
        return false;
    }

    /**
     * 查找包含time的轨迹段，找不到时返回最后一个轨迹段
     */
    private  Segment findSegment(ArrayList<TimeLine> segments, final long time){
    	// Returns the first Segment whose start and end strictly enclose time, or else the last
    	// Segment seen; for [1000,2000] and [3000,4000], 3500 gives the second and 2500 also gives
    	// the second.
    	Segment segment = null;
    	for(TimeLine timeLine:segments){
            if(timeLine instanceof Segment){
            	segment = (Segment)timeLine;
            	// Both bounds are strict, so a time equal to a segment's start or end does not
            	// match it and the scan goes on.
            	if(segment.getStarttime()<time&&segment.getEndtime()>time){
                    break;
            	}
            }
    	}
    	// Stays null only when the list holds no Segment.
    	return segment;
    }
    
    @Override
    public void onBackPressed() {
    	this.finish();
	    // The exit animation is set right after finish so the activity slides out with
	    // slide_out_up.
	    this.overridePendingTransition(0, R.anim.slide_out_up);
    }
    
   
}
