/*
 * Robolectric tests of the result screen, fed a Juego with set pile sizes through the static
 * Result.juego. showResult first taps the number-mode button so Gameplay.Tipo is set, saves the
 * earlier totals, then builds the screen.
 */
package obnotix.rubamazzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import V3.Juego.Juego;
import V3.Mazo.Carta;

public class ResultTest extends ScreenTestBase {

	/**
	 * pileTu and pileEl give this game's scores as pile sizes; acumTu and acumEl are the saved
	 * totals from before it.
	 */
	private ActivityController<Result> showResult(String acumTu, String acumEl, int pileTu, int pileEl) {
		Main main = startMain();
		main.findViewById(R.id.btnPlayNum).performClick();
		MainController.GetSettings().setAcumuladoTu(acumTu, main);
		MainController.GetSettings().setAcumuladoEl(acumEl, main);
		Juego juego = new Juego();
		juego.Iniciar("Te", "Gli", Gameplay.Tipo);
		for (int i = 0; i < pileTu; i++)
			juego.MazoJ1.add(new Carta(1, 0));
		for (int i = 0; i < pileEl; i++)
			juego.MazoJ2.add(new Carta(1, 1));
		Result.juego = juego;
		return Robolectric.buildActivity(Result.class).setup();
	}

	@Test
	public void showsTheGameAndSavesTheSums() {
		// 12 plus the earlier 10 gives 22, and 5 plus 20 gives 25. Both are below 100, so no
		// result image shows and the two sums are saved.
		ActivityController<Result> controller = showResult("10", "20", 12, 5);
		Result r = controller.get();
		assertEquals("12", text(r, R.id.txtActualTu));
		assertEquals("5", text(r, R.id.txtActualEl));
		assertEquals("10", text(r, R.id.txtAcumTu));
		assertEquals("20", text(r, R.id.txtAcumEl));
		assertEquals("22", text(r, R.id.txtTotalTu));
		assertEquals("25", text(r, R.id.txtTotalEl));
		assertEquals(View.INVISIBLE, r.findViewById(R.id.imgResultaldo).getVisibility());
		assertEquals("22", MainController.GetSettings().getAcumuladoTu(r));
		assertEquals("25", MainController.GetSettings().getAcumuladoEl(r));

		// Recreated, as on rotation: the same game is shown and not counted twice.
		r = controller.recreate().get();
		assertEquals("22", text(r, R.id.txtTotalTu));
		assertEquals("22", MainController.GetSettings().getAcumuladoTu(r));
		assertEquals("25", MainController.GetSettings().getAcumuladoEl(r));
	}

	@Test
	public void aHundredPointsWinsOrLosesAndZeroesTheTotals() {
		// 90+10 and 95+5 both reach 100, and the test expects a win, after which both totals go
		// back to 0. Next, 10+12 = 22 against 95+5 = 100 is a loss.
		Result r = showResult("90", "95", 10, 5).get();
		assertEquals(drawableId(r, "win"), drawable(r.findViewById(R.id.imgResultaldo)));
		assertEquals(View.VISIBLE, r.findViewById(R.id.imgResultaldo).getVisibility());
		assertTrue(sounds().wasResourcePlayed(R.raw.ganaste));
		assertEquals("0", MainController.GetSettings().getAcumuladoTu(r));
		assertEquals("0", MainController.GetSettings().getAcumuladoEl(r));

		r = showResult("10", "95", 12, 5).get();
		assertEquals(drawableId(r, "lost"), drawable(r.findViewById(R.id.imgResultaldo)));
		assertTrue(sounds().wasResourcePlayed(R.raw.perdiste));
		assertEquals("0", MainController.GetSettings().getAcumuladoEl(r));

		// Both past 100: the larger sum wins.
		r = showResult("90", "95", 10, 12).get();
		assertEquals(drawableId(r, "lost"), drawable(r.findViewById(R.id.imgResultaldo)));
	}

	@Test
	public void nextPlaysTheSameModeAndTheOtherButtonsGoHome() {
		// Next starts a game in the same number mode. Volver goes to Main, and so does Reset once
		// confirmed, after zeroing both totals.
		Result r = showResult("10", "20", 12, 5).get();
		r.findViewById(R.id.btnNext).performClick();
		next(r, Gameplay.class);
		assertTrue(Gameplay.Tipo == Juego.MODOS_NUMERO);

		r.findViewById(R.id.btnVolver).performClick();
		next(r, Main.class);

		r.findViewById(R.id.btnReset).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", MainController.GetSettings().getAcumuladoTu(r));
		assertEquals("0", MainController.GetSettings().getAcumuladoEl(r));
		next(r, Main.class);
	}
}
