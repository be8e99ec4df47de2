// Stand-in for the ad network's SDK (not served; ad services are not rebuilt). It fills no ad
// unless a test's own call to fill(n) asks for n ads; a shown rewarded video stays open until a
// test calls closeRewardVideo().
package adsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdSdk {
    private static int fills;
    private static Runnable showingClose;

    /** Lets the next count loads fill. */
    public static synchronized void fill(int count) {
        fills = count;
    }

    /** A banner's view for the slot, or null when no ad fills. */
    public static synchronized View loadBanner(Context context, String slotId) {
        if (fills <= 0) return null;
        fills--;
        TextView view = new TextView(context);
        view.setText("广告 " + slotId);
        return view;
    }

    /** Shows a rewarded video for the slot; onClose runs when it is closed. False when no ad fills. */
    public static synchronized boolean showRewardVideo(String slotId, Runnable onClose) {
        if (fills <= 0) return false;
        fills--;
        showingClose = onClose;
        return true;
    }

    /** Closes the rewarded video that is showing, as its viewer would. */
    public static void closeRewardVideo() {
        Runnable close;
        synchronized (AdSdk.class) {
            close = showingClose;
            showingClose = null;
        }
        if (close != null) close.run();
    }
}
