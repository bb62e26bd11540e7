package com.quademex.autobot.view.camera;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.util.CommonUtils2;

import java.io.File;

public class PhotoGallaryFragment extends Fragment {

	private String imagePath;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Reset to zero before each network load in onCreateView; nothing else in this class changes
	 * it.
	 */
	int retryCount = 0;
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.view_pager_page, container, false);

		if (imagePath != null) {
			SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.imageView);
			ImageSource imageSource = ImageSource.uri(imagePath);
			
			if (imagePath.contains("http://")) {
				retryCount = 0;
				loadNetworkImage(imageView, getActivity());
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes only the header, so outWidth and outHeight are known without allocating
				// the bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				imageSource.dimensions(options.outWidth, options.outHeight);
				imageSource.tilingEnabled();
				imageSource.tiling(true);
				
				// The slice keeps the leading slash: /x/IMG1.JPG yields /IMG1.JPG, which is
				// appended to downloadedPictureDir.
				String downloadedPath = AppConfig.downloadedPictureDir
						+ imagePath.substring(imagePath.lastIndexOf("/"));
				if (new File(downloadedPath).exists()) {
					ImageSource thumbImageSource = ImageSource.uri(downloadedPath);
					imageView.setImage(imageSource, thumbImageSource);
				} else {
					imageView.setImage(imageSource);
				}
			}
		}
		
		return view;
	}
	
	final void loadNetworkImage(SubsamplingScaleImageView imageView, final FragmentActivity activity) {
		// With no network, only a toast appears and the image view stays blank.
		if (!CommonUtils2.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		} else {
			// the image is loaded through a throwaway view; the listener hands it on to imageView
			ImageView dummyView = new ImageView(activity);
			imageLoader.displayImage(imagePath, dummyView, new ImageLoadListener(this, activity, imageView));
		}
	}
}
