/*
 * Hosts SubjectVideo2Fragment in a bare FragmentActivity against the in-process AppServer, which
 * lists the clips from its file store, and checks the list, the activities that taps start and the
 * loading view's retry path. open() fills the list field, so it must run before list is read.
 * setUp builds a fresh activity for each test.
 */
package com.melrivel.motuoche.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.motuoche.activity.icon.IconTypeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import rxhttp.wrapper.param.s;
import tai.motorbike.driver.R;

/** 科目二's videos: the folder's clips, the first plays, the second is gated, a failed listing retries. */
@RunWith(RobolectricTestRunner.class)
public class SubjectVideoFragmentTest {
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Commits the fragment synchronously, then gives the listing request 1000 ms through
     * IconTypeActivityTest.idle. It returns the loading view, whose visibility shows whether the
     * listing came back.
     */
    private View open() throws InterruptedException {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SubjectVideo2Fragment()).commitNow();
        IconTypeActivityTest.idle(1000);
        list = activity.findViewById(R.id.recycler_video);
        return activity.findViewById(R.id.loading_view);
    }

    /**
     * Pops the next activity started from this activity, or null if none was started; each call
     * consumes one.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsPlaysFirstAndGatesSecond() throws Exception {
        // A GONE loading view means the listing succeeded, and the server's store holds three
        // clips for this folder.
        assertEquals(View.GONE, open().getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        IconTypeActivityTest.click(list, 0);
        Intent play = next();
        assertEquals("桩考", play.getStringExtra("title"));
        assertTrue(play.getStringExtra("url").endsWith("video/motorcycle/subject3/2/01.桩考.mp4"));
        IconTypeActivityTest.click(list, 1);
        // Tapping the second clip opens LoginIndexActivity instead of the player, so it is gated.
        assertTrue(next().getComponent().getClassName().endsWith("LoginIndexActivity"));
    }

    @Test
    public void failedListingShowsRetry() throws Exception {
        // Points the server setting at port 1 on loopback, where nothing listens, so the first
        // listing fails. The saved value is restored right after open() so that the retry reaches
        // AppServer again.
        String server = System.getProperty(s.SERVER, s.DEFAULT_SERVER);
        System.setProperty(s.SERVER, "http://127.0.0.1:1/");
        ViewGroup loading = (ViewGroup) open();
        System.setProperty(s.SERVER, server);
        // The retry button is the loading view's third child (index 2), so this cast breaks if the
        // loading layout's child order changes.
        Button retry = (Button) loading.getChildAt(2);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("点击重试", retry.getText().toString());
        // Waits 600 ms before tapping, longer than the 500 ms click gap the other tests in this
        // suite wait out.
        IconTypeActivityTest.idle(600);
        retry.performClick();
        IconTypeActivityTest.idle(1000);
        // After a successful retry the loading view hides and the same three clips are listed.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
