package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the first song; at 4:41 it hands over to SongTwo.
 */
public class SongOne extends SongScreen {

    public SongOne() {
        // 4:41 is 281 s, so the hand-over comes at 281,000 ms.
        super(R.raw.song1, "4:41");
    }

    @Override
    Fragment nextSong() {
        return new SongTwo();
    }
}
