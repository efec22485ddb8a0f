package V3.Mazo;

import V3.Util.StringTokenizer;

/**
 * A card is a number plus a suit index, with number 0 and suit 4 used as the wildcard. Without
 * equals or hashCode, identity is what Vector.remove and HashMap keys use.
 */
public class Carta {
    private int palo;
    private int numero;

    public Carta(int Numero,int Palo)
    {
        palo = Palo;
        numero = Numero;
    }

    public int GetPeso()
    {
        return GetPeso(numero,palo);
    }
    /**
     * A suit outside 0–4 gives "ERROR" instead of throwing, and two such cards compare equal in
     * Match.
     */
    public String GetPalo()
    {
        String s ="ERROR";
        try {
            s = Palo.Nombre(palo);
        }
        catch (Exception e){}
        return s;
    }
    public int Numero()
    {
        return  numero;
    }

    @Override
    public String toString()
    {
        String s ="ERROR";
        try {
            s = String.format("%s de %s", numero,Palo.Nombre(palo));
        }
        catch (Exception e){}
        return s;
    }

    /**
     * Uses the "number.suitname" form that FromString reads. For example, Carta(7,2) gives
     * "7.Denari".
     */
    public String ToJugadaString()
    {
        String s ="ERROR";
        try {
            s = String.format("%s.%s", numero,Palo.Nombre(palo));
        }
        catch (Exception e){}
        return s;
    }

    /**
     * The listed pairs never overlap, so the order of the checks does not matter. Numbers 8, 9 and
     * 0, and suit 4, give 0. For example, 7 of suit 2 gives 11 and 7 of suit 1 gives 4.
     */
    public static int GetPeso(int num,int palo)
    {
        int res = 0;
        //Primera Orden
        //Asos de Espadas
        if (palo==Palo.Spade && num==1) res = 14;

        //Asos de Bastos
        if (palo==Palo.Bastoni&& num==1) res = 13;

        //Seite de Espadas
        if (palo==Palo.Spade&& num==7) res = 12;

        //Seite de Oros
        if (palo==Palo.Denari&& num==7) res = 11;

        //Tres de Espadas
        //Tres de Oros
        //Tres de copas
        //Tres de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==3) res = 10;

        //Dos de Espadas
        //Dos de Oros
        //Dos de copas
        //Dos de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==2) res = 9;

        //Asos de Oros
        //Asos de copas
        if ((palo==Palo.Denari || palo==Palo.Coppe)&& num==1) res = 8;

        //Caballos de Espadas
        //Caballos de Oros
        //Caballos de copas
        //Caballos de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==12) res = 7;

        //Jotas de Espadas
        //Jotas de Oros
        //Jotas de copas
        //Jotas de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==11) res = 6;

        //Sotas de Espadas
        //Sotas de Oros
        //Sotas de copas
        //Sotas de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==10) res = 5;

        //Sietes de Bastos
        //Sietes de copas
        if ((palo==Palo.Coppe || palo==Palo.Bastoni)&& num==7) res = 4;

        //Seis de Espadas
        //Seis de Oros
        //Seis de copas
        //Seis de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==6) res = 3;

        //Cinco de Espadas
        //Cinco de Oros
        //Cinco de copas
        //Cinco de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==5) res = 2;

        //Cuatro de Espadas
        //Cuatro de Oros
        //Cuatro de copas
        //Cuatro de Bastos
        if ((palo==Palo.Denari || palo==Palo.Coppe ||palo==Palo.Spade ||palo==Palo.Bastoni)&& num==4) res = 1;

        return res;
    }

    /**
     * Reverses ToJugadaString, so "7.Denari" becomes Carta(7,2). A bad number returns null. An
     * unknown suit name returns -1 without an exception, and that card's names show "ERROR".
     */
    public static Carta FromString(String NombreCarta)
    {
        Carta carta;
        try {
            StringTokenizer tok = new StringTokenizer(NombreCarta,".");
            carta = new Carta(Integer.parseInt(tok.nextToken()), Palo.FromString(tok.nextToken()));
        }catch (Exception e)
        {
            carta = null;
            // Prints a fresh exception, so the trace shows only this location, not the parse
            // error.
            new Exception("CartaFromString").printStackTrace();
        }

        return carta;
    }



}
