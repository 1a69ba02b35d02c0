package com.velrerio.jaishreeram;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app from its launcher activity in Robolectric, lets it play a few
 * seconds, prints what the screen shows and saves a picture of it as target/screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Launcher.start().get();
        // Three seconds of looper time move the player. The tick then shows that position, about
        // "0:03".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Launcher.tick();
        SongScreen song = (SongScreen) Launcher.shown(activity);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + song.getClass().getSimpleName()
                + (song.mediaPlayer.isPlaying() ? ", playing" : ", not playing"));
        System.out.println("Time: " + ((TextView) screen.findViewById(R.id.time)).getText());
        for (int id : new int[] {R.id.play, R.id.stop, R.id.loop, R.id.bell, R.id.shank}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes drawing
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory and needs target/ to exist, as it does
        // after a Maven build.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Picture: target/screen.png");
    }
}
