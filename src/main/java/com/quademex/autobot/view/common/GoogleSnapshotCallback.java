/*
 * Receives the map snapshot, writes it as a JPEG to the root of external storage and opens a share
 * chooser for the file; if compression fails, it shows a toast instead. The loading overlay shown
 * by GoogleShareClickListener is hidden on the success, failure and file-open error paths, and the
 * activity is reached through that listener's field.
 */
package com.quademex.autobot.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class GoogleSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    
    final GoogleShareClickListener parent;
    
    GoogleSnapshotCallback(GoogleShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        
        // The timestamp makes each snapshot name unique to the second: map_ followed by 14 digits
        // and .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        
        try
        {
            String fileName = Environment.getExternalStorageDirectory()  + "/map_" + dateFormat.format(new Date()) + ".jpg";
            
            FileOutputStream out = new FileOutputStream(fileName);
            // Quality is 80 out of 100. c records whether compression succeeded and chooses below
            // between sharing and the failure toast.
            boolean c = snapshot.compress(Bitmap.CompressFormat.JPEG, 80, out);
            try
            {
                // A flush or close error hides the overlay but does not stop the share step, which
                // depends only on c.
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                CommonUtils2.hideLoading(parent.activity.appContext, parent.activity.loadingImage, parent.activity.loadingLayout);
            }
            try
            {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                CommonUtils2.hideLoading(parent.activity.appContext, parent.activity.loadingImage, parent.activity.loadingLayout);
            }
            
            if (c){
                Intent share = new Intent(Intent.ACTION_SEND);  
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, parent.activity.getResources().getString(R.string.share_journey));
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                File file = new File(fileName);
                // The stream extra is a file URI that points at the JPEG just written.
                Uri imageUri = Uri.fromFile(file);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                
                parent.activity.startActivity(Intent.createChooser(share, parent.activity.getResources().getString(R.string.share)));
                CommonUtils2.hideLoading(parent.activity.appContext, parent.activity.loadingImage, parent.activity.loadingLayout);
                CommonUtils2.hideLoading(parent.activity.appContext, parent.activity.loadingImage, parent.activity.loadingLayout);
            } else {
                CommonUtils2.hideLoading(parent.activity.appContext, parent.activity.loadingImage, parent.activity.loadingLayout);
                Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.Screenshots_failed), Toast.LENGTH_LONG).show();
            }
        } catch (FileNotFoundException e) {
            // Thrown when the output file cannot be opened; the overlay is hidden and no message
            // is shown.
            e.printStackTrace();
            CommonUtils2.hideLoading(parent.activity.appContext, parent.activity.loadingImage, parent.activity.loadingLayout);
        }
    }

}
