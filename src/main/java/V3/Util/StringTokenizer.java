package V3.Util;

/**
 * Splits a text on the given delimiters, as java.util.StringTokenizer does.
 */
public class StringTokenizer extends java.util.StringTokenizer {

    public StringTokenizer(String str, String delim)
    {
        super(str, delim);
    }
}
