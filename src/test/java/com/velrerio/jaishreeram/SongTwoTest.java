/*
 * Reaches SongTwo through the real handover from SongOne, then checks one control or behaviour of
 * that screen in each test. Every action goes through the views as a user's would. Each click or
 * drag is followed by running the main looper, so listener work and the handler's ticks take
 * effect. Launcher.tick waits on the screen's real thread, while idleFor advances Robolectric's
 * clock, which moves the player's position.
 */
package com.velrerio.jaishreeram;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The controls of a song screen and its handover while the app is in the background, on SongTwo as
 * SongOne's handover brings it up.
 */
@RunWith(RobolectricTestRunner.class)
public class SongTwoTest {
    private static final int PLAY_ICON = R.drawable.ic_play_circle_filled_black_24dp;
    private static final int PAUSE_ICON = R.drawable.ic_pause_circle_filled_black_24dp;

    /** Every player the app creates, effects included. */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> app;
    private Fragment song;
    private MediaPlayer player;
    private SeekBar seekBar;

    @Before
    public void reachSongTwo() throws Exception {
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        app = Launcher.start();
        // SongOne's end time, 4:41
        Launcher.drag(Launcher.shown(app.get()).getView().findViewById(R.id.seekbar), 281_000);
        Launcher.tick();
        song = Launcher.shown(app.get());
        assertEquals(SongTwo.class, song.getClass());
        player = Launcher.player(song);
        seekBar = song.getView().findViewById(R.id.seekbar);
    }

    private void click(int id) {
        song.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int icon(int id) {
        return Launcher.icon(song.getView().findViewById(id));
    }

    @Test
    public void handsOverAtItsEndTimeWhileTheAppIsInTheBackground() throws Exception {
        // State is saved and the activity is stopped before the end time, so the handover's
        // commitAllowingStateLoss runs after onSaveInstanceState; this checks that the switch
        // still happens.
        app.pause().saveInstanceState(new Bundle()).stop();
        // SongTwo's end time, 48:56
        Launcher.drag(seekBar, 2_936_000);
        Launcher.tick();
        assertEquals(SongThree.class, Launcher.shown(app.get()).getClass());
    }

    @Test
    public void playButtonPausesAndResumes() {
        click(R.id.play);
        assertFalse(player.isPlaying());
        assertEquals(PLAY_ICON, icon(R.id.play));
        click(R.id.play);
        assertTrue(player.isPlaying());
        assertEquals(PAUSE_ICON, icon(R.id.play));
    }

    /** The player and the seek bar are back at 0, and the play icon shows. */
    private void assertRewound() {
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        assertEquals(0, seekBar.getProgress());
        assertEquals(PLAY_ICON, icon(R.id.play));
    }

    /** Plays again, drags to 0:30 and pauses, as a user does; gives where the player paused. */
    private int pauseAtHalfAMinute() {
        // After a rewind the player is paused, so this click starts it; the second click pauses it
        // and sets the screen's pause flag.
        click(R.id.play);
        Launcher.drag(seekBar, 30_000);
        click(R.id.play);
        return player.getCurrentPosition();
    }

    @Test
    public void stopRewindsWhilePlayingAndDoesNothingWhilePaused() {
        Launcher.drag(seekBar, 30_000);
        click(R.id.stop);
        assertRewound();

        int pausedAt = pauseAtHalfAMinute();
        click(R.id.stop);
        // Stop acts only while playing, so neither the player nor the seek bar moves, and the bar
        // still shows 30000.
        assertEquals(pausedAt, player.getCurrentPosition());
        assertEquals(30_000, seekBar.getProgress());
    }

    @Test
    public void loopButtonTurnsLoopingOnAndOff() {
        click(R.id.loop);
        assertTrue(player.isLooping());
        assertEquals(R.drawable.ic_loop_black_24dp, icon(R.id.loop));
        click(R.id.loop);
        assertFalse(player.isLooping());
        assertEquals(R.drawable.ic_loop_grey_24dp, icon(R.id.loop));
    }

    @Test
    public void loopingRewindsATrackThatEndedButNotOnePausedByTheUser() throws Exception {
        // Advancing the clock two seconds from one second before the end lets the track finish. It
        // stops before looping is turned on, so the rewind after the tick comes from the handler.
        Launcher.drag(seekBar, Launcher.TRACK_MS - 1000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.isPlaying());
        click(R.id.loop);
        Launcher.tick();
        assertRewound();

        int pausedAt = pauseAtHalfAMinute();
        // The pause flag is now 1, so the handler skips its rewind and the position holds.
        Launcher.tick();
        assertEquals(pausedAt, player.getCurrentPosition());
        assertTrue(pausedAt >= 30_000);
    }

    @Test
    public void draggingTheSeekBarMovesThePlayer() {
        // The max is the duration that Launcher gives every track.
        assertEquals(Launcher.TRACK_MS, seekBar.getMax());
        Launcher.drag(seekBar, 90_000);
        assertEquals(90_000, player.getCurrentPosition());
    }

    @Test
    public void eachTickShowsTheElapsedTimeAndMovesTheSeekBar() throws Exception {
        // Moves the clock 125 s, so the player stands at 125000 ms; the handler formats this as
        // 125 / 60 = 2 and 125 % 60 = 5, padded to 2:05.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(125));
        Launcher.tick();
        assertEquals("2:05", ((TextView) song.getView().findViewById(R.id.time)).getText().toString());
        assertEquals(125, seekBar.getProgress() / 1000);
    }

    @Test
    public void bellAndShankhSoundOverTheSong() {
        click(R.id.bell);
        click(R.id.shank);
        assertTrue(effect(R.raw.bell).isPlaying());
        assertTrue(effect(R.raw.shankh).isPlaying());
        assertTrue(player.isPlaying());
    }

    /** The newest player of an effect's track: SongTwo's own. */
    private MediaPlayer effect(int track) {
        // Keeps the last match, so SongOne's released bell and shankh players, listed earlier, are
        // passed over; gives null if the track was never created.
        MediaPlayer found = null;
        for (MediaPlayer created : players) {
            if (shadowOf(created).getSourceResId() == track) {
                found = created;
            }
        }
        return found;
    }

    @Test
    public void pictureShowsItsPlaceholderUntilItArrives() {
        ImageView picture = song.getView().findViewById(R.id.img1);
        // Checked right after the screen is built, while the view still holds the placeholder
        // drawable handed to Glide.
        assertEquals(R.drawable.ic_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
