/*
 * Voice search screen that starts speech recognition on open, shows an animated listening hint and
 * keeps the last four queries in the ICON_CONTENT preferences. Its state lives in package fields
 * that the listener, handler and runnable classes read and write directly. listeningState is the
 * shared switch those loops and the handler check. onCreate finds voiceButton before
 * startRecognition, which sets its image. Results and history choices leave the screen by posting
 * codes to DriveSecondPageFragment.messageHandler.
 */
package com.quademex.autobot.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.service.MusicPlayService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SpeechHelper;
import com.quademex.autobot.view.drive.VoiceRecognizer;

public class SoundRecognize extends Activity {

    private static String prefsFileName;
    /**
     * Static so the helper classes can reach it as SoundRecognize.prefs; it is reassigned on each
     * onCreate.
     */
    static SharedPreferences prefs;
    ImageView voiceButton;
    TextView topHintView;
    TextView topNextHintView;
    TextView historyView1;
    TextView historyView2;
    TextView historyView3;
    TextView historyView4;
    EditText searchEdit;
    VoiceRecognizer recognizer;
    String query;
    /**
     * Static and replaced on each initHandler call, so posters reach the most recently created
     * handler.
     */
    public static Handler recognizeHandler;
    int listeningState;
    Animation speakAnimation;
    Animation idleAnimation;
    Thread recognizeThread;
    Thread tipsThread;
    public int destroyedFlag;
    SpeechHelper speechHelper;
    boolean historySaveEnabled;
    /**
     * Parity decides what the voice button does: the count is incremented first, then an odd value
     * starts recognition and an even one stops it. Starting at 1, the first press after onCreate's
     * automatic start gives 2 and stops.
     */
    int toggleCount;
    Runnable recognizeRunnable;
    Runnable dotsRunnable;

    /**
     * The screen begins in the listening state with history saving enabled.
     */
    public SoundRecognize() {
        listeningState = 1;
        destroyedFlag = 0;
        historySaveEnabled = true;
        toggleCount = 1;
        recognizeRunnable = new RecognizeResultRunnable(this);
        dotsRunnable = new DotAnimationRunnable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.vagoapp.autobot.R.layout.activity_sound_recognize);
        topHintView = (TextView) findViewById(com.vagoapp.autobot.R.id.sound_top);
        topNextHintView = (TextView) findViewById(com.vagoapp.autobot.R.id.sound_topnext);
        historyView1 = (TextView) findViewById(com.vagoapp.autobot.R.id.sound1);
        historyView2 = (TextView) findViewById(com.vagoapp.autobot.R.id.sound2);
        historyView3 = (TextView) findViewById(com.vagoapp.autobot.R.id.sound3);
        historyView4 = (TextView) findViewById(com.vagoapp.autobot.R.id.sound4);
        searchEdit = (EditText) findViewById(com.vagoapp.autobot.R.id.et_search_speaking);
        speakAnimation = AnimationUtils.loadAnimation(this, R.anim.scalespeaking);
        idleAnimation = AnimationUtils.loadAnimation(this, R.anim.noanimationstate);
        prefsFileName = "ICON_CONTENT";
        speechHelper = SpeechHelper.getInstance((AppContext) getApplication());
        destroyedFlag = 0;
        prefs = getSharedPreferences(prefsFileName, 0);
        // The null default leaves the view empty for a slot that was never saved.
        historyView1.setText(prefs.getString("soundHistory1", null));
        historyView2.setText(prefs.getString("soundHistory2", null));
        historyView3.setText(prefs.getString("soundHistory3", null));
        historyView4.setText(prefs.getString("soundHistory4", null));
        voiceButton = (ImageView) findViewById(com.vagoapp.autobot.R.id.voice_search);
        voiceButton.setAnimation(speakAnimation);
        voiceButton.setTag(Integer.valueOf(R.drawable.btn_yuyin_maitain));
        startRecognition();
        searchEdit.setOnClickListener(new RestartRecognizeClickListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        initHandler();
        bindClickListeners();
    }

    final void initHandler() {
        recognizeHandler = new RecognizeHandler(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start resets the hint to the speak prompt and launches a new dot thread, which
        // ticks while listeningState is 1.
        topHintView.setText(getResources().getString(com.vagoapp.autobot.R.string.speak));
        topNextHintView.setText("");
        tipsThread = new Thread(dotsRunnable);
        tipsThread.setDaemon(true);
        tipsThread.start();
    }

    final void startRecognition() {
        recognizer = new VoiceRecognizer();
        recognizer.finished = 0;
        recognizer.startListening(this);
        voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
    }

    @Override
    protected void onDestroy() {
        // Setting listeningState to 0 below stops the dot loop and makes the handler ignore late
        // messages.
        MusicPlayService.isStopped = false;
        recognizer.release();
        listeningState = 0;
        destroyedFlag = 1;
        if (recognizer != null) {
            recognizer.release();
            recognizer.finished = 1;
        }
        voiceButton.setImageResource(R.drawable.btn_yuyin_maitain);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        CommonUtils2.resumeMusic();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * ToggleRecognizeClickListener calls this again on each restart, replacing the listeners with
     * new ones bound to this instance.
     */
    final void bindClickListeners() {
        voiceButton.setOnClickListener(new ToggleRecognizeClickListener(this));
        historyView1.setOnClickListener(new ExitDriveClickListener(this));
        historyView2.setOnClickListener(new SettingsDriveClickListener(this));
        historyView3.setOnClickListener(new MapDriveClickListener(this));
        historyView4.setOnClickListener(new CancelRecognizeClickListener(this));
    }
}
