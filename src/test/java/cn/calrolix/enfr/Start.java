/*
 * Launches the app's launcher activity under Robolectric with native graphics, then prints the
 * visible text and writes a PNG of the screen. The order of steps matters: the translate server
 * URL and the media info provider are set before the activity is built, and the list must be
 * filled before the screen is drawn.
 */
package cn.calrolix.enfr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.common.GoogleTranslate;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.translate.TranslateServer;

/**
 * Starts the app as the host would (README: mvn -B -q test -Dtest=Start): the translator stand-in,
 * the media player, the launcher's intent; then prints the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		TranslateServer server = TranslateServer.start();
		// Points the app's translate requests at the local server before any activity exists.
		GoogleTranslate.GOOGLE_TRANSLATE_URL = server.url();
		// Gives default media info for every data source, so that setting any source on a shadow
		// player succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

		// The launcher activity is resolved from the package's launch intent, not named directly,
		// so the test starts the same activity the launcher would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.calrolix.enfr");
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		ListView list = activity.findViewById(R.id.lvSearch);
		// Polls up to 500 times, each time advancing 20 ms of looper time and sleeping 20 ms, and
		// stops as soon as the adapter has a row.
		for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		View root = activity.getWindow().getDecorView();
		print(root);
		// createBitmap throws on a zero width or height, so this needs the decor view to have been
		// laid out by setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	/**
	 * Walks the views depth first, skipping an invisible view together with all its children, and
	 * prints every TextView that has text.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
