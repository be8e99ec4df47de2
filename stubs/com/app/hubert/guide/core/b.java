// Stand-in for NewbieGuide's controller: lays the page over the screen once per label (kept in the
// "NewbieGuide" preferences), tells the listener, and takes the page away on a tap.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.a;

public class b {
    private final Activity activity;
    private final String label;
    private final a page;
    private final d.a.a.a.b.b listener;
    private View view;

    public b(Activity activity, String label, a page, d.a.a.a.b.b listener) {
        this.activity = activity;
        this.label = label;
        this.page = page;
        this.listener = listener;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", 0);
        if (page == null || sp.getBoolean(label, false)) return;
        sp.edit().putBoolean(label, true).apply();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.post(() -> {
            view = LayoutInflater.from(activity).inflate(page.layoutId, content, false);
            view.setOnClickListener(v -> remove());
            content.addView(view);
            if (listener != null) listener.a(this);
        });
    }

    public void remove() {
        if (view == null) return;
        ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        if (listener != null) listener.b(this);
    }
}
