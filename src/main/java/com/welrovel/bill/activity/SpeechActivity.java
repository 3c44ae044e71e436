package com.welrovel.bill.activity;

import android.view.View;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.SpeechManager2;

/**
 * Voice bill entry started from the widgets, the quick-settings tile and the notification. It is
 * TransparentActivity with listening begun at once; recognition ends by itself when the user stops
 * talking, and the sentence is then recognised as a bill as typed text would be.
 */
public class SpeechActivity extends TransparentActivity {

    private boolean speechStarted = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !speechStarted && MyApplication.getInstance().getCurrentUser() != null) {
            speechStarted = true;
            startSpeech();
        }
    }

    /**
     * Ends on a pause in speech (voice activity detection) instead of on lifting a finger.
     */
    @Override
    void startRecognizer() {
        SpeechManager2.getInstance(this).restartWithDnn(2000, this);
    }

    @Override
    public void onSpeechEnd() {
        super.onSpeechEnd();
        speechContentLayout.setVisibility(View.GONE);
    }
}
