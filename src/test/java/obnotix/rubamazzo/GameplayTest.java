/*
 * Robolectric tests of the game screen, driven by taps on the panels for the player's hand, the
 * table, both piles and the last move. Most tests call rig after the first deal has shown; it puts
 * fixed cards into the screen's Juego and redraws, so each tap has a known outcome. The PC's reply
 * and a new hand wait on real timers, so those tests sleep in waitTimer rather than only advancing
 * the looper.
 */
package obnotix.rubamazzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import V3.Juego.Juego;
import V3.Mazo.Carta;
import V3.Mazo.Mazo;

public class GameplayTest extends ScreenTestBase {
	private final Carta spade3 = new Carta(3, 0), spade4 = new Carta(4, 0), spade6 = new Carta(6, 0),
			spade7 = new Carta(7, 0), denari5 = new Carta(5, 2), coppe2 = new Carta(2, 3), bastoni7 = new Carta(7, 1);

	@Test
	public void opensADealtGame() {
		Gameplay g = startGame(R.id.btnPlayPalo);
		// At first the table panel has 5 child views and the hand panel is empty. After 1.5 s of
		// looper time the three hand cards are shown, each played in with a deal sound.
		assertEquals(5, count(g, R.id.pnlMesa));
		assertEquals(0, count(g, R.id.pnlCartasMia));
		idleFor(1500);
		assertEquals(3, count(g, R.id.pnlCartasMia));
		assertEquals(3, sounds().getResourcePlaybacks(R.raw.deal).size());
		assertEquals("0 Carte", text(g, R.id.lblCantCartasMias));
		assertEquals("0 Carte", text(g, R.id.lblCantCartasEl));
		assertEquals("Tocca a te!", text(g, R.id.txtTurno));
		assertEquals("Primo turno iniziato", ((TextView) child(g, R.id.pnlUltima, 0)).getText().toString());

		// In a fresh game, after 0.5 s a hand card can already be played on the table's fifth
		// view, and one second later the hand shows 2 cards.
		g = startGame(R.id.btnPlayPalo);
		idleFor(500);
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, R.id.pnlMesa, 4).performClick();
		idleFor(1000);
		assertEquals(2, count(g, R.id.pnlCartasMia));
	}

	@Test
	public void tappingAHandCardMarksItsTargets() {
		Gameplay g = startGame(R.id.btnPlayNum);
		// In number mode, picking the 7 marks the card itself, the table's 7 of bastoni and the
		// own pile topped by a 7. It does not mark the 5 or the PC's pile topped by a 2. Picking
		// the 2 moves the marks to the matches for a 2, and the table view at index 2 stays marked
		// both times.
		rig(g, cards(spade7, coppe2), cards(), cards(bastoni7, denari5), cards(new Carta(7, 2)), cards(new Carta(2, 1)));
		child(g, R.id.pnlCartasMia, 0).performClick();
		assertTrue(marked(child(g, R.id.pnlCartasMia, 0)));
		assertTrue(marked(child(g, R.id.pnlMesa, 0)));
		assertFalse(marked(child(g, R.id.pnlMesa, 1)));
		assertTrue(marked(child(g, R.id.pnlMesa, 2)));
		assertTrue(marked(child(g, R.id.pnlMazoMio, 0)));
		assertFalse(marked(child(g, R.id.pnlMazoOtro, 0)));

		child(g, R.id.pnlCartasMia, 1).performClick();
		assertFalse(marked(child(g, R.id.pnlCartasMia, 0)));
		assertTrue(marked(child(g, R.id.pnlCartasMia, 1)));
		assertFalse(marked(child(g, R.id.pnlMesa, 0)));
		assertTrue(marked(child(g, R.id.pnlMesa, 2)));
		assertFalse(marked(child(g, R.id.pnlMazoMio, 0)));
		assertTrue(marked(child(g, R.id.pnlMazoOtro, 0)));
	}

	/**
	 * Sets a known hand, the 3 of spades and the 2 of coppe, plus known piles. It taps the 3, then
	 * the given view, and returns the Juego so the caller can check the move.
	 */
	private Juego play(int panel, int index, Carta... mesa) {
		Gameplay g = startGame(R.id.btnPlayPalo);
		Juego juego = rig(g, cards(spade3, coppe2), cards(denari5), cards(mesa), cards(denari5, spade4), cards(coppe2, spade7));
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, panel, index).performClick();
		return juego;
	}

	@Test
	public void thePlayersFourMoves() {
		// Tapping the view after the table's only card throws the 3 onto the table and passes the
		// turn.
		Juego juego = play(R.id.pnlMesa, 1, denari5);
		assertEquals(cards(denari5, spade3), juego.CartasMesa);
		assertEquals(cards(coppe2), juego.CartasJ1);
		assertSame(juego.J2, juego.JugadorActual);

		// Tapping the 6 of spades takes it and the 7 of spades and leaves the 5 of denari. The
		// taken cards and then the 3 go after the pile's existing cards.
		juego = play(R.id.pnlMesa, 0, spade6, denari5, spade7);
		assertEquals(cards(denari5), juego.CartasMesa);
		assertEquals(cards(denari5, spade4, spade6, spade7, spade3), juego.MazoJ1);

		// Tapping the own pile, topped by the 4 of spades, adds the 3 to it.
		juego = play(R.id.pnlMazoMio, 0);
		assertEquals(cards(denari5, spade4, spade3), juego.MazoJ1);

		// Tapping the PC's pile, topped by the 7 of spades, steals all of it and adds the 3 last.
		juego = play(R.id.pnlMazoOtro, 0);
		assertEquals(cards(denari5, spade4, coppe2, spade7, spade3), juego.MazoJ1);
		assertTrue(juego.MazoJ2.isEmpty());

		// The 5 of denari doesn't match the 3 of spades by suit, so the tap leaves the hand and
		// the turn unchanged.
		juego = play(R.id.pnlMesa, 0, denari5);
		assertEquals(cards(spade3, coppe2), juego.CartasJ1);
		assertSame(juego.J1, juego.JugadorActual);
	}

	@Test
	public void takingShowsTheTakenCardsAsMinis() {
		Gameplay g = startGame(R.id.btnPlayPalo);
		// After a take, the last-move panel shows a label, then small images of the taken 6 and 7,
		// with the playing 3 at index 4. The pile counter then reads 3.
		rig(g, cards(spade3), cards(denari5), cards(spade6, denari5, spade7), cards(), cards());
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, R.id.pnlMesa, 0).performClick();
		assertEquals("Te preso: ", ((TextView) child(g, R.id.pnlUltima, 0)).getText().toString());
		assertEquals(drawableId(g, "s_spade_6"), drawable(child(g, R.id.pnlUltima, 1)));
		assertEquals(drawableId(g, "s_spade_7"), drawable(child(g, R.id.pnlUltima, 2)));
		assertEquals(drawableId(g, "s_spade_3"), drawable(child(g, R.id.pnlUltima, 4)));
		assertEquals("3 Carte", text(g, R.id.lblCantCartasMias));
	}

	@Test
	public void thePcPlaysThreeSecondsAfterASteal() throws InterruptedException {
		Gameplay g = startGame(R.id.btnPlayPalo);
		// Stealing plays the win sound and shows the logo and a waiting label. After the timer,
		// the PC's 5 of denari matches nothing and is thrown, the alert sounds and the turn
		// returns. The logo is hidden 2 s later.
		Juego juego = rig(g, cards(spade3), cards(denari5), cards(coppe2), cards(), cards(spade7));
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, R.id.pnlMazoOtro, 0).performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.win));
		assertEquals(View.VISIBLE, g.findViewById(R.id.imgLogoGame).getVisibility());
		assertEquals("Atessa...", text(g, R.id.txtTurno));

		waitTimer();
		assertTrue(juego.CartasJ2.isEmpty());
		assertEquals(cards(coppe2, denari5), juego.CartasMesa);
		assertTrue(sounds().wasResourcePlayed(R.raw.alert));
		assertEquals("Tocca a te!", text(g, R.id.txtTurno));
		idleFor(2000);
		assertEquals(View.INVISIBLE, g.findViewById(R.id.imgLogoGame).getVisibility());
	}

	@Test
	public void emptyHandsDealANewHandThenTheGameEnds() throws InterruptedException {
		Gameplay g = startGame(R.id.btnPlayPalo);
		// Throwing the last hand card leaves both hands empty, so after the timer each player gets
		// 3 new cards. Reflection then cuts the deck to 3 cards. The same move now ends the game:
		// the screen finishes and hands its Juego to Result through a static field.
		Juego juego = rig(g, cards(spade3), cards(), cards(), cards(), cards());
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, R.id.pnlMesa, 0).performClick();
		waitTimer();
		assertEquals("Nuovo turno iniziato", ((TextView) child(g, R.id.pnlUltima, 0)).getText().toString());
		assertEquals(3, juego.CartasJ1.size());
		assertEquals(3, juego.CartasJ2.size());
		assertEquals("Tocca a te!", text(g, R.id.txtTurno));

		Mazo mazo = ReflectionHelpers.getField(juego, "mazo");
		mazo.RepartirCartas(mazo.GetRestantes() - 3);
		rig(g, cards(spade3), cards(), cards(), cards(), cards());
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, R.id.pnlMesa, 0).performClick();
		waitTimer();
		assertTrue(g.isFinishing());
		assertSame(juego, Result.juego);
		next(g, Result.class);
	}

	@Test
	public void tapsOutsideThePlayersTurnOnlyWhitenTheTurnLabel() {
		Gameplay g = startGame(R.id.btnPlayPalo);
		// On the PC's turn the taps mark nothing and move no card; they only turn the turn label
		// white.
		Juego juego = rig(g, cards(spade3, coppe2), cards(denari5), cards(spade7), cards(), cards());
		juego.JugadorActual = juego.J2;
		child(g, R.id.pnlCartasMia, 0).performClick();
		child(g, R.id.pnlMesa, 0).performClick();
		assertEquals(0xFFFFFFFF, ((TextView) g.findViewById(R.id.txtTurno)).getCurrentTextColor());
		assertFalse(marked(child(g, R.id.pnlCartasMia, 0)));
		assertEquals(cards(spade7), juego.CartasMesa);
	}

	@Test
	public void musicButtonFlipsTheIcon() {
		// Each tap flips the shared MusicOff flag and swaps the button's icon.
		Gameplay g = startGame(R.id.btnPlayPalo);
		g.findViewById(R.id.btnMusicGame).performClick();
		assertTrue(MainController.MusicOff);
		assertEquals(drawableId(g, "musicoff"), drawable(g.findViewById(R.id.btnMusicGame)));
		g.findViewById(R.id.btnMusicGame).performClick();
		assertEquals(drawableId(g, "musicon"), drawable(g.findViewById(R.id.btnMusicGame)));
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Back is consumed and opens a confirm dialog. No keeps the game; Yes finishes it, clears
		// the timer field and opens Main.
		Gameplay g = startGame(R.id.btnPlayPalo);
		assertTrue(g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(g.isFinishing());

		g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(g.isFinishing());
		assertNull(ReflectionHelpers.getField(g, "timer"));
		next(g, Main.class);
	}
}
