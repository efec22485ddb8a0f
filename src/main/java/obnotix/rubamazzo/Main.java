/*
 * Hosts the start menu: two play buttons set the game mode and then start the game, either at once
 * or after an interstitial ad closes. There are also help, actions and about screens, a music
 * toggle, and a reset of the two running scores. Menu state lives in MainController's static
 * fields, which this activity shares with the other screens. On first entry it schedules the intro
 * music and runs a version check in the background. The ad listener methods keep AdLoaded in step
 * with whether an interstitial is ready to show.
 */
package obnotix.rubamazzo;

import V3.Juego.Juego;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.localytics.android.LocalyticsSession;

import helpers.SoundHelper;
import helpers.SoundHelper.Sounds;
import helpers.VersionChecker;

public class Main extends Activity implements AdListener {
	private InterstitialAd interstitial;
	private String PublisherId = "YOUR_ADMOB_PUBLISHER_ID";
	private LocalyticsSession localyticsSession;
	/**
	 * True only between onReceiveAd for this interstitial and its dismissal or a failed load; the
	 * play buttons read it to choose between showing the ad and starting the game.
	 */
	private boolean AdLoaded = false;
	private static final String TAG_JUGAR_NUMERO = "Juego Offline Por Numero";
	private static final String TAG_JUGAR_PALO = "Juego Offline Por Palo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MainController.Sound = new SoundHelper(Main.this);
		MainController.Sound.StopIntro();
		Refresh();
		
		localyticsSession = new LocalyticsSession(getApplicationContext());
		localyticsSession.open();
		localyticsSession.upload();

		// A new activity instance starts with a null field, so each onCreate requests one
		// interstitial; the listener is attached right after loadAd.
		if(interstitial == null){
			AdLoaded = false; 
			interstitial = new InterstitialAd(this, PublisherId);
			AdRequest adRequest = new AdRequest(); 
			interstitial.loadAd(adRequest); 
			interstitial.setAdListener(this);
		}

		final Button btnPalo =  (Button) findViewById(R.id.btnPlayPalo);
		btnPalo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainController.Sound.StopIntro();
				// The mode is set before the ad may be shown, because onDismissScreen later starts
				// Gameplay without knowing which button was pressed.
				Gameplay.Tipo =  Juego.MODOS_PALO;
				localyticsSession.tagEvent(TAG_JUGAR_PALO);
				if(AdLoaded)
					interstitial.show();
				else
					IniciarJuego();
			}
		});

		// Runs only until StartIntro sets IntroPlayed, so returning to this menu neither replays
		// the intro nor repeats the version check.
		if(!MainController.IntroPlayed){
			new Handler().postDelayed(new Runnable(){ 
				public void run() {
					StartIntro();
				}
			}, 1000);

			// CheckLastVersion runs off the UI thread, and a false result is posted back with
			// runOnUiThread because the dialog must be built on the UI thread.
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					VersionChecker vc = new VersionChecker();
					boolean res  = vc.CheckLastVersion();
					if(!res){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AvisarNuevaVersion();																
							}							
						});	
					}
				}
			});
			thread.start();		
		}

		final Button btnPlayNum =  (Button) findViewById(R.id.btnPlayNum);
		btnPlayNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Gameplay.Tipo = Juego.MODOS_NUMERO;
				MainController.Sound.StopIntro();
				localyticsSession.tagEvent(TAG_JUGAR_NUMERO);
				if(AdLoaded)
					 interstitial.show();
				else
					IniciarJuego();
			}
		});

		final Activity main = this;
		Button btnAyuda = (Button)findViewById(R.id.btnHelp);
		btnAyuda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainController.Sound.StopIntro();
				MainController.Sound.PlaySound(Sounds.Next);
				Intent intent = new Intent(main, Ayuda.class);
				startActivity(intent);			
			}
		});

		Button btnAcciones = (Button)findViewById(R.id.btnAcciones);
		btnAcciones.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainController.Sound.StopIntro();
				MainController.Sound.PlaySound(Sounds.Next);
				Intent intent = new Intent(main, Acciones.class);
				startActivity(intent);			
			}
		});

		Button btnAbout = (Button)findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainController.Sound.StopIntro();
				MainController.Sound.PlaySound(Sounds.Next);
				Intent intent = new Intent(main, About.class);
				startActivity(intent);			
			}
		});

		ImageView btnMusic =(ImageView) findViewById(R.id.btnMusicHome);
		btnMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainController.Sound.PlaySound(Sounds.Back);				
				// Flips the shared flag; Refresh then swaps the icon and PlayOrStop starts or
				// stops the intro to match.
				if(MainController.MusicOff)
					MainController.MusicOff = false;
				else
					MainController.MusicOff = true;
				Refresh();
				PlayOrStop();
			}
		});

		Button btnReset = (Button)findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckReset();
			}
		});

		// Called last so the score views already exist; CheckReset calls it again after zeroing.
		CargarPuntos();
	}

	private void CheckReset() {
		final Activity main = this;
		AlertDialog ad = new AlertDialog.Builder(this).create();  
		ad.setCancelable(false); 
		ad.setMessage("Vuoi azzerare? tutti i punti vanno persi");
		ad.setButton("Si", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Scores are stored as strings, so "0" is written so that CargarPuntos can parse
				// it back to 0.
				MainController.GetSettings().setAcumuladoEl("0", main);
				MainController.GetSettings().setAcumuladoTu("0", main);
				CargarPuntos();
				dialog.dismiss();				    
			}
		});

		ad.setButton2("No", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();    
			}    
		});   

		MainController.Sound.PlaySound(Sounds.Alert);		
		ad.show();
	}

	private void CargarPuntos() {
		TextView txtAcumTu = (TextView)findViewById(R.id.txtAcumTu);
		TextView txtAcumEl = (TextView)findViewById(R.id.txtAcumEl);

		// parseInt throws NumberFormatException if the stored text is not an integer. The round
		// trip also normalises the text, for example "007" is shown as 7.
		int acumEl = Integer.parseInt(MainController.GetSettings().getAcumuladoEl(this));
		txtAcumEl.setText(String.valueOf(acumEl));

		int acumTu = Integer.parseInt(MainController.GetSettings().getAcumuladoTu(this));
		txtAcumTu.setText(String.valueOf(acumTu));		
	}

	@SuppressWarnings("unused")
	private void BajarCasita() {
		String casita = "obnotix.scopa";
		try {
			// Tries the store app's market scheme first; if no activity handles it, the same
			// package page is opened as a web URL.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + casita)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + casita)));
		}
	}

	private void AvisarNuevaVersion() {
		AlertDialog ad = new AlertDialog.Builder(this).create();  
		ad.setCancelable(false); 
		ad.setMessage(VersionChecker.Text);
		ad.setTitle(VersionChecker.Title);
		ad.setButton("Si", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AbrirStore();
				dialog.dismiss();				    
			}

			private void AbrirStore() {
				try {
					// Opens this app's own package page, with the same web fallback when no
					// activity handles the market scheme.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainController.AppPackage)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainController.AppPackage)));
				}
			}
		});

		ad.setButton2("No", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();    
			}    
		});   

		MainController.Sound.PlaySound(Sounds.Alert);		
		ad.show();
	}

	@Override
	public void onPause(){
		// The session is closed and uploaded on every pause and reopened in onResume, so each
		// visible stretch of the menu is a separate open and close pair.
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();		
	}

	@Override
	public void onResume(){
		super.onResume();		
		localyticsSession.open();
	}

	private void PlayOrStop() {
		if(MainController.MusicOff)
			MainController.Sound.StopIntro();
		else
			MainController.Sound.PlaySound(Sounds.Intro);
	}

	private void Refresh() {
		ImageView btnMusic = (ImageView)findViewById(R.id.btnMusicHome);
		btnMusic.setImageDrawable(DeterminarImagenSonido());		
	}

	private void IniciarJuego() {
		MainController.Sound.StopIntro();
		MainController.Sound.PlaySound(Sounds.Next);	
		Intent intent = new Intent(this, Gameplay.class);
		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is consumed; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.Sound.StopIntro();
			Salir();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onBackPressed()
	{
		MainController.Sound.StopIntro();
		Salir();
	}

	private void Salir() {
		MainController.Sound.PlaySound(Sounds.Back);
		Main.this.finish();
		// Ends the whole process after finishing, so MainController's static fields such as
		// IntroPlayed and MusicOff start from defaults on the next launch.
		System.exit(0);
	}

	private Drawable DeterminarImagenSonido() {
		String uri;
		if(MainController.MusicOff)
			uri = "musicoff";
		else
			uri = "musicon";
		
		// Resolves the icon by resource name at run time, so the names "musicoff" and "musicon"
		// must match drawables in the package.
		int id = getResources().getIdentifier(uri, "drawable", getPackageName());  
		return getResources().getDrawable(id);
	}

	private void StartIntro() {
		// Checked again because the delayed post may run after another path has already set the
		// flag. The first intro forces music on, whatever MusicOff held before.
		if(!MainController.IntroPlayed){
			MainController.MusicOff = false;
			MainController.Sound.PlaySound(Sounds.Intro);
			MainController.IntroPlayed = true;
		}
	}

	/**
	 * A shown interstitial is used up, so later plays go straight to the game.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		AdLoaded = false;
		IniciarJuego();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		// With the flag false, the play buttons skip the ad and start the game directly.
		AdLoaded = false;
	}

	@Override
	public void onLeaveApplication(Ad ad) {}

	@Override
	public void onPresentScreen(Ad ad) {}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only a load of this activity's own interstitial marks an ad as ready.
		if(ad == interstitial)
			AdLoaded = true;
		else
			AdLoaded = false;
	}
}
