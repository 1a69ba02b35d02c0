package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the seventh song; at 6:15 it hands over to SongEight.
 */
public class SongSeven extends SongScreen {

    public SongSeven() {
        super(R.raw.song7, "6:15");
    }

    @Override
    Fragment nextSong() {
        return new SongEight();
    }
}
