/*
 * Plays the audio and video attached to feed entries under Robolectric, with the test taking the
 * device's part. For audio it creates AudioService itself, registers the service's binder for
 * bindService and describes the talk's length and buffering to ShadowMediaPlayer. It also captures
 * the MediaPlayer the app creates. Following a playaudio link, it checks the bar's spinner, play
 * and pause views, the notification that reopens the entry, and seeking that stops at the buffered
 * part. For video a shadow reports the buffer percentage the test sets. The paused main looper's
 * clock is moved by hand so that timed steps, such as hiding the controls, take place.
 */
package com.cyvotia.app384036;

import static com.cyvotia.app384036.EntryTest.follow;
import static com.cyvotia.app384036.EntryTest.open;
import static com.cyvotia.app384036.EntryTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app384036.activity.FeedLaunchActivity;
import com.cyvotia.app384036.media.audio.AudioService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class MediaTest extends AppTestBase {

    @Test
    public void audioBarPlaysPausesResumesSeeksWithinTheBufferAndCloses() throws Exception {
        // The device side: the service bound to clients, and a 200 s talk that is 40% buffered a second in.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Without this registration the bar's bindService would reach no service; with it, the
        // client talks to the service created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AudioService.class), service.onBind(null));
        // The talk runs 200 000 ms and takes 500 ms to prepare.
        ShadowMediaPlayer.MediaInfo talk = new ShadowMediaPlayer.MediaInfo(200000, 500);
        // One second into playback the service is told that 40% is buffered, which becomes the
        // seek bar's secondary progress.
        talk.scheduleEventAtOffset(1000, (mp, shadow) -> service.onBufferingUpdate(mp, 40));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(EntryTest.BASE + "media/talk.mp3")), talk);
        MediaPlayer[] player = new MediaPlayer[1];
        // The one-slot array lets the lambda hand out the player the app creates, so the test can
        // query its state and position.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);

        Activity entry = openRow(AppStart.launch(20000), 3);
        View bar = entry.findViewById(R.id.audio_player);
        View spinner = bar.findViewById(R.id.audiobar_spinner);
        View play = bar.findViewById(R.id.audiobar_play);
        View pause = bar.findViewById(R.id.audiobar_pause);
        SeekBar seek = (SeekBar) bar.findViewById(R.id.audiobar_progress);
        assertTrue(EntryTest.page(entry).contains("playaudio://"));
        follow(entry, "playaudio://this-does-not-matter");
        // While the player prepares, only the bar and its spinner are visible.
        assertEquals("bar spinner", shown(bar, spinner, play, pause));
        // Two seconds cover the 500 ms preparation and the buffering event at 1 s.
        idleFor(2000);
        assertTrue(player[0].isPlaying());
        assertEquals("bar pause", shown(bar, spinner, play, pause));
        assertEquals(40, seek.getSecondaryProgress());
        NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted while playing holds a PendingIntent whose saved intent reopens
        // the news feed at the talk's entry.
        Intent reopen = shadowOf(shadowOf(notices).getNotification(R.string.audio_service_started).contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(EntryTest.BASE + "feeds/news.xml " + EntryTest.BASE + "news/budget-talk.html",
                reopen.getStringExtra("url") + " " + reopen.getStringExtra("entry_url"));
        Activity relaunch = Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup().get();
        // FeedLaunchActivity starts the entry screen later rather than during setup, so the test
        // waits for the started intent.
        waitFor("the entry reopened", () -> shadowOf(relaunch).peekNextStartedActivity() != null, 10000);
        assertEquals(EntryTest.BASE + "news/budget-talk.html", shadowOf(relaunch).getNextStartedActivity().getStringExtra("entry_url"));

        pause.performClick();
        idleFor(100);
        assertFalse(player[0].isPlaying());
        assertEquals("bar play", shown(bar, spinner, play, pause));
        // Pausing removes the playing notification.
        assertNull(shadowOf(notices).getNotification(R.string.audio_service_started));
        play.performClick();
        idleFor(100);
        assertTrue(player[0].isPlaying());
        assertEquals("bar pause", shown(bar, spinner, play, pause));

        // Within the buffered 40% the thumb is followed; beyond it, playback goes to the buffer's end.
        drag(seek, 25);
        assertEquals(50000, player[0].getCurrentPosition());
        drag(seek, 75);
        assertEquals(80000, player[0].getCurrentPosition());
        bar.findViewById(R.id.audiobar_close).performClick();
        idleFor(1000);
        // Close hides the whole bar, so no names are listed.
        assertEquals("", shown(bar));
    }

    /** The device side: how much of the stream the video view has buffered. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * Static because Robolectric creates the shadow instances; every VideoView's
         * getBufferPercentage returns this value while the shadow is active.
         */
        static volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }
    }

    @Test
    @Config(shadows = BufferingVideoView.class)
    public void videoWaitsForItsBufferThenPlaysPausesSeeksHidesItsControlsAndLeaves() throws Exception {
        // Row 2 of the news list is the entry with the video.
        Activity entry = openRow(AppStart.launch(20000), 2);
        follow(entry, "playvideo://this-does-not-matter");
        Activity video = open(entry);
        VideoView surface = (VideoView) video.findViewById(R.id.video_surface);
        ShadowVideoView shadow = shadowOf(surface);
        ImageButton play = (ImageButton) video.findViewById(R.id.btn_video_play);
        View controls = video.findViewById(R.id.video_controls);
        assertEquals(EntryTest.BASE + "media/clip.mp4", shadow.getVideoURIString());
        // The video screen shows a loading dialog while the stream buffers.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        shadow.setDuration(120000);
        // With only 5% buffered after prepare, the screen shows a buffering message and the video
        // does not start.
        BufferingVideoView.buffered = 5;
        shadow.getOnPreparedListener().onPrepared(null);
        until("the buffering message", () -> "Buffering... 50%".equals(shadowOf(loading).getMessage().toString()));
        assertFalse(surface.isPlaying());
        // At 20% the wait ends on its own: the dialog closes and playback starts.
        BufferingVideoView.buffered = 20;
        until("playback", () -> !loading.isShowing() && surface.isPlaying());
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(surface.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(surface.isPlaying());
        // Progress 50 on a 120 000 ms clip seeks to 60 000 ms, so the bar's midpoint is half the
        // duration.
        drag((SeekBar) video.findViewById(R.id.video_progress), 50);
        assertEquals(60000, surface.getCurrentPosition());

        long seeked = System.currentTimeMillis();
        until("the controls to hide", () -> controls.getVisibility() == View.GONE);
        // The controls hide on their own only after a delay of at least 4.5 s from the seek.
        assertTrue(System.currentTimeMillis() - seeked >= 4500);
        // A touch on the surface brings the hidden controls back.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        until("the controls to show", () -> controls.getVisibility() == View.VISIBLE);

        // A player error shows the error dialog, and the back button then finishes the screen.
        shadow.getOnErrorListener().onError(null, 1, 0);
        assertEquals("The video could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        video.findViewById(R.id.btn_video_back).performClick();
        assertTrue(video.isFinishing());
    }

    /** The names of the given views that are visible: bar, spinner, play, pause. */
    private static String shown(View... views) {
        // Names are matched by position, so callers pass the bar first, then the spinner, play and
        // pause; the leading spaces and trim give "" when nothing shows.
        String[] names = {"bar", "spinner", "play", "pause"};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < views.length; i++) {
            shown.append(views[i].getVisibility() == View.VISIBLE ? " " + names[i] : "");
        }
        return shown.toString().trim();
    }

    private static void drag(SeekBar seek, int progress) {
        // The change listener gets a start, a move and a stop as a finger would produce them, so
        // code tied to the end of the touch also runs.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        listener.onStopTrackingTouch(seek);
        idleFor(0);
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due by then; zero runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, its clock moving along, until the condition holds. */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Each poll moves the looper clock 20 ms, so the app's timed steps keep going while
        // waitFor checks, for at most 8000.
        waitFor(what, () -> {
            idleFor(20);
            return condition.getAsBoolean();
        }, 8000);
    }
}
