/*
 * Checks that VipExpireDialog's positive button, shown under Robolectric, passes a quick second
 * click to nobody and a later click through to its callback.
 */
package com.melrivel.motuoche.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import tai.motorbike.driver.R;

@RunWith(RobolectricTestRunner.class)
public class VipExpireDialogTest {

	@Test
	public void positiveButtonDropsAClickWithinTheInterval() throws InterruptedException {
		AtomicInteger events = new AtomicInteger();
		VipExpireDialog dialog = new VipExpireDialog(RuntimeEnvironment.getApplication(), R.drawable.btn_dialog_positive,
				"您的会员已失效，请重新开通", "开通会员", (code, d) -> {
			// Each callback adds its code, so counts of 1 and then 2 show that the positive button
			// reports code 1 once per accepted click.
			events.addAndGet(code);
			return kotlin.Unit.INSTANCE;
		});
		dialog.show();
		View button = dialog.findViewById(R.id.tvPositive);
		button.performClick();
		button.performClick();
		assertEquals(1, events.get());
		// The 250 ms wait must outlast the dialog's click interval, or the third click is dropped
		// and the last assertion fails.
		Thread.sleep(250);
		button.performClick();
		assertEquals(2, events.get());
	}
}
