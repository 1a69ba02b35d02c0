package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the eleventh song; at 7:22 it hands over to SongTwelve.
 */
public class SongEleven extends SongScreen {

    public SongEleven() {
        // 7:22 is 442 s; the text must match the tick's "m:ss".
        super(R.raw.song11, "7:22");
    }

    @Override
    Fragment nextSong() {
        return new SongTwelve();
    }
}
