/*
 * Binds the channel entries in the activity's channels list to list rows, one row per map. Each
 * row reuses its inflated layout through a ChannelViewHolder stored as the view tag. It starts
 * asynchronous cover and avatar loads, whose listeners size and shape the image views, and fills
 * the text fields from the map's keys. ChannelListHandler fills the list and calls
 * notifyDataSetChanged after refilling it.
 */
package com.quademex.autobot.view.bbs;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.vagoapp.autobot.R;

class ChannelListAdapter extends BaseAdapter
{
  final BBSChannelActivity activity;
  /**
   * One option set serves both cover and avatar loads. The loading photo shows for a null URI,
   * while loading and on failure. Results are cached in memory and on disk, decoded as RGB_565 and
   * faded in over 100 ms.
   */
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loding_photo).showImageOnFail(R.drawable.loding_photo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.loding_photo).displayer(new FadeInBitmapDisplayer(100)).build();
  protected ImageLoader imageLoader = ImageLoader.getInstance();

  public ChannelListAdapter(BBSChannelActivity activity)
  {
    this.activity = activity;
  }

  public int getCount()
  {
    return this.activity.channels.size();
  }

  public Object getItem(int position)
  {
    return this.activity.channels.get(position);
  }

  public long getItemId(int position)
  {
    // Positions double as ids, so an id names a slot in the list rather than a particular channel
    // once the list is refilled.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ChannelViewHolder holder;
    // A null convertView means there is no row to recycle, so a new row is inflated and its child
    // views are cached in a holder; later calls then skip findViewById.
    if (convertView == null)
    {
      holder = new ChannelViewHolder(this);
      // Inflating with a null parent ignores the layout params declared on the row's root element.
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_bbschannel, null);
      holder.usernameText = ((TextView)convertView.findViewById(R.id.item_channel_username));
      holder.carNameText = ((TextView)convertView.findViewById(R.id.item_channel_carname));
      holder.distanceText = ((TextView)convertView.findViewById(R.id.item_channel_distance));
      holder.coverImage = ((ImageView)convertView.findViewById(R.id.item_channel_img));
      holder.avatarImage = ((ImageView)convertView.findViewById(R.id.item_channel_img_photo));
      holder.titleText = ((TextView)convertView.findViewById(R.id.item_title));
      holder.timeText = ((TextView)convertView.findViewById(R.id.item_time));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ChannelViewHolder)convertView.getTag();
    }
    // A cover ending in '/' or in the word cover counts as absent and is passed as null, so the
    // loader shows its empty-URI image. For example, a value ending in '/upload/' gives null,
    // while one ending in '.jpg' is loaded.
    String coverUrl = !this.activity.channels.get(position).get("cover").toString().endsWith("/") && !this.activity.channels.get(position).get("cover").toString().endsWith("cover") ? this.activity.channels.get(position).get("cover").toString() : null;
    this.imageLoader.displayImage(coverUrl, holder.coverImage, this.displayOptions, new CoverImageListener(this));
    // Same rule for the avatar: a value ending in '/' or in the word avatar becomes null and gets
    // the placeholder.
    String avatarUrl = !this.activity.channels.get(position).get("avatar").toString().endsWith("/") && !this.activity.channels.get(position).get("avatar").toString().endsWith("avatar") ? this.activity.channels.get(position).get("avatar").toString() : null;
    this.imageLoader.displayImage(avatarUrl, holder.avatarImage, this.displayOptions, new AvatarImageListener(this));
    holder.usernameText.setText("" + this.activity.channels.get(position).get("nickname"));
    holder.carNameText.setText("" + this.activity.channels.get(position).get("cars"));
    // The map must hold an Integer here because of the cast, and ChannelListHandler stores one.
    // Integer division truncates, so 2500 shows as 2.
    holder.distanceText.setText(new StringBuilder(String.valueOf(((Integer)this.activity.channels.get(position).get("distance")).intValue() / 1000)).toString());
    holder.titleText.setText("" + this.activity.channels.get(position).get("title"));
    holder.timeText.setText(this.activity.channels.get(position).get("startdate") + "   共：" + this.activity.channels.get(position).get("days") + "天");
    return convertView;
  }
}
