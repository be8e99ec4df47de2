package com.melrivel.motuoche;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.blankj.utilcode.util.Utils;
import com.melrivel.motuoche.util.AnswerRecorder;

import org.litepal.LitePal;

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
		LitePal.initialize(this);
		// utilcodex's manifest provider is not merged into this build, so it is started here.
		Utils.init(this);
		AnswerRecorder.INSTANCE.load(this);
	}

	/** The typeface of the exam-room screen (question text and answer card). */
	public Typeface getTypeface() {
		return Typeface.DEFAULT_BOLD;
	}
}
