/*
 * Unit tests for Juego's rules, run on hand-built game states. The game helper calls Iniciar,
 * which deals, and then replaces the turn, both hands, the table and both piles with fixed
 * vectors. Each test therefore knows every card in play and can check exact pile orders after each
 * move. The PC's choices are tested one move at a time through pcPlays.
 */
package V3.Juego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Vector;

import org.junit.Test;

import V3.Mazo.Carta;
import V3.Mazo.Mazo;

public class JuegoTest {
	/**
	 * These exact String objects go to Iniciar, so assertSame can compare the turn and the winner
	 * against them.
	 */
	private static final String J1 = "Te", J2 = "Gli";
	private final Carta spade1 = new Carta(1, 0), spade2 = new Carta(2, 0), spade3 = new Carta(3, 0), spade4 = new Carta(4, 0),
			spade5 = new Carta(5, 0), spade6 = new Carta(6, 0), spade7 = new Carta(7, 0), denari3 = new Carta(3, 2),
			denari5 = new Carta(5, 2), comodin = new Carta(0, 4);

	private static Vector<Carta> cards(Carta... cards) {
		return new Vector<Carta>(Arrays.asList(cards));
	}

	/**
	 * Iniciar runs first because it deals; the assignments after it replace what it dealt.
	 */
	private static Juego game(String modo, String turn, Vector<Carta> hand1, Vector<Carta> hand2, Vector<Carta> mesa, Vector<Carta> mazo1, Vector<Carta> mazo2) {
		Juego juego = new Juego();
		juego.Iniciar(J1, J2, modo);
		juego.JugadorActual = turn;
		juego.CartasJ1 = hand1;
		juego.CartasJ2 = hand2;
		juego.CartasMesa = mesa;
		juego.MazoJ1 = mazo1;
		juego.MazoJ2 = mazo2;
		return juego;
	}

	@Test
	public void startsWithADeal() {
		Juego juego = new Juego();
		juego.Iniciar(J1, J2, Juego.MODOS_PALO);
		assertEquals(4, juego.CartasMesa.size());
		assertEquals(3, juego.CartasJ1.size());
		assertEquals(3, juego.CartasJ2.size());
		assertEquals(30, juego.GetRestantes());
		assertSame(J1, juego.JugadorActual);
		assertEquals("Primo turno iniziato", juego.UltimaJugada);
		// The identity map counts distinct card objects. The 4 table cards and the 3 in each hand
		// must be 10 separate objects, not one instance used twice.
		IdentityHashMap<Carta, Boolean> dealt = new IdentityHashMap<Carta, Boolean>();
		for (Vector<Carta> v : Arrays.asList(juego.CartasMesa, juego.CartasJ1, juego.CartasJ2))
			for (Carta c : v)
				dealt.put(c, true);
		assertEquals(10, dealt.size());
	}

	@Test
	public void fourMovesEachPassTheTurn() {
		Juego juego = game(Juego.MODOS_PALO, J1, cards(spade3, spade2), cards(spade4, spade1), cards(denari5, spade6), cards(spade7), cards());
		juego.HacerJugada(J1, Juego.JUGADAS_TIRAR, spade3, null);
		assertEquals(cards(denari5, spade6, spade3), juego.CartasMesa);
		assertEquals("Te gett\u00f3 |3.Spade| sul tavolo", juego.UltimaJugada);
		assertSame(J2, juego.JugadorActual);

		// The 4 of spades taking the 6 also takes the 3 of spades, the other table card of that
		// suit, and leaves the 5 of denari. The pile gets the taken cards in table order, then the
		// played 4 last.
		juego.HacerJugada(J2, Juego.JUGADAS_LEVANTAR, spade4, spade6);
		assertEquals(cards(denari5), juego.CartasMesa);
		assertEquals(cards(spade6, spade3, spade4), juego.MazoJ2);
		assertEquals("preso-Gli-6.Spade|3.Spade-4.Spade", juego.UltimaJugada);

		// The 2 of spades matches the 7 of spades by suit, so it goes after the 7 in J1's pile and
		// empties J1's hand.
		juego.HacerJugada(J1, Juego.JUGADAS_SUMAR, spade2, null);
		assertEquals(cards(spade7, spade2), juego.MazoJ1);
		assertTrue(juego.CartasJ1.isEmpty());

		// Stealing appends J1's whole pile, in order, to J2's pile, then adds the ace that stole
		// it, and J1's pile is left empty.
		juego.HacerJugada(J2, Juego.JUGADAS_ROBAR, spade1, null);
		assertEquals(cards(spade6, spade3, spade4, spade7, spade2, spade1), juego.MazoJ2);
		assertTrue(juego.MazoJ1.isEmpty());
		assertEquals("l'avversario ha rubato il tuo mazzo usando il |1.Spade|", juego.UltimaJugada);
		assertSame(J1, juego.JugadorActual);
	}

	@Test
	public void matchBySuitOrNumberAndTheWildcardMatchesAll() {
		Juego palo = game(Juego.MODOS_PALO, J1, cards(), cards(), cards(), cards(), cards());
		assertTrue(palo.Match(spade3, spade5));
		assertFalse(palo.Match(spade3, denari3));
		assertTrue(palo.Match(comodin, denari3));
		Juego numero = game(Juego.MODOS_NUMERO, J1, cards(), cards(), cards(), cards(), cards());
		assertTrue(numero.Match(spade3, denari3));
		assertFalse(numero.Match(spade3, spade5));
		assertTrue(numero.Match(spade5, comodin));
	}

	@Test
	public void aWildcardNeverStaysOnAPilesTop() {
		// The wildcard is put under the pile's last card, so a real card stays on top; an empty
		// pile ends with the wildcard alone. Taking with it collects the 4 and 6 of spades and
		// places it between them.
		Juego juego = game(Juego.MODOS_PALO, J1, cards(comodin), cards(), cards(), cards(spade7), cards());
		juego.HacerJugada(J1, Juego.JUGADAS_SUMAR, comodin, null);
		assertEquals(cards(comodin, spade7), juego.MazoJ1);

		juego = game(Juego.MODOS_PALO, J1, cards(comodin), cards(), cards(), cards(), cards());
		juego.HacerJugada(J1, Juego.JUGADAS_SUMAR, comodin, null);
		assertEquals(cards(comodin), juego.MazoJ1);
		assertSame(J2, juego.JugadorActual);

		juego = game(Juego.MODOS_PALO, J1, cards(comodin), cards(), cards(spade4, denari5, spade6), cards(), cards());
		juego.HacerJugada(J1, Juego.JUGADAS_LEVANTAR, comodin, spade4);
		assertEquals(cards(denari5), juego.CartasMesa);
		assertEquals(cards(spade4, comodin, spade6), juego.MazoJ1);
	}

	@Test
	public void newHandsUntilTheDeckRunsOutThenTheBiggerPileWins() throws Exception {
		// Starting from the 30 cards left after the first deal, a new hand gives 3 to each player,
		// leaving 24, and passes the turn from J1 to J2.
		Juego juego = game(Juego.MODOS_PALO, J1, cards(), cards(), cards(), cards(spade1), cards());
		juego.NuevaMano();
		assertEquals(3, juego.CartasJ2.size());
		assertEquals(24, juego.GetRestantes());
		assertSame(J2, juego.JugadorActual);
		assertEquals("Nuovo turno iniziato", juego.UltimaJugada);

		// The deck field is private, so reflection reaches it to draw 20 cards and leave 4. The
		// next hand then deals 2 and 2, and there is no winner yet.
		Field field = Juego.class.getDeclaredField("mazo");
		field.setAccessible(true);
		Mazo mazo = (Mazo) field.get(juego);
		mazo.RepartirCartas(20);
		juego.NuevaMano();
		assertEquals(2, juego.CartasJ1.size());
		assertEquals(2, juego.CartasJ2.size());
		assertNull(juego.Ganador);

		// With the deck empty, NuevaMano ends the game and the larger pile wins: J1 with 1 card
		// against 0, then J2 with 2 against 1. At 2 against 2 the test expects J1.
		juego.NuevaMano();
		assertEquals("Gioco \u00e8 finito!", juego.UltimaJugada);
		assertSame(J1, juego.Ganador);
		juego.MazoJ2 = cards(spade2, spade3);
		juego.NuevaMano();
		assertSame(J2, juego.Ganador);
		juego.MazoJ1 = cards(spade4, spade5);
		juego.NuevaMano();
		assertSame(J1, juego.Ganador);
	}

	/**
	 * Puts the PC, J2, on turn in suit mode and plays one PC move. Every PC move must hand the
	 * turn back to J1.
	 */
	private Juego pcPlays(Vector<Carta> hand, Vector<Carta> mesa, Vector<Carta> mazo1, Vector<Carta> mazo2) {
		Juego juego = game(Juego.MODOS_PALO, J2, cards(), hand, mesa, mazo1, mazo2);
		juego.JuegaPC();
		assertSame(J1, juego.JugadorActual);
		return juego;
	}

	@Test
	public void thePcThrowsStealsTakesOrAdds() {
		Juego juego = pcPlays(cards(spade3), cards(denari5), cards(), cards());
		assertEquals(cards(denari5, spade3), juego.CartasMesa);

		// The 3 matches J1's pile topped by the 7 of spades, and the PC steals that pile rather
		// than taking the 4 of spades from the table.
		juego = pcPlays(cards(spade3), cards(spade4), cards(spade7), cards());
		assertEquals(cards(spade7, spade3), juego.MazoJ2);
		assertEquals(cards(spade4), juego.CartasMesa);

		// Holding a 3 of denari and a 3 of spades, the PC plays the spade. It takes both table
		// spades onto its pile instead of only adding the 3 to its 6.
		juego = pcPlays(cards(denari3, spade3), cards(spade4, spade5), cards(), cards(spade6));
		assertEquals(cards(spade6, spade4, spade5, spade3), juego.MazoJ2);
		assertEquals(cards(denari3), juego.CartasJ2);

		// Nothing can be stolen or taken, so the 3 goes onto the PC's own pile after its 6 of
		// spades instead of onto the table.
		juego = pcPlays(cards(spade3), cards(denari5), cards(), cards(spade6));
		assertEquals(cards(spade6, spade3), juego.MazoJ2);
		assertEquals(cards(denari5), juego.CartasMesa);
	}
}
