/*
 * Drives the app from its launcher in Robolectric and checks the whole run of song screens. A
 * create listener records every MediaPlayer the app makes, so each screen's own players can be
 * checked as released once that screen is replaced. For each screen the test drags the seek bar to
 * its end time and waits for a real tick so the handler sees that position. It then expects the
 * next class in SCREENS in the frame.
 */
package com.velrerio.jaishreeram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The start and the cycle of the twelve song screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Index i holds the screen whose track is R.raw.song(i + 1), and the loop relies on that
     * order.
     */
    private static final Class<?>[] SCREENS = {SongOne.class, SongTwo.class, SongThree.class,
            SongFour.class, SongFive.class, SongSix.class, SongSeven.class, SongEight.class,
            SongNine.class, SongTen.class, SongEleven.class, SongTwelve.class};
    /** Each screen's end time, in the order of SCREENS. */
    private static final String[] END_TIMES = {"4:41", "48:56", "0:50", "3:36", "5:02", "8:46",
            "6:15", "4:08", "3:47", "2:58", "7:22", "5:14"};

    @Test
    public void opensOnSongOnePlaying() throws Exception {
        Fragment song = Launcher.shown(Launcher.start().get());
        assertEquals(SongOne.class, song.getClass());
        assertTrue(Launcher.player(song).isPlaying());
        assertEquals(R.drawable.ic_pause_circle_filled_black_24dp,
                Launcher.icon(song.getView().findViewById(R.id.play)));
    }

    @Test
    public void eachScreenHandsOverToTheNextAtItsEndTimeAndReleasesItsPlayers() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener runs for every player, so after each clear the list collects the players of
        // the screen that the tick brings in.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        MainActivity activity = Launcher.start().get();
        for (int i = 0; i < SCREENS.length; i++) {
            Fragment song = Launcher.shown(activity);
            assertEquals(SCREENS[i], song.getClass());
            // The song, bell and shankh players that this screen created
            List<MediaPlayer> own = new ArrayList<>(players);
            players.clear();
            MediaPlayer player = Launcher.player(song);
            assertEquals(R.raw.class.getField("song" + (i + 1)).getInt(null), shadowOf(player).getSourceResId());
            assertTrue(player.isPlaying());
            String[] time = END_TIMES[i].split(":");
            // For example, 4:41 gives (4 * 60 + 41) * 1000 = 281000 ms, which is inside the seek
            // bar's 50-minute max, so the drag is not cut short.
            int endMs = (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 1000;
            Launcher.drag(song.getView().findViewById(R.id.seekbar), endMs);
            Launcher.tick();
            assertEquals(3, own.size());
            for (MediaPlayer released : own) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
            }
            assertFalse(ReflectionHelpers.<Thread>getField(song, "timecheck").isAlive());
        }
        assertEquals(SongOne.class, Launcher.shown(activity).getClass());
    }
}
