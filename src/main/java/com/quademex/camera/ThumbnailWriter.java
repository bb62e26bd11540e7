/*
 * Rx action that shrinks the image bytes of a fetched file into a JPEG thumbnail. It stores the
 * result in the map given to the constructor, not in the map it receives.
 */
package com.quademex.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quademex.camera.model.CameraParamMap;

import java.io.ByteArrayOutputStream;

import rx.functions.Action1;

class ThumbnailWriter implements Action1<CameraParamMap> {
    private final CameraParamMap response;
    final ResponseReader mapper;

    ThumbnailWriter(ResponseReader mapper, CameraParamMap response) {
        this.mapper = mapper;
        this.response = response;
    }

    @Override
    public void call(CameraParamMap result) {
        writeThumbnail(result);
    }

    /**
     * inSampleSize 8 decodes at one eighth of each dimension, so a 4000x3000 image becomes
     * 500x375, which is then compressed as JPEG at quality 90. Without data, response is left
     * unchanged. recycle frees the bitmap's pixels once compression is done.
     */
    public void writeThumbnail(final CameraParamMap result) {
        byte[] thumbnailBytes = result.getData();
        if (thumbnailBytes != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap thumbnail = BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length, options);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            response.setData(stream.toByteArray());
            thumbnail.recycle();
        }
    }
}
