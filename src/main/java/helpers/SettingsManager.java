/*
 * Reads and writes two strings under fixed keys in one private preferences file and returns them
 * exactly as stored, so callers do any number parsing. Each setter commits before returning, so a
 * read made right after it sees the new value.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The two running totals, kept as strings in the app's SharedPreferences. "0" before anything is
 * saved.
 */
public class SettingsManager {
	private static final String PREFS = "rubamazzo";
	private static final String ACUMULADO_EL = "AcumuladoEl";
	private static final String ACUMULADO_TU = "AcumuladoTu";

	public String getAcumuladoEl(Context context) {
		return getPrefs(context).getString(ACUMULADO_EL, "0");
	}

	public String getAcumuladoTu(Context context) {
		return getPrefs(context).getString(ACUMULADO_TU, "0");
	}

	public void setAcumuladoEl(String value, Context context) {
		getPrefs(context).edit().putString(ACUMULADO_EL, value).commit();
	}

	public void setAcumuladoTu(String value, Context context) {
		getPrefs(context).edit().putString(ACUMULADO_TU, value).commit();
	}

	/**
	 * Each call looks the file up again by name. The same name and MODE_PRIVATE give every getter
	 * and setter the one shared store.
	 */
	private SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
