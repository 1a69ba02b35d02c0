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

/**
 * Screen for one song, run as SongTwo, SongThree, SongSix, SongTen and SongTwelve run theirs.
 * Playback starts as soon as the view is built, and the song hands over to the next screen when
 * the shown time reaches its end time. Each subclass gives its track, its end time and the screen
 * that follows.
 */
public abstract class SongScreen extends Fragment {
    /**
     * Tests read mediaPlayer and timecheck by these names through reflection, and StartApp reads
     * mediaPlayer directly, so renaming them breaks the tests.
     */
    Button play,stop,loop;
    MediaPlayer mediaPlayer,bell,shankha;
    Thread timecheck;
    TextView timeview;
    SeekBar seekBar;
    /**
     * Becomes 1 on the first pause from the play button. Nothing here sets it back to 0, so later
     * ticks treat the player as paused by the user.
     */
    int pause;
    /**
     * Becomes 1 once the switch to the next song is committed, so the same tick time cannot
     * trigger a second replace.
     */
    int next=0;
    /** The raw resource of this screen's song. */
    private final int track;
    /** The shown time, as m:ss, at which the next screen takes over. */
    private final String endTime;

    /**
     * The end time is compared as text with the handler's output, so minutes are written unpadded
     * and seconds with two digits, as in "4:41" or "48:56".
     */
    SongScreen(int track, String endTime) {
        this.track = track;
        this.endTime = endTime;
    }

    /** The screen that replaces this one in the frame at its end time. */
    abstract Fragment nextSong();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview=inflater.inflate(R.layout.fragment_song, container, false);
        play=rootview.findViewById(R.id.play);
        stop=rootview.findViewById(R.id.stop);
        loop=rootview.findViewById(R.id.loop);
        timeview=rootview.findViewById(R.id.time) ;
        seekBar=rootview.findViewById(R.id.seekbar);
        mediaPlayer=MediaPlayer.create(getActivity(),track);
        // Playback starts while the view is still being built, before the user touches any
        // control.
        mediaPlayer.start();
        play.setBackgroundResource(R.drawable.ic_pause_circle_filled_black_24dp);
        // The seek bar range is the track length in milliseconds, so bar progress and player
        // position share one unit.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. Progress set by the handler each second would
                // otherwise seek the player back to where it already is.
                if(fromUser){
                    mediaPlayer.seekTo(progress);
                    // Called from a user drag. The tick's setProgress reports fromUser false, so
                    // it never seeks the player back into this branch.
                    seekBar.setProgress(progress);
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
            public void onClick(View v) {
                if(!mediaPlayer.isPlaying()){
                    play.setBackgroundResource(R.drawable.ic_pause_circle_filled_black_24dp);
                    mediaPlayer.start();
                }
                else{
                    play.setBackgroundResource(R.drawable.ic_play_circle_filled_black_24dp);
                    mediaPlayer.pause();
                    // Keeps the looping branch in the handler from rewinding a track the user
                    // paused.
                    pause=1;
                }
            }

        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while playing, so a paused track keeps its position when stop is
                // pressed.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    seekBar.setProgress(0);
                    play.setBackgroundResource(R.drawable.ic_play_circle_filled_black_24dp);
                }
            }
        });
        loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looping state lives in the player itself, and the button icon is switched to
                // match it.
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
        // Posts the playback position to the handler once per second
        timecheck=new Thread(new Runnable() {
            @Override
            public void run() {

                try{
                    // The field is never set to null here, so this loop runs until onDestroy
                    // interrupts the thread.
                    while (mediaPlayer!=null){
                        Message message=new Message();
                        // The position in milliseconds rides in the message's what field, which is
                        // an int.
                        message.what=mediaPlayer.getCurrentPosition();
                        handler.sendMessage(message);
                        // Each gap is one second plus the time spent sending, so successive
                        // positions can be a little over 1000 ms apart.
                        Thread.sleep(1000);
                    }

                }catch(InterruptedException e){

                }

            }
        });
        timecheck.start();
        bell=MediaPlayer.create(getActivity(),R.raw.bell);
        shankha=MediaPlayer.create(getActivity(),R.raw.shankh);
        Button bellbtn=rootview.findViewById(R.id.bell);
        Button shankbtn=rootview.findViewById(R.id.shank);

        bellbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bell.start();
            }
        });
        shankbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shankha.start();
            }
        });
        ImageView imageView2=rootview.findViewById(R.id.img1);
        String imageurl="https://static.example/res/ram_app/ram.gif";
        // The placeholder shows until the picture arrives from the network.
        Glide.with(getActivity())
                .load(imageurl)
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .into(imageView2);
        return rootview;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the tick thread and drops the ticks it posted before the players are released
        timecheck.interrupt();
        try{
            // Waiting for the thread to end means no tick can be posted after the next line clears
            // the queue.
            timecheck.join();
        }catch(InterruptedException e){

        }
        handler.removeCallbacksAndMessages(null);
        // The player is stopped before release so nothing is still playing when the next screen
        // starts its own song.
        mediaPlayer.stop();
        mediaPlayer.release();
        bell.release();
        shankha.release();

    }
    /**
     * Handler() binds to the looper of the thread that builds the screen. Every screen is built on
     * the main thread, in MainActivity or here in handleMessage, so ticks are handled there and
     * may touch views.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {

            int currentpos = msg.what;
            // Set with fromUser false, so the listener does not seek.
            seekBar.setProgress(currentpos);

            // Converts milliseconds to m:ss. For example, 125000 ms gives 125 s, which is min 2
            // and sec 5, shown as "2:05".
            int totalSec = currentpos / 1000;

            int min = totalSec / 60;

            int sec = totalSec % 60;

            String sTime = "";

            sTime = min + ":";

            // Pads seconds under ten, so the value matches end times written as "m:ss".
            if (sec < 10) {

                sTime += "0";

            }

            sTime += sec ;

            timeview.setText(sTime);

            // Rewinds only when looping is on, the player has stopped, and the user never pressed
            // pause.
            if(mediaPlayer.isLooping()&&!mediaPlayer.isPlaying()&&pause!=1){
                mediaPlayer.seekTo(0);
                seekBar.setProgress(0);
                // Rewinding does not restart playback. The track waits at 0 for the play button,
                // so the icon shows play.
                play.setBackgroundResource(R.drawable.ic_play_circle_filled_black_24dp);
            }
            // Switch to the next song once this one reaches its end time
            if(sTime.equals(endTime)&&next!=1) {
                FragmentManager fragman = getActivity().getSupportFragmentManager();

                FragmentTransaction fragtran = fragman.beginTransaction();

                fragtran.replace(R.id.Frame,nextSong());
                // The hand-over can fall after the activity has saved its state, with the app in
                // the background, where a plain commit would throw.
                fragtran.commitAllowingStateLoss();

                // The replaced screen is then destroyed, which ends its tick thread and releases
                // its three players.
                next=1;
            }


        }
    };

}
