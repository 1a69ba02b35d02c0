package com.velrerio.jaishreeram;

import android.support.v4.app.Fragment;

/**
 * Screen for the ninth song; at 3:47 it hands over to SongTen.
 */
public class SongNine extends SongScreen {

    public SongNine() {
        // 3:47 is 227 s; the tick's shown text must equal this.
        super(R.raw.song9, "3:47");
    }

    @Override
    Fragment nextSong() {
        return new SongTen();
    }
}
