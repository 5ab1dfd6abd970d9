/*
 * Defines the callbacks through which player controls report seeks, progress, controller
 * visibility, panorama mode switches, orientation requests, definition choices, playback clicks
 * and generic UI events.
 */
package com.lecloud.skin.ui;

import android.os.Bundle;

public interface LetvUIListener {
    void onEndSeek();

    void onProgressChanged(int ptn);

    void onStartSeek();

    void hideController();

    void showController();

    void resetPlay();

    void onSeekTo(float seekBarRate);
    int onSwitchPanoDisplayMode(int i);
    int onSwitchPanoControllMode(int status);
    void setRequestedOrientation(int orientation);
    void onUIEvent(int msgId, Bundle bundle);
    void onSetDefination(int code);

    void onClickPlay();
}
