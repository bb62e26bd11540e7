/*
 * Holds a channel row's child views, looked up once in ChannelListAdapter.getView and stored as
 * the row's tag for reuse.
 */
package com.quademex.autobot.view.bbs;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder
{
  ImageView avatarImage;
  final ChannelListAdapter adapter;
  TextView carNameText;
  ImageView coverImage;
  TextView distanceText;
  TextView timeText;
  TextView titleText;
  TextView usernameText;

  ChannelViewHolder(ChannelListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
