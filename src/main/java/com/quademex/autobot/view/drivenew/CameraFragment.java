/*
 * Plays a camera's RTSP stream through LibVLC on a SurfaceView. Each resume runs CameraCheckFunc
 * on an IO thread and delivers its result to CameraResultAction on the main thread. startPlayback
 * configures the LibVLC instance, makes the stream the only media item, plays it and attaches the
 * surface, with this fragment as the video callback. LibVLC reports frame size through
 * setSurfaceLayout, which posts a resize to the UI thread. onPause cancels the check and releases
 * the player.
 */
package com.quademex.autobot.view.drivenew;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.BaseFragment;
import com.quademex.camera.Camera;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback, IVideoPlayer
{
	@Bind(R.id.iv_capture)
	ImageView mCaptureIV;
	@Bind(R.id.surface_view)
	SurfaceView mSurface;
	String streamUrl = "rtsp://" + Camera.ip + "/xxxx.mp4";
	Subscription reachabilitySubscription = null;
	
	LibVLC libVlc;
	private int videoWidth;
	private int videoHeight;
	SurfaceHolder surfaceHolder;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_drive_camera, null);
		ButterKnife.bind(this, view);
		// Rebuilt here so the URL uses Camera.ip as it stands when the view is created.
		streamUrl = "rtsp://" + Camera.ip + "/xxxx.mp4";
		return view;
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        
        reachabilitySubscription = Observable.just(0)
                .map(new CameraCheckFunc(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CameraResultAction(this));
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
		reachabilitySubscription.unsubscribe();
		releasePlayer();
	}
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        
        reachabilitySubscription.unsubscribe();
    }
	
	/**
	 * Probes the host with a 3000 ms timeout, so it can block for seconds; null, unknown hosts and
	 * I/O failures all yield false.
	 */
	boolean isHostReachable(String ip)
	{
        boolean isReachable = false;
        try
        {
            if (ip != null)
            {
                isReachable = InetAddress.getByName(ip).isReachable(3000);
            }
        }
        catch (UnknownHostException e)
        {
        }
        catch (IOException e)
        {
        }
        return isReachable;
    }
	
	@OnClick(R.id.iv_capture)
	void onClickCapture()
	{
		CameraUtil.startCamera(getContext());
	}
	
	/**
	 * A second call finds libVlc null and does nothing; clearing surfaceHolder makes the next
	 * startPlayback fetch the holder and register the callback again.
	 */
	private void releasePlayer()
	{
		if (libVlc != null)
		{
			libVlc.stop();
			libVlc.detachSurface();
			surfaceHolder = null;
			libVlc = null;
		}
	}
	
	final void startPlayback()
	{
		try
		{
			if (surfaceHolder == null)
			{
				surfaceHolder = mSurface.getHolder();

				surfaceHolder.addCallback(this);
			}

			libVlc = LibVLC.getInstance();

			libVlc.setHardwareAcceleration(0);
			libVlc.setSubtitlesEncoding("");
			libVlc.setAout(2);
			libVlc.setTimeStretching(true);
			libVlc.setVerboseMode(true);
			libVlc.setChroma("RV32");
			libVlc.setNetworkCaching(500);
			if (LibVlcUtil.isGingerbreadOrLater())
			{
				libVlc.setVout(2);
			}
			else
			{
				libVlc.setVout(0);
			}
			LibVLC.restart(getActivity());
			surfaceHolder.setKeepScreenOn(true);
			// 播放rtsp视频
			MediaList list = libVlc.getMediaList();
			// Clearing first keeps the stream at index 0 for playIndex.
			list.clear();
			list.add(new Media(libVlc, LibVLC.PathToURI(streamUrl)), false);
			libVlc.playIndex(0);
			if (libVlc != null && surfaceHolder != null)
			{
				// surfaceChanged attaches again whenever the surface changes while a player
				// exists.
				libVlc.attachSurface(surfaceHolder.getSurface(),
						CameraFragment.this);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setVideoSize(int videoWidth, int videoHeight)
	{
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		// The size is stored first, but resizing waits for a real frame size and a surface.
		if (this.videoWidth * this.videoHeight <= 1 || surfaceHolder == null
				|| mSurface == null)
		{
			return;
		}

		int w = getActivity().getWindow().getDecorView().getWidth();
		int h = getActivity().getWindow().getDecorView().getHeight();
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Swaps the decor dimensions when they disagree with the configured orientation, e.g.
		// 1080x1920 in landscape becomes 1920x1080.
		if ((w > h && isPortrait) || (w < h && !isPortrait))
		{
			int i = w;
			w = h;
			h = i;
		}

		float videoAR = (float) videoWidth / (float) videoHeight;
		float screenAR = (float) w / (float) h;

		// Fits the video inside the screen. For a 1920x1080 screen and 640x480 video, the width
		// becomes 1080*1.333=1440. A 2.0 video would instead keep width 1920 and set height 960.
		if (screenAR < videoAR)
		{
			h = (int) (w / videoAR);
		}
		else
		{
			w = (int) (h * videoAR);
		}
		// The buffer keeps the video's own size while layout params scale the view, with 50 pixels
		// taken off the height.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
		lp.width = w;
		lp.height = h - 50;
		mSurface.setLayoutParams(lp);
		mSurface.invalidate();

	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		if (libVlc != null)
		{
			libVlc.attachSurface(holder.getSurface(),
					CameraFragment.this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	public void setSurfaceLayout(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den)
	{
		getActivity().runOnUiThread(
				new CameraSizeRunnable(this, width, height));
	}

	@Override
	public int configureSurface(Surface surface, int width, int height,
			int hal)
	{
		int ret = -1;
		// Returns -1 on Ice Cream Sandwich or later or with no surface, and 0 for a zero-area
		// size. Otherwise it sets the format (when hal is nonzero) and the fixed size, then
		// returns 1.
		if (LibVlcUtil.isICSOrLater() || surface == null)
		{
			return ret;
		}

		if (width * height == 0)
		{
			return 0;
		}

		if (hal != 0)
			surfaceHolder.setFormat(hal);
		surfaceHolder.setFixedSize(width, height);
		ret = 1;
		return ret;
	}

	@Override
	public void eventHardwareAccelerationError()
	{
	}
}
