package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the eighth song; at 4:08 it hands over to SongNine.
 */
public class SongEight extends SongScreen {

    public SongEight() {
        // The 4:08 hand-over needs a tick at 248 s; keep "m:ss" form.
        super(R.raw.song8, "4:08");
    }

    @Override
    Fragment nextSong() {
        return new SongNine();
    }
}
