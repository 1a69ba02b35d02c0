package com.velrerio.jaishreeram;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts the app in Robolectric as its launcher does, and acts on its screens as a user does. */
final class Launcher {
    /**
     * The length Robolectric's player is told for every track, in place of the device's decoder:
     * 50 minutes, past every end time.
     */
    static final int TRACK_MS = 50 * 60 * 1000;

    private Launcher() {
    }

    /** Starts MainActivity; its controller moves it through the rest of its lifecycle. */
    static ActivityController<MainActivity> start() throws IllegalAccessException {
        // Every raw field, the bell and shankh effects included, is registered with the same
        // 50-minute length.
        for (Field track : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.velrerio.jaishreeram/" + track.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The song screen in the frame. */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.Frame);
    }

    /** The player of a song screen's own song. */
    static MediaPlayer player(Fragment song) {
        return ReflectionHelpers.getField(song, "mediaPlayer");
    }

    /** The drawable resource that a view shows as its background. */
    static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Drags the seek bar to a position, as the user's finger does (fromUser true). */
    static void drag(SeekBar seekBar, int ms) {
        // The private setProgressInternal is called so the listener gets fromUser true. The public
        // setProgress reports false and would not seek the player.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, seekBar, "setProgressInternal",
                ClassParameter.from(int.class, ms), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the screen's real one-second tick and runs what it posted to the main looper. */
    static void tick() throws InterruptedException {
        // The tick thread sleeps in real time, 1000 ms between posts. Waiting two seconds makes
        // sure at least one post follows the last action before the looper runs it.
        Thread.sleep(2000);
        shadowOf(getMainLooper()).idle();
    }
}
