package cn.calrolix.enfr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.calvevik.models.Word;
import com.cylafen.common.GoogleTranslate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.translate.TranslateServer;

/**
 * The host's part for the tests: the translator stand-in, the media player, and activities started
 * and closed as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	static TranslateServer server;
	final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServer() throws IOException {
		server = TranslateServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void host() {
		GoogleTranslate.GOOGLE_TRANSLATE_URL = server.url();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Closes what a test left open, so that the app's static bus keeps no listener of it. */
	@After
	public void closeActivities() {
		for (ActivityController<?> controller : controllers) {
			try {
				controller.pause();
			} catch (RuntimeException alreadyPaused) {
			}
			controller.stop().destroy();
		}
	}

	<T extends Activity> T start(Class<T> activityClass) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** The main screen once its list holds every word. */
	MainActivity_ startMain() {
		MainActivity_ main = start(MainActivity_.class);
		waitUntil(() -> words(main).size() > 20);
		return main;
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1500; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lvSearch);
	}

	/** The lang_from of each listed word. */
	static List<String> words(Activity activity) {
		List<String> words = new ArrayList<String>();
		ListView list = list(activity);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			words.add(((Word) list.getAdapter().getItem(i)).langFrom);
		return words;
	}

	/** Taps the listed word, which opens its detail page. */
	static DetailFragment_ open(Activity activity, String word) {
		ListView list = list(activity);
		list.performItemClick(null, words(activity).indexOf(word), 0);
		idle();
		return (DetailFragment_) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
	}
}
