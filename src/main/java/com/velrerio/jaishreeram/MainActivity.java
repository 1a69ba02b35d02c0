package com.velrerio.jaishreeram;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher. Its frame shows one song screen at a time, starting with SongOne, and each screen
 * replaces itself there with the next.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a re-creation the frame's screen is restored by the fragment manager
        if (savedInstanceState == null) {
            // SongOne starts its song as soon as its view is built, so the app opens with the
            // first song already playing.
            getSupportFragmentManager().beginTransaction().add(R.id.Frame, new SongOne()).commit();
        }
    }
}
