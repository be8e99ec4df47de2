/*
 * Runs the icon-tip screens after AppServer.start(). A free type on the first page opens
 * IconActivity, whose first picture has to load rather than show the error image. Looking at that
 * icon is expected to raise AnswerRecorder's seen count. A VIP type on the second page leads to
 * the login screen when no VIP is saved. Background loading and main-looper work both need time,
 * so the waits advance real time and looper time together.
 */
package com.melrivel.motuoche.activity.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.motuoche.util.AnswerRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import appserver.AppServer;
import tai.motorbike.driver.R;

/** 图标技巧: the free types open their icons, a look marks one seen; the VIP types gate. */
@RunWith(RobolectricTestRunner.class)
public class IconTypeActivityTest {
    private ActivityController<IconTypeActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        controller = Robolectric.buildActivity(IconTypeActivity.class, new Intent().putExtra("subject", 1)).setup();
    }

    public static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // Sleeping lets other threads make progress, and idleFor then runs the main-looper tasks
        // due within the same span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void click(RecyclerView list, int position) throws InterruptedException {
        // 600 ms let the list lay out and bind, so that findViewHolderForAdapterPosition finds a
        // holder.
        idle(600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private RecyclerView page(int index) throws InterruptedException {
        idle(100);
        // Index 0 in the fragment manager's list holds the free types and index 1 the VIP types,
        // as the tests use them.
        return controller.get().getSupportFragmentManager().getFragments().get(index)
                .requireView().findViewById(R.id.recycler_icon_type);
    }

    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void freeTypeOpensIconsWithStorePicturesAndCountsSeen() throws Exception {
        click(page(0), 0);
        IconActivity icons = Robolectric.buildActivity(IconActivity.class, next()).setup().get();
        RecyclerView grid = icons.findViewById(R.id.recycler_icon);
        int total = AnswerRecorder.INSTANCE.totalCount("禁令标志", 0);
        assertTrue(total > 0);
        assertEquals(total, grid.getAdapter().getItemCount());
        ImageView picture = null;
        // Polls up to 50 times, 5 s in all, until the first cell holds a drawable not created from
        // the error placeholder.
        for (int i = 0; i < 50; i++) {
            idle(100);
            picture = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item);
            Drawable d = picture.getDrawable();
            if (d != null && shadowOf(d).getCreatedFromResId() != R.mipmap.ic_img_error) break;
        }
        assertNotEquals(R.mipmap.ic_img_error, shadowOf(picture.getDrawable()).getCreatedFromResId());

        click(grid, 0);
        idle(100);
        assertEquals(1, AnswerRecorder.INSTANCE.viewedCount("禁令标志", 0));
        TextView look = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item1);
        assertEquals("已看", look.getText().toString());

        // Pausing and resuming is expected to refresh the type row to the total with one icon
        // seen.
        controller.pause().resume();
        idle(100);
        TextView count = page(0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item3);
        assertEquals(total + "张/已看1张", count.getText().toString());
    }

    @Test
    public void vipTypeWithoutVipStartsTheVipFlow() throws Exception {
        click(page(1), 0);
        String started = next().getComponent().getClassName();
        assertTrue(started, started.endsWith("LoginIndexActivity"));
    }
}
