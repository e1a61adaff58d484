/*
 * Runs the siren activity under Robolectric and records every MediaPlayer it creates, in creation
 * order, so players.get(n-1) is the nth siren. Each test starts from a freshly launched activity
 * and uses siren() to wait out the delayed start.
 */
package com.selviro.AmbulanceSirenFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AmbulanceSirenFreeTest {
	ArrayList<MediaPlayer> players = new ArrayList<>();
	ActivityController<AmbulanceSirenFree> activity;
	View image;

	@Before
	public void launch() {
		// Gives the shadow media info for any source the activity sets.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		activity = Robolectric.buildActivity(AmbulanceSirenFree.class).setup();
		image = activity.get().findViewById(R.id.image01);
	}

	// Waits up to 5 s for the delayed siren.
	MediaPlayer siren(int count) throws Exception {
		// Polls at 100 ms, up to 50 times, and stops early once count players exist; on timeout
		// the checks below fail.
		for (int i = 0; i < 50 && players.size() < count; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		assertTrue(players.get(count - 1).isPlaying());
		return players.get(count - 1);
	}

	@Test
	public void startFlashesAndLoopsFirstSiren() throws Exception {
		assertFalse(ShadowLog.getLogsForTag("DEVICE ID").isEmpty());
		assertEquals(R.raw.s0, shadowOf(siren(1)).getSourceResId());
		assertTrue(players.get(0).isLooping());
	}

	@Test
	public void tapPlaysNextSirenAndReleasesPrevious() throws Exception {
		siren(1);
		// Taps cycle s1, s2, s3 and then wrap to s0; the siren after tap i is player i+2, and the
		// player it replaced must be released (END).
		int[] order = {R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s0};
		for (int i = 0; i < 4; i++) {
			image.performClick();
			assertEquals(order[i], shadowOf(siren(i + 2)).getSourceResId());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(i)).getState());
		}
	}

	@Test
	public void leavingStopsSirenAndReturnStartsItAgain() throws Exception {
		activity.pause().stop(); // left before the delay
		// Sleeping and idling past the delay shows the pending start was cancelled.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(players.isEmpty());
		activity.restart().resume();
		MediaPlayer mp = siren(1);
		activity.pause().stop();
		assertFalse(mp.isPlaying());
		activity.restart().resume();
		// Returning builds a new s0 player rather than resuming the stopped one.
		assertEquals(R.raw.s0, shadowOf(siren(2)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}
}
