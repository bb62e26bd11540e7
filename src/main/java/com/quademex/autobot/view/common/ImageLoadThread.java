/*
 * Loads the full image for the detail screen off the main thread. It reads the media id from the
 * intent, looks up that row's file path in the media table and decodes the file. It rotates the
 * image when its width-to-height ratio beats the screen's, then posts it to the handler as message
 * 1. An id of 0 posts message 1 with no bitmap, and any exception posts message -1 with its text.
 */
package com.quademex.autobot.view.common;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.quademex.autobot.db.AutobotDatabase;

class ImageLoadThread extends Thread {
    
    final ImageDetailActivity activity;
    private final Handler handler;
    
    ImageLoadThread(ImageDetailActivity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Message msg = new Message();
        try
        {
            activity.mediaDb = new AutobotDatabase(activity.appContext);
            // dummyCounter holds the MediaId extra, which defaults to 0 when the extra is missing.
            activity.dummyCounter = activity.getIntent().getIntExtra("MediaId", 0);

            if (activity.dummyCounter != 0)
            {
                String[] mediaInfoModel = { "_id", "latitude", "longitude",
                        "height", "width", "source", "thumbnail", "text",
                        "segment", "url", "create_time" };
                String[] wheres = { String.valueOf(activity.dummyCounter) };

                // The query asks for one row by _id. If none matches, moveToFirst fails and
                // reading the url throws, which the catch turns into message -1.
                Cursor cursor = activity.mediaDb.getWritableDatabase().query("media", mediaInfoModel,
                        "_id=?", wheres, null, null, null, "1");
                cursor.moveToFirst();

                String url = cursor.getString(cursor.getColumnIndex("url"));
                cursor.close();
                
                int t_width = activity.getWindowManager().getDefaultDisplay().getWidth();
                int t_height = activity.getWindowManager().getDefaultDisplay().getHeight();
                
                Matrix matrix = new Matrix();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first decode reads only the image's width and height, with no pixels, for
                // the rotation check.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, opt);
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                
                int t_imgHeight = opt.outHeight;
                int t_imgWidth = opt.outWidth;
                opt.inJustDecodeBounds = false;
                // rotate images whose aspect ratio does not match the screen
                if ((t_imgWidth / t_imgHeight) > (t_width / t_height))
                {
                    // The test uses integer division. A 4000x3000 image gives 1 and a 1080x1920
                    // screen gives 0, so it rotates; a 3000x4000 image gives 0 and does not.
                    matrix.postRotate(90);
                }
                Bitmap bitmap = BitmapFactory.decodeFile(url, opt);

                // No sampling is set, so the decoded bitmap has the full bounds read earlier and
                // the matrix copy covers all of it.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, t_imgWidth, t_imgHeight, matrix, true);
                
                msg.what = 1;
                msg.obj = bitmap;
            }
            else
            {
                msg.what = 1;
                msg.obj = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            
            msg.what = -1;
            // The handler toasts this text, so a null message falls back to the exception's
            // toString.
            msg.obj = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
        handler.sendMessage(msg);
    }

}
