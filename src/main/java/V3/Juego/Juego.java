/*
 * Runs a two-player card game. Iniciar builds a shuffled 40-card deck, deals four cards to the
 * table and a hand to each player, and HacerJugada applies one move by the current player, tidies
 * both piles and passes the turn. Each move shifts cards between the hands, the table and each
 * player's pile, and Match decides, per the chosen mode, which cards go together. JuegaPC scores
 * J2's hand and issues its move through HacerJugada. NuevaMano deals the next hand or, once fewer
 * than four cards remain, names the winner by pile size, while UltimaJugada keeps a text
 * description of the latest event.
 */
package V3.Juego;

import V3.Mazo.Carta;
import V3.Mazo.Mazo;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Juego {

    public static String JUGADAS_LEVANTAR = "LEVANTAR";
    public static String JUGADAS_TIRAR = "TIRAR";
    public static String JUGADAS_ROBAR = "ROBAR";
    public static String JUGADAS_SUMAR = "SUMAR";
    public static String MODOS_PALO = "PALO";
    public static String MODOS_NUMERO = "NUMERO";

    /**
     * Cards in each player's hand; every deal replaces these vectors rather than adding to them.
     */
    public Vector<Carta> CartasJ1;
    public Vector<Carta> CartasJ2;
    public Vector<Carta> CartasMesa;
    public String Ganador;
    public String J1;
    public String J2;
    public String JugadorActual;
    /**
     * Each player's captured pile; the last element is the top card that stealing and the
     * computer's scoring match against.
     */
    public Vector<Carta> MazoJ1;
    public Vector<Carta> MazoJ2;
    /**
     * When this is MODOS_PALO, cards match by suit; in any other mode they match by number.
     */
    private String Modo;
    public String UltimaJugada;
    private Mazo mazo;

    public int GetRestantes(){
        return mazo.GetRestantes();
    }

    public void Iniciar(String j1,String j2, String modo)
    {
        J1 = j1;
        J2 = j2;
        // The piles exist before dealing, and the table gets its four cards before the hands, so
        // the hand deal sees the stock after the table deal: 40 cards leave 36, then three each
        // leave 30.
        this.MazoJ1 = new Vector<Carta>();
        this.MazoJ2 = new Vector<Carta>();
        // false builds numbers 1–7 and 10–12 in four suits, 40 cards with no wildcards; Mezclar
        // then rebuilds the same deck again.
        mazo = new Mazo(false);
        this.mazo.Mezclar();
        this.RepartirCartasMesa();
        this.RepartirCartasJugadores();
        // J1 always moves first.
        JugadorActual = j1;
        Modo = modo;
        UltimaJugada = "Primo turno iniziato";
    }

    /**
     * The move is applied only when Jugador is the JugadorActual reference, but VerificarLast and
     * CambiarJugador run in every case, so the turn passes either way; c2 is read only by LEVANTAR
     * and may be null otherwise.
     */
    public void HacerJugada(String Jugador, String Jugada, Carta c1, Carta c2){
        if(Jugador == this.JugadorActual){
            if(Jugada.equals(JUGADAS_TIRAR)){
                this.TirarCartaMesa(Jugador, c1);
            }
            if(Jugada.equals(JUGADAS_LEVANTAR)){
                this.LevantarCartas(Jugador, c1, c2);
            }
            if(Jugada.equals(JUGADAS_ROBAR)){
                this.RobarMazo(Jugador, c1);
            }
            if(Jugada.equals(JUGADAS_SUMAR)){
                this.SumarCarta(Jugador,c1);
            }
        }
        this.VerificarLast();
        this.CambiarJugador();
    }

    private void SumarCarta(String jugador, Carta c1) {
        if (jugador == this.J1){
            this.CartasJ1.remove(c1);
            this.MazoJ1.add(c1);
        }
        else {
            this.CartasJ2.remove(c1);
            this.MazoJ2.add(c1);
        }
        UltimaJugada = String.format("%s aggiunto |%s| al suo mazzo",jugador,c1.ToJugadaString());
    }

    /**
     * The played card leaves the hand and, if it matches the opponent's top card, the whole
     * opposing pile is appended in order to the player's own pile, the opposing pile is emptied
     * and the played card becomes the new top. The opponent's pile must be non-empty, as
     * lastElement throws NoSuchElementException otherwise.
     */
    private void RobarMazo(String jugador, Carta c1) {
        if (jugador == this.J1){
            this.CartasJ1.remove(c1);
            if(Match(c1, this.MazoJ2.lastElement())){
                for(Carta c : this.MazoJ2){
                    this.MazoJ1.add(c);
                }
                this.MazoJ2.clear();
                this.MazoJ1.add(c1);
            }
        }
        else {
            this.CartasJ2.remove(c1);
            if(Match(c1, this.MazoJ1.lastElement())){
                for(Carta c : this.MazoJ1){
                    this.MazoJ2.add(c);
                }
                this.MazoJ1.clear();
                this.MazoJ2.add(c1);
            }
        }
        // The message follows JugadorActual and is phrased for J1: second person when J1 stole, as
        // the opponent's action otherwise.
        if (JugadorActual == this.J1){
            UltimaJugada = String.format("Hai rubato il mazzo dell'avversario usando il |%s|",c1.ToJugadaString());
        }
        else {
            UltimaJugada = String.format("l'avversario ha rubato il tuo mazzo usando il |%s|",c1.ToJugadaString());
        }
    }

    /**
     * Number 0 is a wildcard that matches anything; otherwise suit mode needs equal suit names and
     * any other mode equal numbers. Example: in number mode 5 of Spade matches 5 of Coppe but not
     * 6 of Spade.
     */
    public boolean Match(Carta c1, Carta c2)
    {
        return (c1.Numero() == 0 || c2.Numero() == 0 || (Modo == MODOS_PALO ? c1.GetPalo().equals(c2.GetPalo()) : (c1.Numero() == c2.Numero())));
    }

    private void CambiarJugador() {
        if (this.JugadorActual == this.J1)
            this.JugadorActual = this.J2;
        else
            this.JugadorActual = this.J1;
    }

    /**
     * If a pile's top card is a wildcard, it is swapped with the card below it. A wildcard on top
     * would match every card and let any card steal the pile. A pile holding only that card keeps
     * it, as there is nothing to swap it with.
     */
    private void VerificarLast() {
        if(this.MazoJ1.size() > 1)
            if(this.MazoJ1.lastElement().Numero() == 0){
                Carta temp = this.MazoJ1.elementAt(this.MazoJ1.size()-2);
                this.MazoJ1.set(this.MazoJ1.size()-2,this.MazoJ1.lastElement());
                this.MazoJ1.set(this.MazoJ1.size()-1, temp);
            }
        if(this.MazoJ2.size() > 1)
            if(this.MazoJ2.lastElement().Numero() == 0){
                Carta temp = this.MazoJ2.elementAt(this.MazoJ2.size()-2);
                this.MazoJ2.set(this.MazoJ2.size()-2,this.MazoJ2.lastElement());
                this.MazoJ2.set(this.MazoJ2.size()-1, temp);
            }
    }

    /**
     * Takes every table card matching the played card into the player's pile, then puts the played
     * card on top.
     */
    private void LevantarCartas(String jugador, Carta c1, Carta c2) {
        String cartas = "";
        Carta original = c1;
        // With a wildcard, the table card c2 decides what matches. The wildcard itself still
        // leaves the hand for the pile.
        if(c1.Numero() == 0){
            c1 = c2;
        }
        if (jugador == this.J1){
            this.CartasJ1.remove(original);
            // Matches are gathered first and removed after the loop, because removing from
            // CartasMesa while iterating it would throw ConcurrentModificationException.
            Vector<Carta> remove1 = new Vector<Carta>();
            for(Carta c : this.CartasMesa){
                if(Match(c1,c)){
                    remove1.add(c);
                    this.MazoJ1.add(c);
                    cartas = String.format("%s%s|", cartas,c.ToJugadaString());
                }
            }
            for(Carta c : remove1){
                this.CartasMesa.remove(c);
            }
            // Added last, the played card becomes the top of the pile, which RobarMazo and JuegaPC
            // match against.
            this.MazoJ1.add(original);
        }
        else {
            this.CartasJ2.remove(original);
            Vector<Carta> remove1 = new Vector<Carta>();
            for(Carta c : this.CartasMesa){
                if(Match(c1,c)){
                    remove1.add(c);
                    this.MazoJ2.add(c);
                    cartas = String.format("%s%s|", cartas,c.ToJugadaString());
                }
            }
            for(Carta c : remove1){
                this.CartasMesa.remove(c);
            }
            this.MazoJ2.add(original);
        }
        // Drops the trailing separator, so "3.Spade|3.Coppe|" becomes "3.Spade|3.Coppe"; with no
        // match the list stays empty and the message holds two dashes in a row.
        if(cartas.length() > 0){
            cartas = cartas.substring(0, cartas.length()-1);
        }
        UltimaJugada =String.format("preso-%s-%s-%s", jugador,cartas,original.ToJugadaString());
    }

    private void TirarCartaMesa(String jugador,Carta c1) {
        if (jugador == this.J1){
            this.CartasJ1.remove(c1);
            this.CartasMesa.add(c1);
        }
        else {
            this.CartasJ2.remove(c1);
            this.CartasMesa.add(c1);
        }
        UltimaJugada =String.format("%s gett\u00f3 |%s| sul tavolo", jugador,c1.ToJugadaString());
    }

    private void RepartirCartasJugadores() {
        // Three cards each normally; when exactly four remain, two each so the stock is used up.
        int cartas = 3;
        if(this.GetRestantes() == 4){
            cartas = 2;
        }
        this.CartasJ1 = this.mazo.RepartirCartas(cartas);
        this.CartasJ2 = this.mazo.RepartirCartas(cartas);
    }

    /**
     * Chooses and plays J2's move. Each hand card scores one per matching table card, plus the
     * number of J1's top card if it matches, plus one if it matches J2's own top; the highest
     * score is played.
     */
    public void JuegaPC()
    {
        HashMap<Carta, Integer> opt = new HashMap<Carta, Integer>();
        for(Carta c : this.CartasJ2){
            int cont = 0;
            for(Carta cm : this.CartasMesa){
                if(Match(c,cm)){
                    cont++;
                }
            }
            if(this.MazoJ1.size() > 0)
                if(Match(c,this.MazoJ1.lastElement())){
                    cont += this.MazoJ1.lastElement().Numero();
                }

            if(this.MazoJ2.size() > 0)
                if(Match(c,this.MazoJ2.lastElement())){
                    cont += 1;
                }
            opt.put(c,cont);
        }
        Carta best = null;
        int maxValue = Integer.MIN_VALUE;
        // Ties go to whichever card HashMap iteration meets first, which need not be the hand
        // order.
        for(Map.Entry<Carta, Integer> entry : opt.entrySet()) {
            if(entry.getValue()>maxValue){
                maxValue = entry.getValue();
                best = entry.getKey();
            }

        }
        int cMesa = 0;
        int cOtro = 0;
        int cMio = 0;
        // Counts the matching table cards per suit in suit mode or per number otherwise, to choose
        // the table card passed as c2.
        HashMap<String,Integer> dic = new HashMap<String, Integer>();
        for (Carta cm : this.CartasMesa)
            if (Match(best,cm))
            {
                cMesa++;
                if (this.Modo == MODOS_PALO)
                {
                    if (!dic.containsKey(cm.GetPalo()))
                        dic.put(cm.GetPalo(),0);
                    int v = dic.get(cm.GetPalo());
                    dic.put(cm.GetPalo(),++v);
                }
                else
                {
                    if (!dic.containsKey(String.valueOf(cm.Numero())))
                        dic.put(String.valueOf(cm.Numero()),0);
                    int v = dic.get(String.valueOf(cm.Numero()));
                    dic.put(String.valueOf(cm.Numero()),++v);
                }
            }
        if (this.MazoJ1.size() > 0)
        {
            if (Match(best,this.MazoJ1.lastElement()))
                cOtro+= this.MazoJ1.lastElement().Numero();
        }

        if (this.MazoJ2.size() > 0)
        {
            if (Match(best, this.MazoJ2.lastElement()))
                cMio++;
        }

        // Example: best is a 5 in number mode, the table holds two 5s and J1's top is a 7, so
        // cMesa=2, cOtro=0, cMio=0 and LEVANTAR is chosen; with no match anywhere the card is
        // thrown to the table.
        if(cMesa == 0 && cOtro == 0 && cMio == 0) {
            HacerJugada(this.J2,JUGADAS_TIRAR,best,null);
            return;

        } else if (cOtro > cMesa){
            HacerJugada(this.J2,JUGADAS_ROBAR,best,null);
            return;
        } else if(cMesa > cMio){
            // Takes the most frequent key and, as c2, the last table card carrying it;
            // LevantarCartas uses c2 only when best is a wildcard.
            String val = null;
            Carta oth = null;
            maxValue = Integer.MIN_VALUE;
            for(Map.Entry<String, Integer> entry : dic.entrySet()) {
                if(entry.getValue()>maxValue){
                    maxValue = entry.getValue();
                    val = entry.getKey();
                }
            }

            if (this.Modo == MODOS_PALO)
            {
                for (Carta cm : this.CartasMesa)
                    if (cm.GetPalo().equals(val))
                        oth = cm;
            }
            else
            {
                for (Carta cm : this.CartasMesa)
                    if (String.valueOf(cm.Numero()).equals(val))
                        oth = cm;
            }
            HacerJugada(this.J2,JUGADAS_LEVANTAR,best, oth);
            return;
        } else {
            // Reached when J2's own top matches and at most one table card does, so the card goes
            // onto J2's pile.
            HacerJugada(this.J2,JUGADAS_SUMAR,best, null);
        }
    }

    private void RepartirCartasMesa() {
        this.CartasMesa = this.mazo.RepartirCartas(4);
    }

    /**
     * Deals a fresh hand and passes the turn while the stock holds at least four cards; otherwise
     * ends the game.
     */
    public void NuevaMano()
    {
        if (GetRestantes()>=4)
        {
            RepartirCartasJugadores();
            CambiarJugador();
            UltimaJugada = "Nuovo turno iniziato";
        }
        else
        {
            // The player with the larger pile wins; equal piles go to J1.
            this.Ganador = this.J1;
            if (MazoJ2.size() > MazoJ1.size()) this.Ganador = this.J2;
            UltimaJugada = "Gioco \u00e8 finito!";
        }
    }
}
