package com.drasania;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Base of Robolectric tests that talk to the stand-in server (subclasses carry @RunWith). */
public abstract class ServerTest {
	@BeforeClass
	public static void startServer() {
		StubServer.startOnce();
	}

	/** runs the main looper until cond holds, failing after about 30 s */
	public static void waitFor(BooleanSupplier cond) {
		for (long end = System.currentTimeMillis() + 30000; !cond.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end)
				fail("condition not met within 30 s");
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
