package com.drasania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.ui.MainActivitys;
import com.drasania.utils.Contents;

import stubserver.StubServer;

/** Base of Robolectric tests that talk to the stand-in server (subclasses carry @RunWith), with the shared helpers. */
public abstract class ServerTest {
	@BeforeClass
	public static void startServer() {
		StubServer.startOnce();
	}

	/** static state that outlives a test: nothing a test reads comes from an earlier one */
	@Before
	public void clearStaticState() {
		OnekeyShare.lastShared = null;
		JPushInterface.tags = null;
		Contents.status = 0;
		Contents.files.clear();
		serverAnswers();
	}

	/** until the test ends, the stand-in server finds no data and answers every request with 404 */
	public static void serverFails() {
		System.setProperty("stub.data", "stubs/server/no-data");
	}

	/** the stand-in server answers from its data again */
	public static void serverAnswers() {
		System.clearProperty("stub.data");
	}

	/** runs the main looper for ms, so that answers to requests already sent arrive */
	public static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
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

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** logs in as LoginActivity does, through MyApplication's setters */
	public static MyApplication logIn(String adminid, String userName) {
		MyApplication app = MyApplication.getInstance();
		app.setAdminid(adminid);
		app.setUserName(userName);
		return app;
	}

	public static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	public static void assertStarted(Class<? extends Activity> screen, Activity from) {
		assertEquals(screen.getName(), next(from).getComponent().getClassName());
	}

	/** starts the screen an intent names, checking it is the expected one */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** starts the screen that from just asked for */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return open(screen, next(from));
	}

	/** clicks a view and starts the screen the click asks for */
	public static <T extends Activity> T follow(Activity from, View clicked, Class<T> screen) {
		clicked.performClick();
		return follow(from, screen);
	}

	public static <T extends Activity> T follow(Activity from, int clickedId, Class<T> screen) {
		return follow(from, from.findViewById(clickedId), screen);
	}

	/** clicks the view and returns the screen it asks for (null: none) */
	public static Intent startedByClick(Activity from, View view) {
		view.performClick();
		return next(from);
	}

	/** clicks the view (again, while it still waits for data) until it starts a screen */
	public static Intent clickUntilStarted(Activity from, View view) {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			view.performClick();
			return (started[0] = next(from)) != null;
		});
		return started[0];
	}

	/** the side-menu panel of the main screen */
	public static View sideMenu(MainActivitys main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.zuobian_hei).getView();
	}

	/** the drawable resource that an image view of the screen shows */
	public static int imageOf(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** the popup window shown last */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** the app's own adapter behind a list (XListView adds a header and a footer) */
	public static Adapter adapter(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static int rowCount(AdapterView<?> list) {
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** the app adapter's row i */
	public static View rowView(AdapterView<?> list, int i) {
		return adapter(list).getView(i, null, list);
	}

	/** the texts of the app adapter's row i */
	public static String rowText(AdapterView<?> list, int i) {
		return texts(rowView(list, i)).toString();
	}

	/** measures and lays a list out on a 480 x 2000 screen, so that its rows become its children */
	public static ListView laidOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/** taps the app adapter's row i, as the user would */
	public static void tapRow(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	/** taps the app adapter's row i and starts the screen it asks for */
	public static <T extends Activity> T tapRowAndFollow(Activity from, ListView list, int i, Class<T> screen) {
		tapRow(list, i);
		return follow(from, screen);
	}

	/** the non-empty texts of the visible text views under v, in order */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collectTexts(v, out);
		return out;
	}

	private static void collectTexts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), out);
	}

	/** the texts of all text views under v, hidden and empty ones too (rows that are no children yet) */
	public static List<String> allTexts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	public static String screen(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** taps the picture popup's camera row; the camera writes a photo where the screen asked (MyIcon/name) and returns */
	public static Intent takePhoto(Activity a, String name) {
		popup().getContentView().findViewById(R.id.getpicture_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File f = new File(Environment.getExternalStorageDirectory() + "/MyIcon", name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		return camera;
	}

	/**
	 * taps the picture popup's camera row; the user cancels the camera, and there is no photo where the screen
	 * asked. Waits half a second for any upload the screen might start then.
	 */
	public static void cancelPhoto(Activity a) {
		popup().getContentView().findViewById(R.id.getpicture_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		idleFor(500);
	}

	/** a gallery whose images have no file path: content://pathless/nullpath has a null _data, .../nocolumn no _data column */
	public static class PathlessImages extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { uri.getLastPathSegment().equals("nullpath") ? "_data" : "_id" });
			c.addRow(new Object[] { null });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** clicks the picture button and picks from the gallery an image without a file path, once of each kind */
	public static void pickPathlessImages(Activity a, View button) {
		Robolectric.setupContentProvider(PathlessImages.class, "pathless");
		for (String kind : new String[] { "nullpath", "nocolumn" }) {
			button.performClick();
			popup().getContentView().findViewById(R.id.getpicture_picture).performClick();
			shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://pathless/" + kind)));
		}
	}
}
