/*
 * Drives the listen-subject player from a detail link. DetailsDispatcher maps the link to
 * TestListenSubjectListActivity, and the list loads from TestServer. DDAudioManager then plays
 * through a MediaPlayer that is read by reflection so its shadow state can be checked. The test
 * pauses and resumes through the bar's check box, moves to the next item, and picks a sleep timer
 * whose countdown runs on the main looper's clock. setUp must replace the DDAudioManager singleton
 * before App registers its listener again, because every later step reads the player from that new
 * instance.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.base.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An audio subject opened as a news link "6|..." opens it: the list comes from the server
 * stand-in, its first item plays, the player bar pauses, resumes and moves on, and the sleep timer
 * picked from the action sheet stops playback when it runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenSubjectAudioTest {

    /**
     * These are the names of the mp3 files under img.newsapp.example that the shadow player is
     * told about. A name missing here would have no MediaInfo to prepare from.
     */
    private static final String[] AUDIO = {"morning", "noon", "evening"};

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaInfo(30 * 60 * 1000, 10) gives each track 1,800,000 ms, which the bar shows as
        // 30:00, and a 10 ms preparation delay.
        for (String name : AUDIO) {
            // Long tracks, so only the sleep timer ends playback.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://img.newsapp.example/" + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(30 * 60 * 1000, 10));
        }
        // The player is a process-wide singleton; the test JVM runs many applications, so it is
        // made again for this one and App registers its listener on it as at start.
        shadowOf(app.myHandler.getLooper()).idle();
        // The private static instance is cleared through reflection so that a new DDAudioManager
        // is made. initAudioManager runs after that, so App's listener lands on the new instance
        // and not on the discarded one.
        Field instance = DDAudioManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.initAudioManager();
    }

    /**
     * Reads the private player field of the current DDAudioManager. It can be null before playback
     * starts, which is why the first wait checks for null before asking for the shadow state.
     */
    private static MediaPlayer player() throws Exception {
        Field field = DDAudioManager.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(DDAudioManager.getInstance(App.getInstance()));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. contentEquals
     * compares the characters of the view's CharSequence, so spans make no difference. Returns
     * null when nothing in the tree matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void subjectPlaysPausesMovesOnAndSleepTimerStopsIt() throws Exception {
        final DDAudioManager audio = DDAudioManager.getInstance(App.getInstance());
        // The link "6|8001" with type audio resolves to TestListenSubjectListActivity, as asserted
        // next. The title passed here is the one the bar later shows.
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "7", "6|8001", "audio",
                "每日听新闻", null, false);
        assertEquals(TestListenSubjectListActivity.class.getName(), intent.getComponent().getClassName());
        TestListenSubjectListActivity activity = Robolectric.buildActivity(TestListenSubjectListActivity.class,
                intent).setup().get();

        // The list fills from the server and its first item starts.
        waitFor(() -> activity.getAdapter().getItemCount() == 3 && player() != null
                && shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED);
        // 1201 is the id of the first item, so playback began at the top of the list.
        assertEquals("1201", audio.getCurrentMusicId());
        TextView title = (TextView) activity.getAudioSubjectListView().findViewById(R.id.ll_timer);
        assertEquals("每日听新闻", title.getText().toString());
        CheckBox playOrStop = (CheckBox) activity.getAudioSubjectListView().findViewById(R.id.seek_bar);
        // The box is unchecked while playing and checked while paused, as the asserts after each
        // click show.
        assertFalse(playOrStop.isChecked());
        // App's listener starts the progress timer on play, so the bar shows the position.
        final TextView time = (TextView) activity.getAudioSubjectListView().findViewById(R.id.tv_login2);
        // The text ends with the 30:00 duration from the MediaInfo only once the progress timer
        // has written the position.
        waitFor(() -> time.getText().toString().endsWith("/30:00"));

        // Pause and resume through the bar's button.
        playOrStop.performClick();
        // Idling the main looper runs the work the click posted before the player state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
        assertTrue(playOrStop.isChecked());
        Thread.sleep(150);
        playOrStop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        // Resuming continues the same item, so the id is still 1201.
        assertEquals("1201", audio.getCurrentMusicId());

        // Next moves on to the second item, which plays from its own source.
        View next = activity.getAudioSubjectListView().findViewById(R.id.commentViewRl);
        assertTrue(next.isEnabled());
        next.performClick();
        // The change of track goes through preparation with its 10 ms delay, so the wait checks
        // both the started state and the new id 1202.
        waitFor(() -> shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED
                && "1202".equals(audio.getCurrentMusicId()));
        // The data source shows the player was set to noon.mp3 and is not simply resuming the
        // first track.
        assertEquals(DataSource.toDataSource("http://img.newsapp.example/noon.mp3"), shadowOf(player()).getDataSource());
        assertFalse(playOrStop.isChecked());

        // Sleep timer: 10 minutes picked from the sheet; when it runs out playback stops.
        activity.findViewById(R.id.ll_download).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The option is found by its text in the dialog's decor view, and tapping it dismisses the
        // sheet.
        findText(sheet.getWindow().getDecorView(), "10分钟").performClick();
        assertFalse(sheet.isShowing());
        TextView timer = (TextView) activity.findViewById(R.id.iv_audio_download);
        // idleFor moves the main looper's clock forward five minutes and runs the timer's ticks on
        // the way. Halfway through, playback goes on and the remaining time starts with 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(audio.isPlaying());
        assertTrue(timer.getText().toString().startsWith("0"));
        // Five more minutes plus two seconds passes the ten-minute mark with room for a late last
        // tick. After that the player is paused rather than released, and the label returns to
        // "定时关闭".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2));
        assertFalse(audio.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
        assertEquals("定时关闭", timer.getText().toString());
        assertTrue(playOrStop.isChecked());
    }
}
