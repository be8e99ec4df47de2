package com.melrivel.motuoche;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The application: a single instance that the screens and helpers reach through getInstance().
 */
public class App extends Application {
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** The typeface of the exam-room answer card. */
	public Typeface getTypeface() {
		return Typeface.DEFAULT_BOLD;
	}
}
