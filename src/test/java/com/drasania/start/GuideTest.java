package com.drasania.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.sumeru.cpt001.R;
import com.drasania.ServerTest;
import com.drasania.ui.GuideActivity;
import com.drasania.ui.MainActivitys;

/** The first-run guide is swiped to its last page, whose picture leads into the main screen (skip: StartTest). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ServerTest {
	@Test
	public void swipeToLastPageIntoMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		View last = null; // only the last page's picture answers a tap
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				last = last == null ? pager.getChildAt(i) : null;
		last.performClick();
		assertStarted(MainActivitys.class, guide);
		assertTrue(guide.isFinishing());
	}
}
