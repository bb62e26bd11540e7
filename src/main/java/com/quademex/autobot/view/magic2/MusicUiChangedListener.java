package com.quademex.autobot.view.magic2;

import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.quademex.autobot.view.drivenew.FlagHolder;
import com.quademex.autobot.view.drivenew.PlaybackIndexHolder;

import de.greenrobot.event.EventBus;

class MusicUiChangedListener implements OnMusicUIChangedListener {
	final MagicMusicService service;
	MusicUiChangedListener(MagicMusicService service) {
		this.service = service;
	}

	/**
	 * 用于更新当前的播放状态
	 * 
	 * @param state：
	 *            播放状态
	 */
	@Override
	public void onStateChanged(int state) {
		service.playState = state;
		// 通知播放暂停按钮更新
		FlagHolder flagHolder = new FlagHolder();
		// A state of 1 means playing, and MusicPlayActivity shows the stop icon for it.
		if (state == 1) {
			flagHolder.flag = true;
		}else {
			flagHolder.flag = false;
		}
		EventBus.getDefault().post(flagHolder);
		
	}

	/**
	 * 用于在播放模式发生改变时更新状态
	 * 
	 * @param loop：
	 *            当前播放模式
	 */
	@Override
	public void onLoopChanged(int loop) {
		service.loopMode = loop;
		PlaybackIndexHolder pih = new PlaybackIndexHolder();
		// The raw loop value is posted. MusicPlayActivity shows the repeat icon for 0 and the
		// random icon for any other value.
		pih.position = loop;
		EventBus.getDefault().post(pih);
	}
}
