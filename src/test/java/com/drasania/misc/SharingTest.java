/*
 * Checks what two detail screens hand to OnekeyShare when their share button is tapped, reading
 * the map in OnekeyShare.lastShared. The commentary detail gets the extras its list screen passes;
 * the custody detail gets a model and extras, with the admin id taken from the application.
 */
package com.drasania.misc;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.model.SGtuoguanModel;
import com.drasania.ui.SGtgInfoDeActivity;
import com.drasania.ui.ShuoPanDeActivity;

/** Sharing: what a screen sets reaches the OnekeyShare stand-in (the other screens share the same way). */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	/**
	 * Opens the commentary detail for id 7 with the given image address, taps share and returns
	 * the map shared.
	 */
	static Map<String, Object> share(String imageurl) {
		// the extras InfosFragment gives the commentary detail
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ShuoPanDeActivity.class)
				.putExtra("id", "7").putExtra("titles", "藏品行情点评").putExtra("imageurl", imageurl);
		ShuoPanDeActivity de = Robolectric.buildActivity(ShuoPanDeActivity.class, in).setup().get();
		// Cleared after setup, so a null result can only mean the click shared nothing.
		OnekeyShare.lastShared = null;
		de.findViewById(R.id.infodetail_search).performClick();
		return OnekeyShare.lastShared;
	}

	@Test
	public void commentaryShareCarriesTitleTextLinkAndImage() {
		Map<String, Object> s = share("http://www.appserver.example/tupian/7.png");
		assertEquals("藏品行情点评", s.get("title"));
		assertEquals("下载文交资讯，随时随地看行情", s.get("text"));
		assertEquals("http://www.appserver.example/phonetest/gz.php?Id=7", s.get("url"));
		// The title link and the link are the same page, built from the id extra.
		assertEquals(s.get("url"), s.get("titleUrl"));
		assertEquals("http://www.appserver.example/tupian/7.png", s.get("imageUrl"));
		assertEquals(true, s.get("silent"));
		// The share sets no platform key.
		assertFalse(s.containsKey("platform"));
		// without an image of its own the share takes the default picture
		assertEquals("http://www.appserver.example/androidJson/tupian/images/fenxiang_shuopan.png", share(null).get("imageUrl"));
	}

	@Test
	public void memberCustodyShareLinksToTheDetailPage() {
		SGtuoguanModel.SGtuoguanModels m = new SGtuoguanModel.SGtuoguanModels();
		m.setId("611");
		m.setAddress("航天纪念钞托管");
		m.setWjs("中南邮票交易中心");
		// The admin id set on the application becomes the link's adminid parameter.
		MyApplication.getInstance().setAdminid("7");
		// Types "2" and "3" must build the same link: Id from the model, num and vipId from the
		// extras.
		for (String type : new String[] { "2", "3" }) {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), SGtgInfoDeActivity.class).putExtra("type", type).putExtra("num", "2")
					.putExtra("key", "中南邮票交易中心").putExtra("vipId", "9").putExtra("data", m);
			SGtgInfoDeActivity de = Robolectric.buildActivity(SGtgInfoDeActivity.class, in).setup().get();
			de.findViewById(R.id.infodetail_search).performClick();
			assertEquals("http://www.service-host.example/phonetest/gz_list.php?Id=611&num=2&vipId=9&adminid=7", OnekeyShare.lastShared.get("url"));
		}
	}
}
