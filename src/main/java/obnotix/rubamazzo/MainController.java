/*
 * Holds state shared across screens in static fields: music and intro flags, the sound helper, app
 * identity strings, and one lazily built settings manager.
 */
package obnotix.rubamazzo;

import helpers.SettingsManager;
import helpers.SoundHelper;

public class MainController {
	public static boolean MusicOff;
	public static boolean IntroPlayed;
	public static SoundHelper Sound;
	private static SettingsManager settings;
	public static String AppName = "Rubamazzo";
	public static String Version = "1.5";
	public static String AppPackage = "obnotix.rubamazzo";
	
	public static SettingsManager GetSettings()
	{	
		// Created on first request and reused after that.
		if(settings == null)
			settings = new SettingsManager();
		
		return settings;
	}
}
