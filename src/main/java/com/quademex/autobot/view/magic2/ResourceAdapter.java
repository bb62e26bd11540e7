/*
 * Supplies the two-item source picker of SetResurceOfMusicActivity, where each item is an icon and
 * a label taken from parallel arrays at the same position. The item at selected shows its pressed
 * icon with the label in tv, and the others show the plain icon with the label in tv_head.
 * setSelected moves the highlight and redraws the items.
 */
package com.quademex.autobot.view.magic2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;

class ResourceAdapter extends BaseAdapter {

    final SetResurceOfMusicActivity activity;
    /**
     * icons, selectedIcons and labels must keep the same length, because getCount uses
     * icons.length and getView indexes all three arrays by the same position.
     */
    int icons[];
    int selectedIcons[];
    String labels[];
    /**
     * Starts at 0, so the first item is drawn as selected until setSelected is called.
     */
    private int selected;

    ResourceAdapter(SetResurceOfMusicActivity setresurceofmusicactivity) {
        activity = setresurceofmusicactivity;
        icons = (new int[]{
                R.drawable.ic_music_select_phone, R.drawable.ic_music_select_sd
        });
        selectedIcons = (new int[]{
                R.drawable.ic_music_select_phone_pressed, R.drawable.ic_music_select_sd_pressed
        });
        labels = (new String[]{
                "\u624B\u673A", "\u8BBE\u5907"
        });
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int i) {
        // No data object backs the items; the position alone identifies each one.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled view is reused as it is. Both branches below set the image and the visibility
        // of both text views, so a row does not keep the look of its previous item.
        if (view == null)
            view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(
                    R.layout.item_gallary, null);
        android.widget.ImageView imageview = (ImageView) view.findViewById(R.id.iv);
        android.widget.TextView textview = (TextView) view.findViewById(R.id.tv);
        android.widget.TextView textview1 = (TextView) view.findViewById(R.id.tv_head);
        if (selected == i) {
            imageview.setImageResource(selectedIcons[i]);
            textview.setText(labels[i]);
            textview1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        } else {
            imageview.setImageResource(icons[i]);
            textview1.setText(labels[i]);
            textview1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        }
        return view;
    }

    public void setSelected(int i) {
        // Only a changed position calls notifyDataSetChanged, so repeated selection of the same
        // item does not redraw the list.
        if (selected != i) {
            selected = i;
            notifyDataSetChanged();
        }
    }

    public int getSelected() {
        return selected;
    }
}
