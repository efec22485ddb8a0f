package obnotix.rubamazzo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import V3.Juego.Juego;
import V3.Mazo.Carta;

/** Starts the screens as the app joins them, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	@Before
	public void resetProcess() {
		// The intro and the version check run once per process; tests that follow them clear this.
		MainController.IntroPlayed = true;
		MainController.MusicOff = false;
	}

	Main startMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	Gameplay startGame(int button) {
		Main main = startMain();
		main.findViewById(button).performClick();
		return next(main, Gameplay.class);
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The game's waits are real timers that post to the main thread. */
	static void waitTimer() throws InterruptedException {
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowSoundPool sounds() {
		return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(MainController.Sound, "pool"));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a button of the latest dialog; the dialog hands the tap on through the main looper. */
	static void answer(int which) {
		dialog().getButton(which).performClick();
		idleFor(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int drawable(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	static int drawableId(Activity a, String name) {
		return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
	}

	static boolean marked(View v) {
		return v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0xFFFFA500;
	}

	static View child(Activity a, int panel, int index) {
		return ((LinearLayout) a.findViewById(panel)).getChildAt(index);
	}

	static int count(Activity a, int panel) {
		return ((LinearLayout) a.findViewById(panel)).getChildCount();
	}

	static Vector<Carta> cards(Carta... cards) {
		return new Vector<Carta>(Arrays.asList(cards));
	}

	/** Once the first deal has shown, sets known cards on the player's turn and redraws the table. */
	static Juego rig(Gameplay g, Vector<Carta> hand, Vector<Carta> pc, Vector<Carta> mesa, Vector<Carta> mine, Vector<Carta> theirs) {
		idleFor(1500);
		Juego juego = ReflectionHelpers.getField(g, "juego");
		juego.CartasJ1 = hand;
		juego.CartasJ2 = pc;
		juego.CartasMesa = mesa;
		juego.MazoJ1 = mine;
		juego.MazoJ2 = theirs;
		juego.JugadorActual = juego.J1;
		juego.UltimaJugada = "";
		ReflectionHelpers.callInstanceMethod(g, "RefrescarInterfaz");
		return juego;
	}
}
