/*
 * Binds the user's trips from the activity's trips list to rows that reuse the channel row layout,
 * with BBSViewHolder caching the child views as the row tag. Each row loads the trip cover through
 * the shared image loader and shows the activity's user id where the channel list shows a
 * nickname. The avatar comes from the logged-in user's stored avatar value, not from the trip. Car
 * name, distance in thousands, title, and start date with days fill the remaining text views.
 */
package com.quademex.autobot.view.bbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vagoapp.autobot.R;
import com.quademex.autobot.image.BitmapUtils;
import com.quademex.autobot.image2.ImageLoadTask;

import java.io.File;

class TripListAdapter extends BaseAdapter
{
  final BBSMyTripsActivity activity;
  /**
   * Uses the same options as the channel list: the loading photo for a null URI, while loading and
   * on failure, memory and disk caching, RGB_565 decoding and a 100 ms fade.
   */
  DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loding_photo).showImageOnFail(R.drawable.loding_photo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.loding_photo).displayer(new FadeInBitmapDisplayer(100)).build();
  protected ImageLoader imageLoader = ImageLoader.getInstance();

  public TripListAdapter(BBSMyTripsActivity activity)
  {
    this.activity = activity;
  }

  public int getCount()
  {
    return this.activity.trips.size();
  }

  public Object getItem(int position)
  {
    return this.activity.trips.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    Bitmap avatarBitmap = null;
    BBSViewHolder holder;
    if (convertView == null)
    {
      holder = new BBSViewHolder(this);
      // This is the same row layout as the channel list, so fields land in views named after
      // channel fields: cars go to the carname view, distance to the distance view and title to
      // the title view.
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_bbschannel, null);
      holder.nameView = ((TextView)convertView.findViewById(R.id.item_channel_username));
      holder.timeView = ((TextView)convertView.findViewById(R.id.item_channel_carname));
      holder.contentView = ((TextView)convertView.findViewById(R.id.item_channel_distance));
      holder.thumbnail = ((ImageView)convertView.findViewById(R.id.item_channel_img));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.item_channel_img_photo));
      holder.countView = ((TextView)convertView.findViewById(R.id.item_title));
      holder.replyView = ((TextView)convertView.findViewById(R.id.item_time));
      holder.container = ((RelativeLayout)convertView.findViewById(R.id.setting_login2));
      convertView.setTag(holder);
    }
    else
    {
      holder = (BBSViewHolder)convertView.getTag();
    }
    // A cover ending in '/' or in the word cover counts as absent and is passed as null, so the
    // loader shows its empty-URI image.
    String coverUrl = !this.activity.trips.get(position).get("cover").toString().endsWith("/") && !this.activity.trips.get(position).get("cover").toString().endsWith("cover") ? this.activity.trips.get(position).get("cover").toString() : null;
    this.imageLoader.displayImage(coverUrl, holder.thumbnail, this.displayOptions, new BBSImageLoadingListener(this));
    // Every row shows the same user id, taken from the activity rather than from the trip map.
    holder.nameView.setText(new StringBuilder(String.valueOf(this.activity.userId)).toString());
    // An empty avatar value matches neither branch below, so the icon view keeps whatever it last
    // showed; on a recycled row, that is the previous image.
    BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.setting_defaultavatar);
    // a remote avatar is loaded directly; otherwise a local file is tried before the upload folder
    if (this.activity.appContext.loadUserInfo().getAvatar().indexOf("http:") != -1)
    {
      // An avatar containing http: is loaded as is by an ImageLoadTask into the icon view. Each
      // bound row starts its own task.
      new ImageLoadTask(holder.iconView, this.activity.appContext).execute(new String[] { this.activity.appContext.loadUserInfo().getAvatar().toString() });
    }
    else if (!this.activity.appContext.loadUserInfo().getAvatar().equalsIgnoreCase(""))
    {
      // A non-empty value that names an existing file is decoded, scaled to 100 by 100 and shown
      // cropped to a circle.
      if (new File(this.activity.appContext.loadUserInfo().getAvatar()).exists())
        avatarBitmap = BitmapUtils.decodeFileScaled(this.activity.appContext.loadUserInfo().getAvatar(), 100, 100);
      // If no file exists or decoding returns null, the value is treated as a file name inside the
      // server's avatar upload folder.
      if (avatarBitmap == null)
        new ImageLoadTask(holder.iconView, this.activity.appContext).execute(new String[] { "http://media.example/server/upload/avatar/" + this.activity.appContext.loadUserInfo().getAvatar().toString() });
      else
        holder.iconView.setImageBitmap(BitmapUtils.cropToCircle(avatarBitmap));
    }
    holder.timeView.setText("" + this.activity.trips.get(position).get("cars"));
    // The map must hold an Integer here because of the cast. Integer division truncates, so 1999
    // shows as 1.
    holder.contentView.setText(new StringBuilder(String.valueOf(((Integer)this.activity.trips.get(position).get("distance")).intValue() / 1000)).toString());
    holder.countView.setText("" + this.activity.trips.get(position).get("title"));
    holder.replyView.setText(this.activity.trips.get(position).get("startdate") + "   共：" + this.activity.trips.get(position).get("days") + "天");
    return convertView;
  }
}
