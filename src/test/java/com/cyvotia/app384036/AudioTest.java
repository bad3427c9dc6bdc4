package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app384036.activity.FeedLaunchActivity;
import com.cyvotia.app384036.media.audio.AudioService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioTest extends AppTestBase {

    static void idleFor(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void audioBarPlaysPausesResumesSeeksWithinTheBufferAndCloses() throws Exception {
        // The device side: the service bound to clients, and a 200 s talk that buffers 40% a second in.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AudioService.class), service.onBind(null));
        ShadowMediaPlayer.MediaInfo talk = new ShadowMediaPlayer.MediaInfo(200000, 500);
        talk.scheduleEventAtOffset(1000, (mp, shadow) -> service.onBufferingUpdate(mp, 40));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("http://127.0.0.1:18384/media/talk.mp3")), talk);
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);

        Activity entry = EntryTest.openEntry(AppStart.launch(20000), 3);
        View bar = entry.findViewById(R.id.audio_player);
        View spinner = bar.findViewById(R.id.audiobar_spinner);
        View play = bar.findViewById(R.id.audiobar_play);
        View pause = bar.findViewById(R.id.audiobar_pause);
        SeekBar seek = (SeekBar) bar.findViewById(R.id.audiobar_progress);
        assertTrue(Shadows.shadowOf(EntryTest.webView(entry)).getLastLoadDataWithBaseURL().data.contains("playaudio://"));

        EntryTest.follow(entry, "playaudio://this-does-not-matter");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        idleFor(2000);
        assertTrue(player[0].isPlaying());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(40, seek.getSecondaryProgress());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification playing = Shadows.shadowOf(notifications).getNotification(R.string.audio_service_started);
        Intent reopen = Shadows.shadowOf(playing.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18384/feeds/news.xml", reopen.getStringExtra("url"));
        assertEquals("http://127.0.0.1:18384/news/budget-talk.html", reopen.getStringExtra("entry_url"));

        pause.performClick();
        idleFor(100);
        assertFalse(player[0].isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        assertNull(Shadows.shadowOf(notifications).getNotification(R.string.audio_service_started));
        play.performClick();
        idleFor(100);
        assertTrue(player[0].isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());

        // Within the buffered 40% the thumb is followed; beyond it playback goes to the buffer's end.
        drag(seek, 25);
        assertEquals(50000, player[0].getCurrentPosition());
        drag(seek, 75);
        assertEquals(80000, player[0].getCurrentPosition());

        bar.findViewById(R.id.audiobar_close).performClick();
        idleFor(1000);
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static void drag(SeekBar seek, int progress) {
        SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        listener.onStopTrackingTouch(seek);
        idleFor(0);
    }
}
