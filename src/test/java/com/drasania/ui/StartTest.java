package com.drasania.ui;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.drasania.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
	@Test
	public void launches() {
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNotNull(a);
	}
}
