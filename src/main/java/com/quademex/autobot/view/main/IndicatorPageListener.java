package com.quademex.autobot.view.main;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.vagoapp.autobot.R;

/**
 * Moves the highlighted dot in dotLayout to the page just selected.
 */
class IndicatorPageListener implements ViewPager.OnPageChangeListener
{
  final OtherFunctionFragment fragment;

  IndicatorPageListener(OtherFunctionFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onPageScrollStateChanged(int position)
  {
  }

  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    // indicator holds the pressed dot (the first page's at start); it is reset before the new one.
    if (fragment.indicator != null)
      fragment.indicator.setImageResource(R.drawable.ic_more_point);
    // dotLayout must hold one ImageView per page, at that page's index.
    ImageView dot = (ImageView)fragment.dotLayout.getChildAt(position);
    dot.setImageResource(R.drawable.ic_more_point_pressed);
    fragment.indicator = dot;
  }
}
