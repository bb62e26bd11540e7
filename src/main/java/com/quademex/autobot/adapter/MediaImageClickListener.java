/*
 * Tap handler for a timeline photo that does nothing unless the TimelineAdapter is editable. Then
 * it opens a nearby-place screen, one activity for a China locale and another otherwise, passing
 * the image, its text and its sync key, and expects a result under request code 123.
 */
package com.quademex.autobot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.NearPlaceGDActivity;
import com.quademex.autobot.view.main.NearPlaceGGActivity;

class MediaImageClickListener implements View.OnClickListener {

    final TimelineAdapter host;
    private final MediaImage image;

    MediaImageClickListener(TimelineAdapter host, MediaImage image) {
        this.host = host;
        this.image = image;
    }

    public void onClick(View v) {
        if(host.editable) {
            Intent intent = new Intent();
            if(CommonUtils2.isChinaLocale(host.context)) {
                intent.setClass(host.context, NearPlaceGDActivity.class);
            } else {
                intent.setClass(host.context, NearPlaceGGActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ImageItem", this.image);
            // The text goes out as the description only when it holds none of the Chinese, English
            // or Russian edit prompts; otherwise an empty description is sent.
            bundle.putString("desc",
                                  ((!image.getText().contains("编辑")) && (!image.getText().contains("Edit")) && (!image.getText().contains("редактор")))
                                  ? image.getText() : "");
            bundle.putString("synckey", image.getSyncKey());
            intent.putExtras(bundle);
            ((Activity)host.context).startActivityForResult(intent, 123);
        }
    }
}
