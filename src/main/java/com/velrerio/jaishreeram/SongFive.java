package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the fifth song; at 5:02 it hands over to SongSix.
 */
public class SongFive extends SongScreen {

    public SongFive() {
        // 5:02 is 302 s; seconds keep two digits to match ticks.
        super(R.raw.song5, "5:02");
    }

    @Override
    Fragment nextSong() {
        return new SongSix();
    }
}
