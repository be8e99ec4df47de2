package com.melrivel.motuoche.view;

/** What a QuestionVipDialog.Listener does by default on the negative button: nothing beyond the dialog closing. */
public final class QuestionVipListenerDefaults {
	private QuestionVipListenerDefaults() {}

	public static void onNegativeClick(QuestionVipDialog.Listener listener) {}
}
