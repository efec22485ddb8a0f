package helpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import obnotix.rubamazzo.MainController;

/**
 * Asks the version server for the app's newest version, as plain text.
 */
public class VersionChecker {
	public static String Server = "http://localhost:8000/version.txt";
	public static String Title;
	public static String Text;

	/**
	 * False when the server names a newer version than MainController.Version; Title and Text then
	 * tell of it. True when it is the same or older, or the server can't be reached.
	 */
	public boolean CheckLastVersion() {
		String last;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(Server).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			last = in.readLine().trim();
			in.close();
			if (!EsMasNueva(last, MainController.Version))
				return true;
		} catch (Exception e) {
			return true;
		}
		Title = "Nuova versione";
		Text = String.format("\u00c8 disponibile %s %s. Vuoi aggiornare?", MainController.AppName, last);
		return false;
	}

	private boolean EsMasNueva(String version, String actual) {
		String[] v = version.split("\\.");
		String[] a = actual.split("\\.");
		for (int i = 0; i < Math.max(v.length, a.length); i++) {
			int n = i < v.length ? Integer.parseInt(v[i]) : 0;
			int m = i < a.length ? Integer.parseInt(a[i]) : 0;
			if (n != m)
				return n > m;
		}
		return false;
	}
}
