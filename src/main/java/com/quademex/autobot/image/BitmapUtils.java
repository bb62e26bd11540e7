/*
 * Loads, reshapes, stores and publishes bitmaps for the app. Decoders read image bounds first,
 * then decode at a reduced size. cropToCircle and rotateByExif return transformed copies, and
 * captureListView stacks rendered list rows into one tall image. The save methods write JPEG data
 * either to a given path, followed by a media scan broadcast, or to app-private storage, which
 * loadBitmapInternal reads back.
 */
package com.quademex.autobot.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quademex.autobot.adapter.TrackItemAdapter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    static Bitmap lastBitmap = null;

    /**
     * 从本地文件加载图片，采样率固定为2
     */
    public static Bitmap decodeSampledFile(String path, int maxW, int maxH) {
        // First decode with inJustDecodeBounds=true to check dimensions

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The bounds-only pass fills outWidth and outHeight without allocating pixels; those sizes
        // go unused here. The second decode halves each side, so a 4000x3000 file becomes
        // 2000x1500. The result is null when the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    public static Bitmap decodeSampledBytes(byte[] data, int maxW, int maxH) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // data must be non-null because its length is read. RGB_565 stores two bytes per pixel
        // instead of four, halving memory but dropping alpha.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        options.inSampleSize = calculateSampleSize(options, maxW, maxH);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }


    public static Bitmap decodeFileScaled(String path, int maxW, int maxH) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The same two-pass decode as decodeSampledBytes but from a file path; a missing or
        // unreadable file yields null.
        BitmapFactory.decodeFile(path, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inScaled = true;
        options.inDither = false;
        options.inSampleSize = calculateSampleSize(options, maxW, maxH);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算图像采样率，目前固定返回2
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int maxW, int maxH) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The ratios computed here do not reach the result: a 400x300 image and a 4000x3000 image
        // both get 2 for any requested size.
        if (height > maxH || width > maxW) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) maxH);
            final int widthRatio = Math.round((float) width / (float) maxW);

            if (heightRatio < widthRatio) {
            }
        }
        inSampleSize = 2;
        return inSampleSize;
    }

    /**
     * 将图像居中剪切成圆形
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        final int radius;
        float l, t, r, b;
        // The square is cut from the middle of the longer side. For 200x300 the radius is 100, the
        // source is (0,50)-(200,250) and the output is 200x200; for 300x200 the source is
        // (50,0)-(250,200).
        if (w <= h) {
            radius = w / 2;
            l = 0;
            r = w;
            t = (h - w) / 2;
            b = t + w;
            w = h = (int) r;
        } else {
            radius = h / 2;
            l = (w - h) / 2;
            r = w - l;
            t = 0;
            b = h;
            w = h;
        }

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) l, (int) t, (int) r, (int) b);
        final Rect dst = new Rect((int) 0, (int) 0, (int) w, (int) h);

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // A rounded rectangle whose corner radius is half its side is a full circle. SRC_IN then
        // keeps bitmap pixels only where that circle was painted, leaving the corners transparent
        // in the ARGB_8888 output.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        // The input is recycled, so callers must not draw or reuse it after this call.
        bitmap.recycle();
        return output;
    }


    /**
     * 将listview的表头和所有列表项拼接成一张图片
     */
    @SuppressWarnings("unused")
    public static Bitmap  captureListView(ListView listView, Object activity) {
        Bitmap bitmap = null;
        try {
            // The list adapter must be a HeaderViewListAdapter wrapping a TrackItemAdapter; any
            // other adapter throws, and the outer catch turns that into a null result.
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
            TrackItemAdapter mAdapter = (TrackItemAdapter) adapter.getWrappedAdapter();
            int itemscount = mAdapter.getCount();// 列表项的数目
            List<Bitmap> bmpList = new ArrayList<>();
            int allitemsheight = 0;
            // 获取表头
            View itemView = adapter.getView(0, null, listView);
            // Position 0 of the wrapping adapter is rendered first, then every wrapped item. Each
            // view is measured at the list's exact width with unlimited height and laid out off
            // screen so its drawing cache can be built.
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int mwidth = itemView.getMeasuredWidth();
            itemView.layout(0, 0, itemView.getMeasuredWidth(),
                    itemView.getMeasuredHeight());
            itemView.setDrawingCacheEnabled(true);
            itemView.buildDrawingCache();
            // 将每一项的图片都放到bmpList中
            bmpList.add(itemView.getDrawingCache());
            allitemsheight += itemView.getMeasuredHeight();
            System.out.println("allitemsheight:" + allitemsheight);

            for (int i = 0; i < itemscount; i++) {
                itemView = mAdapter.getView(i, null, listView);
                itemView.measure(View.MeasureSpec.makeMeasureSpec(
                        listView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                mwidth = itemView.getMeasuredWidth();
                itemView.layout(0, 0, itemView.getMeasuredWidth(),
                        itemView.getMeasuredHeight());
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                itemView.buildDrawingCache();
                // 将每一项的图片都放到bmpList中
                bmpList.add(itemView.getDrawingCache());
                allitemsheight += itemView.getMeasuredHeight();// 计算总高度
            }

            // 通过每一项的图片生成完整的图片
            try {
                // The height is capped at 18000 pixels; rows whose top falls below the cap are
                // drawn outside the bitmap and do not appear. The width comes from the last
                // measured view. A total height of 0 makes createBitmap throw, which gives null.
                if (allitemsheight > 18000) {
                    bitmap = Bitmap.createBitmap(mwidth, 18000,
                            Bitmap.Config.ARGB_8888); // 创建图片
                } else {
                    bitmap = Bitmap.createBitmap(mwidth, allitemsheight,
                            Bitmap.Config.ARGB_8888); // 创建图片
                }
            } catch (OutOfMemoryError e) {
                // If allocation runs out of memory, bitmap is still null, and null is returned.
                return bitmap;
            }
            Canvas canvas = new Canvas(bitmap); // 创建画布
            Paint paint = new Paint();
            int itemTop = 0;
            try {
                for (int i = 0; i < bmpList.size(); i++) {
                    Bitmap itemTmp = bmpList.get(i);
                    if (itemTmp != null) {
                        canvas.drawBitmap(itemTmp, 0, itemTop, paint);
                        itemTop = itemTop + itemTmp.getHeight();
                        // Each row image is recycled once copied onto the canvas; an exception
                        // while drawing leaves the rows drawn so far.
                        itemTmp.recycle(); // 添加后释放原先的图片
                    }
                }
            } catch (Exception e) {
            }

        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 以JPEG格式保存图片到指定的路径
     *
     * @param context 不为空时刷新图库
     * @param quality JPEG质量
     * @throws java.io.IOException
     */
    public static void saveJpeg(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        if (bitmap == null) {
            return;
        }

        // The parent directory is the path up to its last separator, so the path must contain one;
        // missing directories are created.
        File f = new File(path.substring(0, path.lastIndexOf(File.separator)));
        if (f == null || !f.exists()) {
            f.mkdirs();
        }

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));

        // quality runs from 0 to 100. A null bitmap returned earlier, before any file was created.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); //保存图片，设置图片格式和质量

        bos.flush();
        bos.close(); //关闭输出流

        // A null context skips the gallery refresh, but the file is still written.
        if (context != null) {
            scanMediaFile(context, path);
        }
    }

    /**
     * 刷新图库
     */
    public static void scanMediaFile(Context context, String filePath) {
        //发送广播, MediaScanner 会扫描新图片或者视频
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast carries a file URI so the media scanner indexes that one path.
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 触发扫描整个文件夹
     */
    public static void scanMediaDirectory(Context context, String dirPath) {
        File dir = new File(dirPath);
        if (dir == null || !dir.exists() || dir.listFiles() == null) {
            return;
        }

        // Only direct children are scanned, not the contents of nested folders; each subdirectory
        // is also sent as a path.
        File dirs[] = dir.listFiles();
        for (File file : dirs) {
            scanMediaFile(context, file.getAbsolutePath());
        }
    }

    /**
     * 存入内部储存空间
     *
     * @throws IOException
     */
    public static void saveBitmapInternal(Context context, String name, Bitmap image) throws IOException {
        saveBitmapInternalQuality(context, name, image, 100);
    }

    /**
     * 存入内部储存空间
     *
     * @throws IOException
     */
    public static void saveBitmapInternalQuality(Context context, String name, Bitmap image, int quality) throws IOException {
        // Any null argument returns silently without touching storage.
        if (image == null || name == null || context == null)
            return;
        // MODE_PRIVATE replaces an existing file of the same name in the app's private storage.
        // The JPEG is compressed fully into memory before it is written.
        FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bmpByteArray = baos.toByteArray();
        fos.write(bmpByteArray);
        fos.close();
    }

    public static Bitmap loadBitmapInternal(Context context, String name) {
        Bitmap image = null;

        FileInputStream is = null;
        try {
            is = context.openFileInput(name);
            // A missing file or an out-of-memory error is logged and null is returned;
            // decodeStream also returns null for data it cannot decode.
            image = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // When openFileInput failed, is is still null, and the resulting exception is
                // swallowed here.
                is.close();
            } catch (Exception e) {
            }
        }
        return image;
    }

    public static Bitmap rotateByExif(String filename, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        try {
            //获取图片的旋转角度
            ExifInterface exif = null;
            // A null filename leaves exif null, which sets bitmap to null, so the method returns
            // null.
            if (filename != null) {
                exif = new ExifInterface(filename);
            }
            int orientation = 0;
            if (exif != null) {
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
            } else {
                bitmap = null;
            }
            // Rotations of 90, 180 and 270 return a new filtered bitmap and leave the original
            // unrecycled. Normal, undefined and mirrored orientations return the input as is, and
            // so does an IOException while reading EXIF.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.preRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
