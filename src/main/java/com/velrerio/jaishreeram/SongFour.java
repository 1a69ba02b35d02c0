package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the fourth song; at 3:36 it hands over to SongFive.
 */
public class SongFour extends SongScreen {

    public SongFour() {
        // 3:36 is 216 s; matched as text, so keep the m:ss form.
        super(R.raw.song4, "3:36");
    }

    @Override
    Fragment nextSong() {
        return new SongFive();
    }
}
