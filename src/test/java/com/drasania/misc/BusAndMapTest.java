package com.drasania.misc;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

import com.baidu.platform.comjni.map.basemap.a;
import com.drasania.EventBus.MlsEventBus;

@RunWith(RobolectricTestRunner.class)
public class BusAndMapTest {
	public static class Subscriber implements MlsEventBus.OnEvent {
		final List<String> got = new ArrayList<String>();

		@Override
		public void onEvent(MlsEventBus.PostEvent event) {
			got.add(event.eventDes + "=" + event.eventObject);
		}
	}

	@Test
	public void busReachesRegisteredSubscriberOnly() {
		Subscriber sub = new Subscriber();
		MlsEventBus.post(MlsEventBus.K_CHART_VOLUME_CROSS_X, 1);
		MlsEventBus.register(sub);
		MlsEventBus.register(sub); // a second register is ignored, not delivered twice
		MlsEventBus.post(MlsEventBus.K_CHART_VOLUME_CROSS_X, 42);
		MlsEventBus.unregister(sub);
		MlsEventBus.post(MlsEventBus.K_CHART_VOLUME_CROSS_X, 3);
		assertEquals(List.of(MlsEventBus.K_CHART_VOLUME_CROSS_X + "=42"), sub.got);
		MlsEventBus.register(new Object()); // no onEvent method: refused quietly
	}

	@Test
	public void mapWrapperForwardsWithItsOwnHandle() {
		assertEquals(2, a.b(1, 480, 800, 0)); // static MapProc: level 2 (1024 px) is the first to cover 800 px
		a first = new a(), second = new a();
		assertTrue(first.a());
		assertTrue(first.a("u", "a", "o", "w", "c", "p", 480, 800, 2, 0, 0, 0, 0));
		Bundle status = new Bundle();
		status.putFloat("level", 18);
		status.putDouble("x", 1000);
		status.putDouble("y", 2000);
		first.a(status);
		assertTrue(second.a()); // the second map duplicates the first
		assertNotEquals(first.c(), second.c());
		assertEquals(1000, second.g().getDouble("x"), 0);
		status.putDouble("x", 5000);
		second.a(status);
		assertEquals(1000, first.g().getDouble("x"), 0);
		assertEquals("{\"geox\":1010.0,\"geoy\":1995.0}", first.a(250, 405));
		first.a(true);
		int[] size = new int[2];
		assertEquals(480 * 800, first.a(size).length);
		assertEquals(800, size[1]);
		assertTrue(second.b());
		assertTrue(first.b());
	}
}
