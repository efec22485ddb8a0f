/*
 * Loads each raw sound into one SoundPool in the constructor and plays sounds by enum value. It
 * keeps the stream of the latest intro so that StopIntro can end it. PlaySound finds the loaded id
 * by ordinal, so a new sound must go at the same position in both Sounds and RAW.
 */
package helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import obnotix.rubamazzo.MainController;
import obnotix.rubamazzo.R;

/**
 * Plays the app's sounds from R.raw. Nothing plays while MainController.MusicOff is set.
 */
public class SoundHelper {
	public enum Sounds { Next, Back, Alert, Intro, Win, Deal, Card, CardSelect, Ganaste, Perdiste }

	// In the order of Sounds.
	private static final int[] RAW = { R.raw.clicnext, R.raw.clicback, R.raw.alert, R.raw.intro, R.raw.win,
			R.raw.deal, R.raw.card, R.raw.cardselect, R.raw.ganaste, R.raw.perdiste };

	private SoundPool pool;
	private int[] soundIds = new int[RAW.length];
	private int introStream;

	@SuppressWarnings("deprecation")
	public SoundHelper(Context context) {
		// No more than four streams play at once.
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < RAW.length; i++)
			soundIds[i] = pool.load(context, RAW[i], 1);
	}

	public void PlaySound(Sounds sound) {
		if (MainController.MusicOff)
			return;
		int stream = pool.play(soundIds[sound.ordinal()], 1, 1, 1, 0, 1);
		if (sound == Sounds.Intro)
			introStream = stream;
	}

	public void StopIntro() {
		pool.stop(introStream);
	}
}
