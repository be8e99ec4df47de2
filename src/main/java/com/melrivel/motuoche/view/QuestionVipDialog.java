package com.melrivel.motuoche.view;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Tells a user without the subject's VIP that only part of the bank and no full explanation is
 * open; the positive button goes on to the listener (the ad/VIP flow).
 */
public class QuestionVipDialog {

	public interface Listener {
		void onPositiveClick();

		default void onNegativeClick() {
			QuestionVipListenerDefaults.onNegativeClick(this);
		}
	}

	private final Context context;
	private final String msg;
	private Listener listener;

	public QuestionVipDialog(Context context, int subject) {
		this.context = context;
		this.msg = "开通" + (subject == 1 ? "科目一" : "科目四") + "VIP，解锁全部题目和详细解析";
	}

	public String getMsg() {
		return msg;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public QMUIDialog show() {
		return new QMUIDialog.MessageDialogBuilder(context)
				.setMessage(msg)
				.addAction("取消", (dialog, index) -> {
					dialog.dismiss();
					if (listener != null) listener.onNegativeClick();
				})
				.addAction("开通VIP", (dialog, index) -> {
					dialog.dismiss();
					if (listener != null) listener.onPositiveClick();
				})
				.show();
	}
}
