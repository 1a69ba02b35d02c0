/*
 * Plays a bundled song inside a fragment with play/pause, stop, loop and seek controls, plus two
 * short sound-effect players and a header image loaded with Glide. onCreateView builds the view,
 * starts the main player, wires every listener and starts a background thread that sends the
 * playback position to the handler about once a second. The handler moves the seek bar, writes an
 * m:ss label, rewinds a looping track that has ended, and at a fixed elapsed time replaces this
 * fragment with SongThree. Listeners and handler share the player fields and the pause and next
 * flags, and onDestroy ends the thread before releasing the players.
 */
package com.velrerio.jaishreeram;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class SongTwo extends Fragment {
    Button play,stop,loop;
    TextView timeview;
    /**
     * Set to 1 when the user pauses with the play button; the handler reads it to tell a manual
     * pause from a finished track, and this class never sets it back to 0.
     */
    int pause;
    MediaPlayer mediaPlayer,bell,shankha;
    Thread timecheck;
    SeekBar seekBar;
    /**
     * Becomes 1 after the switch to SongThree so that the replacement is committed only once.
     */
    int next = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_song_two, container, false);

        play = v.findViewById(R.id.play);
        stop = v.findViewById(R.id.stop);
        loop = v.findViewById(R.id.loop) ;
        timeview = v.findViewById(R.id.time);
        seekBar = v.findViewById(R.id.seekbar);

        // Playback starts as soon as the view is built, so the play button starts with the pause
        // icon to match.
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.song2);
        mediaPlayer.start();
        play.setBackgroundResource(R.drawable.ic_pause_circle_filled_black_24dp);

        // Seek bar units are milliseconds, the same unit used by getCurrentPosition and seekTo, so
        // progress values pass straight through.
        seekBar.setMax(mediaPlayer.getDuration());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek; the handler's own setProgress calls arrive with b false,
                // so the regular position updates never feed back into seekTo.
                if(b){
                    mediaPlayer.seekTo(i);
                    seekBar.setProgress(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mediaPlayer.isPlaying()){
                    play.setBackgroundResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    mediaPlayer.start();
                }
                else{
                    play.setBackgroundResource(R.drawable.ic_play_circle_filled_black_24dp);
                    mediaPlayer.pause();
                    pause =1;
                }
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop pauses and rewinds to 0 instead of calling MediaPlayer.stop, so the player
                // can be started again; while already paused, pressing stop changes nothing.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    seekBar.setProgress(0);
                    play.setBackgroundResource(R.drawable.ic_play_circle_filled_black_24dp);
                }
            }
        });

        loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mediaPlayer.isLooping()){
                    mediaPlayer.setLooping(true);
                    loop.setBackgroundResource(R.drawable.ic_loop_black_24dp);
                }
                else{
                    mediaPlayer.setLooping(false);
                    loop.setBackgroundResource(R.drawable.ic_loop_grey_24dp);
                }
            }
        });


        // Posts the current playback position to the handler once a second
        timecheck = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when an interrupt hits the sleep and throws
                    // InterruptedException, which onDestroy relies on.
                    while(mediaPlayer!=null){
                        Message message = new Message();
                        // The position in milliseconds travels in the int what field.
                        message.what = mediaPlayer.getCurrentPosition();
                        handler.sendMessage(message);
                        Thread.sleep(1000);
                    }
                }catch (InterruptedException e){

                }
            }
        });
        timecheck.start();

        // Both effect players are created once here, reused on every tap and released in
        // onDestroy.
        bell = MediaPlayer.create(getActivity(), R.raw.bell);
        shankha = MediaPlayer.create(getActivity(), R.raw.shankh);
        Button bel = v.findViewById(R.id.bell);
        Button shank = v.findViewById(R.id.shank);
        bel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bell.start();
            }
        });
        shank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shankha.start();
            }
        });
        ImageView img1 = v.findViewById(R.id.img1);
        String imageurl = "https://media-host.example/res/ram_app/ram.gif";
        // Glide shows the placeholder drawable until the remote GIF loads, then center-crops it
        // into the header image.
        Glide.with(getActivity())
                .load(imageurl)
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .into(img1);
        return v;
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            int currpos = msg.what;
            seekBar.setProgress(currpos);
            // Example: 125000 ms gives min 125000/1000/60 = 2 and sec 125 % 60 = 5, and the zero
            // padding below makes the label 2:05.
            int min = currpos / 1000 / 60;
            int sec = currpos / 1000 % 60;
            String elapTime = min + ":";
            if(sec < 10)elapTime += "0";
            elapTime += sec;
            timeview.setText(elapTime);
            // With looping on, a player that is not playing and was not paused by hand counts as
            // finished, so it is rewound to 0 and shows the play icon.
            if(mediaPlayer.isLooping()){
                if(!mediaPlayer.isPlaying() && pause!=1) {
                    mediaPlayer.seekTo(0);
                    seekBar.setProgress(0);
                    play.setBackgroundResource(R.drawable.ic_play_circle_filled_black_24dp);
                }
            }
            // Switch to the next song once playback reaches 48:56
            if(elapTime.equals("48:56")){
                if(next != 1){
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.Frame, new SongThree());
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss();
                    next = 1;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. The tick thread is ended and its posted ticks dropped, then
        // the song is stopped so it does not keep playing after the fragment is gone, and the
        // players are released.
        timecheck.interrupt();
        try {
            // Waiting for the thread to finish means no new message can be posted after the
            // handler queue is cleared below.
            timecheck.join();
        }catch (InterruptedException e){

        }
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        mediaPlayer.release();
        bell.release();
        shankha.release();
    }
}
