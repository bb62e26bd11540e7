/*
 * Makes a small JPEG thumbnail for a media file and writes it under directory with the source
 * file's name. Names ending in JPG are decoded as images. Any other file is treated as video, and
 * its thumbnail comes from ThumbnailUtils. A failed decode only logs a message, and nothing is
 * written.
 */
package com.quademex.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Func1;

class ThumbnailWriter2 implements Func1<File, Void>{
    
    private final String directory;

    ThumbnailWriter2(String directory) {
        this.directory = directory;
    }

    @Override
    public Void call(File fileOrDirectory) {
    	Bitmap bitmap = null;
    	if(fileOrDirectory.getName().endsWith("JPG")){
            BitmapFactory.Options opt=new BitmapFactory.Options();   
            // An inSampleSize of 16 keeps every 16th pixel on each side, so a 4000x3200 photo
            // decodes to 250x200 and needs about 1/256 of the memory.
            opt.inSampleSize = 16;
	         try{
	             bitmap = BitmapFactory.decodeFile(fileOrDirectory.getAbsolutePath(), opt);                        
	         }catch(OutOfMemoryError err){
	             err.printStackTrace();
	         } 	    
    	}
    	else bitmap = ThumbnailUtils.createVideoThumbnail(fileOrDirectory.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
    	if(bitmap == null) System.out.println("thumbnail error " + fileOrDirectory.getName());
        else{
        	File file = new File(directory);
        	if (!file.exists()) file.mkdirs();
        	try {
        		// Thumbnails keep the source name, so a later thumbnail for the same name
        		// overwrites the earlier one.
        		fileOrDirectory = new File(directory + "/" + fileOrDirectory.getName());
				FileOutputStream fos = new FileOutputStream(fileOrDirectory);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return null;
    }    
}
