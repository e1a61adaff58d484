/*
 * Plays one of four looping raw sounds and runs a frame animation on an image view. onStart starts
 * a thread that waits one second and then messages two handlers: one starts the background
 * animation, and the other replaces the media player. chSound moves to the next sound and messages
 * the sound handler again. The stopped flag, set in onStop, keeps a late sound message from
 * starting playback after the activity has stopped.
 */
package com.selviro.AmbulanceSirenFree;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.admob.android.ads.AdManager;

public class AmbulanceSirenFree extends Activity {
	private MediaPlayer mp;
    private int[] sounds;
    private int soundId=0;
    private boolean stopped;
	
	Handler animationHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ImageView img = findViewById(R.id.image01);
			img.setBackgroundResource(R.drawable.animated_bg); 
			AnimationDrawable frameAnimation = 
				(AnimationDrawable) img.getBackground();
			frameAnimation.start();
			Log.d("Siren", "Animated: "+frameAnimation.isRunning() );
			
		}	
	};
	
	Handler soundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message posted before onStop can still arrive after it; returning here keeps it
			// from creating a new player then.
			if (stopped) return;
			if (mp!=null){
				if (mp.isPlaying()) {
					mp.stop();
				}
				// The old player is released before a new one is made, so switching sounds leaves
				// only one player alive.
				mp.release();
			}
			mp = MediaPlayer.create(getBaseContext(), sounds[soundId]);
	        mp.setLooping(true);
	        mp.start();
		}
	};
	
    MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
		}
		
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        sounds = new int[4];
        sounds[0]=R.raw.s0;
        sounds[1]=R.raw.s1;
        sounds[2]=R.raw.s2;
        sounds[3]=R.raw.s3;
        String deviceId = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID); 
        Log.d("DEVICE ID", ""+deviceId);
        AdManager.setTestDevices( new String[] { 
        		"emulator",                          // Android emulator
        		"7499541413B815D379A20ECFCA0ED797",
        		
        		} );
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    	stopped=false;
    	
    	// Start the animation and the siren after a one second delay
    	new Thread(){
    		@Override
    		public void run(){
    			try { Thread.sleep(1000); } catch (InterruptedException e) {e.printStackTrace();}
    			animationHandler.sendEmptyMessage(0);
    			soundHandler.sendEmptyMessage(0);
    		}
    	}.start();
    }
    
    @Override
    public void onStop() {
    	// Stopped and released here; onStart makes a new one.
    	stopped=true;
    	if (mp!=null && mp.isPlaying()) {
    		mp.stop();
    	}
    	// mp is set to null so a later sound message does not stop or release a player that is
    	// already released.
    	if (mp!=null) {mp.release(); mp=null;}
    	super.onStop();
    }
    
    public void chSound(View v) {
    	// Cycles through 0, 1, 2, 3 and back to 0, matching the four entries in sounds; from 3 it
    	// wraps to 0.
    	if (soundId<3) soundId++;
    	else soundId = 0;
    	soundHandler.sendEmptyMessage(0);
    }
}
