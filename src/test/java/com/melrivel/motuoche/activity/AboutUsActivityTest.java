/*
 * Builds the about-us screen with Robolectric and checks the three texts it shows: the top bar
 * title, the version label and the customer-service line.
 */
package com.melrivel.motuoche.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.motorbike.driver.R;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Test
	public void showsTitleVersionAndCustomerService() {
		// setup() runs the lifecycle up to resumed, so the views are inflated and filled before
		// findViewById reads them.
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
		assertEquals("关于我们", topBar.getTitleView().getText().toString());
		assertEquals("V3.3.0", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
		assertEquals("客服QQ: 800800800", ((TextView) activity.findViewById(R.id.tv_customer_service)).getText().toString());
	}
}
