/*
 * Music control page of the drive pager. onCreateView inflates the layout and wires one shared
 * click listener to the previous, next and play views. It also registers a receiver for the music
 * name broadcast and sets the play button image from the MusicPlayService singleton. The receiver
 * and listener work on the package-visible fields appContext, songNameView, playButton and
 * musicService, so these are all assigned in onCreateView. onDestroyView unregisters the receiver,
 * so each view creation is paired with one removal.
 */
package com.quademex.autobot.view.drive;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.service.MusicPlayService;
import com.quademex.autobot.ui.ViewTwoLines;

public class DriveThirdPageFragment extends Fragment {

    private View rootView;
    /**
     * Created once with the fragment and reused for every registration, so the instance removed in
     * onDestroyView is the one that was registered.
     */
    private BroadcastReceiver musicReceiver = new MusicNameReceiver(this);
    AppContext appContext;
    TextView songNameView;
    ImageView playButton;
    private DriveActivity activity;
    private ViewTwoLines lastSongView;
    private ViewTwoLines nextSongView;
    MusicPlayService musicService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (DriveActivity) getActivity();
        rootView = inflater.inflate(R.layout.viewpager_drive_third, container, false);
        // The application is cast to AppContext, so the fragment expects to run in that
        // application class.
        appContext = (AppContext)getActivity().getApplication();
        lastSongView = (ViewTwoLines) rootView.findViewById(R.id.last_song);
        nextSongView = (ViewTwoLines) rootView.findViewById(R.id.next_song);
        playButton = (ImageView) rootView.findViewById(R.id.iv_music_play);
        songNameView =(TextView) rootView.findViewById(R.id.tv_music_name);
        bindClickListeners();
        // Registered on the application context, so it must be unregistered on that same object,
        // as onDestroyView does (the pager may recreate the view).
        appContext.registerReceiver(musicReceiver, createMusicFilter());
        musicService = MusicPlayService.getInstance(appContext);
        // The play icon shows while nothing is playing; the pause icon shows while music plays.
        if(!musicService.isPlaying()) {
            playButton.setImageResource(R.drawable.btn_driving_muisc_play);
        } else {
            playButton.setImageResource(R.drawable.btn_driving_muisc_pause);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, letting the host activity resize the pager to this page.
        activity.resizeViewPager(view);
    }

    private void bindClickListeners() {
        ThirdPageMusicClickListener listener = new ThirdPageMusicClickListener(this);
        lastSongView.setOnClickListener(listener);
        nextSongView.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.unregisterReceiver(musicReceiver);
    }

    private IntentFilter createMusicFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this single action is received.
        intentFilter.addAction("com.music.nameControl");
        return intentFilter;
    }
}
