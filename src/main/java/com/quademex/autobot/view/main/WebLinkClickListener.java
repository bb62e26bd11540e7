/*
 * Opens the product web page for a fixed slot of the other-functions pager, passing its URL to
 * WebActivity under the uri extra.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.common.WebActivity;

class WebLinkClickListener implements View.OnClickListener
{
  final OtherFunctionFragment.OtherFunctionViewPagerAdaper adapter;
  private final int index;

  WebLinkClickListener(OtherFunctionFragment.OtherFunctionViewPagerAdaper adapter, int index)
  {
    this.adapter = adapter;
    this.index = index;
  }

  public void onClick(View v)
  {
    // index is fixed when the listener is built, so it must stay within the bounds of productUrls
    // when the tap happens.
    adapter.fragment.startActivity(new Intent(adapter.fragment.context, WebActivity.class).putExtra("uri", adapter.fragment.productUrls[index]));
  }
}
