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

/** The app's event bus, and the map wrapper's forwarding with its own handle. */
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
		a first = new a(), second = new a();
		assertTrue(first.a());
		assertTrue(second.a()); // the second map duplicates the first
		assertNotEquals(first.c(), second.c());
		Bundle status = new Bundle();
		status.putDouble("x", 5000);
		second.a(status);
		assertEquals(5000, second.g().getDouble("x"), 0);
		assertNotEquals(5000, first.g().getDouble("x"), 0);
	}
}
