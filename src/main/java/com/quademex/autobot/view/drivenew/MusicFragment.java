/*
 * Music screen with a track list and a play/pause button that drive a MusicPlayerService, which
 * onCreate starts and binds and onDestroy unbinds. The methods that use playerService and songs
 * need both in place first, and refreshList needs the adapter that setupList installs. While
 * resumed, the fragment is registered on the default EventBus. There a playing-id event moves the
 * selection and button state, and a progress event posts a runnable to the list.
 */
package com.quademex.autobot.view.drivenew;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * 音乐播放界面
 *
 */
public class MusicFragment extends BaseFragment {
    @Bind(R.id.list_view)
    ListView mListView;
	@Bind(R.id.iv_control)
	ImageView mControlIV;
 
    List<TrackInfo> songs;

    /* 服务 */
    int selectedIndex = -1;
    /**
     * Null until set; updatePlayState checks for null, but setupList and OnclickControl do not.
     */
    MusicPlayerService playerService;
    ServiceConnection serviceConnection = new MusicServiceConnection(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        
        // Inflated without a parent, so the layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_drive_music, null);
		ButterKnife.bind(this, view);
        return view;    
    }
    
    void updatePlayState(){
		// Shows the pause icon while playing and the play icon otherwise; does nothing before the
		// service is set.
		if( playerService != null ){
			if(playerService.isPlaying())
				mControlIV.setImageResource(R.drawable.btn_driving_music_pause);
			else mControlIV.setImageResource(R.drawable.btn_driving_music_play );
		}
    }
    
    void refreshList(){
		// Assumes setupList has already installed an adapter.
		BaseAdapter adapter = (BaseAdapter)mListView.getAdapter();
    	adapter.notifyDataSetChanged();
    }
    
	@OnClick(R.id.iv_control)
	void OnclickControl() { 
    	// Requires playerService to be bound. An unset or empty list is a no-op.
    	if( songs != null && songs.size() > 0)
    	{
    		if(playerService.isPlaying())
    			playerService.pause();
    		else playerService.resume();
    		updatePlayState();
    		refreshList();
    	}
	}
  
	@Override                       
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	/* 启动服务 */
		Intent intent = new Intent(getActivity(), MusicPlayerService.class);
		// Started as well as bound, so the service can keep running after unbindService in
		// onDestroy.
		getActivity().startService(intent);
		getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 注册总线 */
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/* 反注册总线 */
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		/* 反注册服务 */
		getActivity().unbindService(serviceConnection);
	}
	
	/**
	 * Installs an adapter over songs, then selects the service's current track by simulating a
	 * click on its row; a negative id means no current track and shows a no-data toast instead.
	 */
	void setupList(){
    	mListView.setAdapter(new EasyAdapter<TrackInfo>(getContext(),
                MusicItemViewHolder.class, songs));
 		mListView.setOnItemClickListener(new MusicItemClickListener(this));
		int id = playerService.getCurrentMusicId();
		if(id >= 0){
			selectedIndex = MusicPlayerService.indexOfMusicId(id,songs);
	        // If the id is not in songs, selectedIndex is -1 and the click is sent with a null
	        // view.
	        mListView.performItemClick(selectedIndex >= 0 ? getItemView(selectedIndex, mListView) : null,
	        		selectedIndex, selectedIndex);
		}else{
			Toast.makeText(getActivity(), R.string.no_data,Toast.LENGTH_SHORT).show();
		}
        scrollToSelected();
    }
	
	void scrollToSelected() {
		// Posted so that it runs after the list has laid out its rows.
		mListView.post(new MusicStartRunnable(this));
	}
    
    /**
     * Centres the selected row: an 800 px list with 100 px rows gives a top offset of 400 - 50 =
     * 350. Needs at least one laid-out child to read the row height.
     */
    void scrollToCenter(){
        int listHeight = mListView.getHeight();
        int itemHeight = mListView.getChildAt(0).getHeight();
        mListView.setSelectionFromTop(selectedIndex, listHeight/2 - itemHeight/2);
    }
    
    /**
     * Returns the on-screen row when the index is visible, otherwise a new detached view from the
     * adapter. With first visible position 10, index 12 gives child 2, while index 3 gives -7 and
     * falls back to the adapter.
     */
    public View getItemView(int index, ListView listView) { 
        int firstPosition = listView.getFirstVisiblePosition(); 
        int wantedChild = index - firstPosition; 
        if (wantedChild < 0 || wantedChild >= listView.getChildCount()){ 
            return listView.getAdapter().getView(index, null, listView); 
        } else { 
            return listView.getChildAt(wantedChild); 
        } 
    } 

	/**
	 * Delivered by EventBus while resumed; an id missing from songs leaves selectedIndex at -1
	 * before scrolling.
	 */
	public void onEvent(PlayingIdEvent event) {
		selectedIndex = MusicPlayerService.indexOfMusicId(event.musicId, songs);
		scrollToSelected();
		updatePlayState();
	}

	/**
	 * Posted to the list so that the update runs on the UI thread, whatever thread delivered the
	 * event.
	 */
	public void onEvent(ProgressUpdateEvent event) {
		this.mListView.post(new MusicProgressBindRunnable(this));
	 
	};
	
}
