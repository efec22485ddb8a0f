/*
 * Runs one card game on screen. It keeps a Juego model, draws the human hand, the table and both
 * piles into four LinearLayouts, and turns taps into moves through a select-then-target sequence.
 * After every move ProcesarJugada redraws, then schedules the computer's move, waits for the
 * human, deals a new hand once both hands are empty, or ends the game through an interstitial or
 * straight to Result. The fields juego, selected, timer and AdLoaded carry state between these
 * steps. Timer callbacks return to the UI thread with runOnUiThread before they touch views or the
 * model.
 */
package obnotix.rubamazzo;

import V3.Juego.Juego;
import V3.Mazo.Carta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import helpers.SoundHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Gameplay extends Activity implements AdListener {

	/**
	 * Hand card the human has chosen as the first half of a move; null means nothing is chosen,
	 * and it is reset to null after every attempted move.
	 */
	private ImageView selected;
	private Juego juego;
	private Timer timer;
	/**
	 * Player names passed to Juego.Iniciar and compared with juego.JugadorActual to tell whose
	 * turn it is; J1 is the human, J2 the computer.
	 */
	private String J1="Te",J2="Gli";
	/**
	 * Format for the pile counters, e.g. a pile of 12 cards shows "12 Carte".
	 */
	private String cartas="%s Carte";
	
	/**
	 * Multiplier applied to every card width and height; onCreate sets it to 0.5, 0.75 or 1.0.
	 */
	private float scale;

	private Random random;
	
	/**
	 * Holds the pending deal animations so PosicionarCartas can cancel them before redrawing.
	 */
	private Handler reparto=new Handler();
	
	/**
	 * Game type read by onCreate and handed to Juego.Iniciar, so it must be set before this
	 * activity starts.
	 */
	public static String Tipo;
	
	private InterstitialAd interstitial;
	private String PublisherId="YOUR_ADMOB_PUBLISHER_ID";
	
	/**
	 * Decides at game end whether the interstitial is shown or the result screen opens at once;
	 * only the ad callbacks below change it after onCreate.
	 */
	private boolean AdLoaded=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameplay);
		
		random=new Random(System.currentTimeMillis());
		
		scale = getResources().getDisplayMetrics().density;
		
		if (interstitial==null)
		{
			AdLoaded=false;
			interstitial = new InterstitialAd(this, PublisherId);
		    AdRequest adRequest = new AdRequest();
		
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(this);
		}
		
		
		Display display = getWindowManager().getDefaultDisplay(); 
		int width=display.getWidth(); 
		
		// Density at or below 1 gives 0.75, otherwise 1.0, and a screen 320 px wide or less
		// overrides both with 0.5; e.g. density 1.5 and width 480 keep 1.0, so a hand card is
		// 129x180.
		if (scale<=1.0f)
			scale=.75f;
		else
			scale=1.0f;
		
		if (width<=320)
			scale=.5f;
		
		// The model must be started before ProcesarJugada, which reads JugadorActual, UltimaJugada
		// and the card lists.
		juego=new Juego();
		juego.Iniciar(J1, J2, Tipo);
		
		ProcesarJugada();
		
		timer=new Timer();
		Refresh();
		
		ImageView btnMusic=(ImageView) findViewById(R.id.btnMusicGame);

		// Flips the global MusicOff flag and lets Refresh swap the icon to match.
		btnMusic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainController.Sound.PlaySound(SoundHelper.Sounds.Back);
				if (MainController.MusicOff)
					MainController.MusicOff=false;
				else
					MainController.MusicOff=true;
				Refresh();
			}
		});
	}
	
	private void Refresh() {
		ImageView btnMusic=(ImageView) findViewById(R.id.btnMusicGame);
		
		btnMusic.setImageDrawable(DeterminarImagenSonido());
	}
	/**
	 * Looks the icon up by resource name, "musicoff" or "musicon", in this package's drawables.
	 */
	private Drawable DeterminarImagenSonido() {
		String uri;
		
		if (MainController.MusicOff)
			uri="musicoff";
		else
			uri="musicon";
		
		int imageResource = getResources().getIdentifier(uri, "drawable", getPackageName());

		return getResources().getDrawable(imageResource);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	CheckSalida();
        	ret=true;
        }
        return ret;
	}

	private void CheckSalida() {
		AlertDialog ad;
		ad=new AlertDialog.Builder(this).create();
		// Not cancelable, so only the two buttons close the dialog.
		ad.setCancelable(false);
		ad.setMessage("Vuoi finire il gioco? Si perdono tutti i punti.");
		ad.setButton("Acceta", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Salir();
				dialog.dismiss();
				}
			});
		ad.setButton2("Annulare", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});
		
		MainController.Sound.PlaySound(SoundHelper.Sounds.Alert);
				ad.show();
	}

	/**
	 * Cancels any scheduled computer move or deal so it cannot fire after the activity finishes,
	 * then returns to Main with CLEAR_TOP.
	 */
	private void Salir() {
		if (timer!=null)
			timer.cancel();
		
		timer=null;
		
		Intent intent = new Intent(this, Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Drives the game after each change: it redraws first, then picks a branch from the winner,
	 * the hand sizes and the current player.
	 */
	private void ProcesarJugada() {
		RefrescarInterfaz();
		
		if (juego.Ganador==null)
		{
			// The round goes on while either hand still holds a card.
			if (juego.CartasJ1.size()>0 || juego.CartasJ2.size()>0)
			{
				if (juego.JugadorActual.equals(J2))
				{
					// When the last move text contains "rubato" and the computer is about to play,
					// the win sound and logo animation run before its move is scheduled.
					if (juego.UltimaJugada.contains("rubato"))
					{
						MainController.Sound.PlaySound(SoundHelper.Sounds.Win);
						AnimateLogo();
					}
					
					JuegaPC();
				
				}
				else
				{
					RefrescarUltimaJugada();
				}
			}
			else
			{
				// both hands are empty: deal a new hand after a pause
				timer=new Timer();
				timer.schedule(new TimerTask(){

					@Override
					public void run() {
						runOnUiThread(new Runnable()
						{
						
							@Override
							public void run() {
								// Stops this Timer's thread before the new hand is dealt;
								// ProcesarJugada may then create another timer.
								timer.cancel();
								juego.NuevaMano();
								ProcesarJugada();
							}
						});
					}
				}, 3000);
			}
		}
		else
		{
			
			// Game over: any pending timer is dropped, and if an ad is ready, closing it reaches
			// MostrarResultado through onDismissScreen.
			if (timer!=null)
				timer.cancel();
			
			timer=null;
			
			if (AdLoaded)
				interstitial.show();
			else
				MostrarResultado();
		}
		
	}
	
	private void MostrarResultado() {
		// Result receives the finished model through a static field, which must be set before
		// startActivity.
		Result.juego=juego;
		
		Intent intent = new Intent(this, Result.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * The logo dims from full to 0.3 alpha over the first second, returns over the second (offset
	 * 1000 ms), and is hidden at 2000 ms, when both halves are done.
	 */
	private void AnimateLogo() {
		final ImageView imgLogo=(ImageView) findViewById(R.id.imgLogoGame);
		imgLogo.setVisibility(View.VISIBLE);
		  
		Animation fadeIn = new AlphaAnimation(1, 0.3f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000);
		 
		Animation fadeOut = new AlphaAnimation(0.3f, 1);
		fadeOut.setInterpolator(new DecelerateInterpolator()); 
		fadeOut.setStartOffset(1000);
		fadeOut.setDuration(1000);
		 
		AnimationSet animation = new AnimationSet(false); 
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		
		imgLogo.setAnimation(animation);
		
		new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            	runOnUiThread(new Runnable()
    			{
    			
    				@Override
    				public void run() {
    					imgLogo.setVisibility(View.INVISIBLE);
    				}
    			});
            }
        },2000);
	}
	
	/**
	 * Rebuilds the last-move panel from the text in juego.UltimaJugada, whose layout picks one of
	 * three renderings.
	 */
	private void RefrescarUltimaJugada() {
		LinearLayout pnlUltima=(LinearLayout) findViewById(R.id.pnlUltima);
		LinearLayout.LayoutParams params;
				
		pnlUltima.removeAllViews();
		if (juego.UltimaJugada.contains("preso"))
		{
			// Expects at least four dash-separated fields, e.g. "x-Te-A|B-C" shows "Te preso: ",
			// minis for A and B, " usando il ", then a mini for C.
			String[] parts=juego.UltimaJugada.split("-");
			
			TextView lblJ=CrearLabel(parts[1]+" preso: ");
			params=(LinearLayout.LayoutParams) lblJ.getLayoutParams();
			params.setMargins(30, 20, 0, 0);
			lblJ.setLayoutParams(params);
			pnlUltima.addView(lblJ);
			
			String parte2[]=parts[2].split("\\|");
			
			for (String c:parte2)
			{
				// Skips empty tokens, such as the leading one a "|A|B" field would give.
				if (c!=null && !c.equals(""))
					pnlUltima.addView(CrearCartaMini(c));
			}
			
			TextView lbl=CrearLabel(" usando il ");
			pnlUltima.addView(lbl);
			pnlUltima.addView(CrearCartaMini(parts[3]));
		}
		else
		{
			if (juego.UltimaJugada.contains("|"))
			{
				// Text before the first pipe becomes the label, the second field a mini card, and
				// an optional non-empty third field a closing label.
				String[] parts=juego.UltimaJugada.split("\\|");
				TextView lbl=CrearLabel(parts[0]);
				params=(LinearLayout.LayoutParams) lbl.getLayoutParams();
				params.setMargins(30, 20, 0, 0);
				lbl.setLayoutParams(params);
				pnlUltima.addView(lbl);
				pnlUltima.addView(CrearCartaMini(parts[1]));
				if (parts.length>2)
				{
					if (parts[2]!=null && !parts[2].equals(""))
					pnlUltima.addView(CrearLabel(parts[2]));
				}
			}
			else
			{
				TextView lbl=CrearLabel(juego.UltimaJugada);
				params=(LinearLayout.LayoutParams) lbl.getLayoutParams();
				params.setMargins(30, 20, 0, 0);
				lbl.setLayoutParams(params);
				pnlUltima.addView(lbl);
			}
		}
	}
	
	/**
	 * Small card for the last-move panel, 44x65 times scale, drawn with the "s_" variant of the
	 * card image.
	 */
	private View CrearCartaMini(String c) {
		ImageView image=new ImageView(this);
		LinearLayout.LayoutParams params;

		Carta carta=Carta.FromString(c);
		image.setImageDrawable(ObtenerImagenCarta(carta, true));
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		int w=(int) (44*scale);
		int h=(int) (65*scale);
		
		params=new LinearLayout.LayoutParams(w, h);
		params.setMargins(2, 2, 2, 0);
		
		image.setLayoutParams(params);
		image.setBackgroundColor(Color.TRANSPARENT);
		
		return image;		
	}

	/**
	 * Every label gets a 20 px top margin; callers give the first label of a row a 30 px left
	 * margin as well.
	 */
	private TextView CrearLabel(String text) {
		TextView lblUltima;
		
		lblUltima=new TextView(this);
		lblUltima.setText(text);
		lblUltima.setTextColor(Color.parseColor("#0099CC"));
		lblUltima.setTypeface(null, Typeface.BOLD);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 20, 0, 0);
		
		lblUltima.setLayoutParams(params);
		
		return lblUltima;
	}

	/**
	 * Waits three seconds, then lets the model play for the computer and runs ProcesarJugada
	 * again, which schedules another computer move if J2 still holds the turn.
	 */
	private void JuegaPC() {
		timer=new Timer();
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				runOnUiThread(new Runnable()
				{
				
					@Override
					public void run() {
						timer.cancel();
						juego.JuegaPC();
						ProcesarJugada();
						MainController.Sound.PlaySound(SoundHelper.Sounds.Alert);
					}
				});
				
			}
		}, 3000);
	}

	/**
	 * Clears all four panels, sets the turn text and both pile counters, then rebuilds the cards
	 * and the last-move panel.
	 */
	private void RefrescarInterfaz() {
		TextView lblTurno;
		
		TextView lblCantCartasEl=(TextView) findViewById(R.id.lblCantCartasEl);
		TextView lblCantCartasMias=(TextView) findViewById(R.id.lblCantCartasMias);
		
		LimpiarCartas();
		
		lblTurno=(TextView) findViewById(R.id.txtTurno);
		
		if (juego.JugadorActual.equals(this.J1))
			lblTurno.setText("Tocca a te!");
		else
			lblTurno.setText("Atessa...");
		
		// Reset to gold on every redraw because a tap out of turn turns it white.
		lblTurno.setTextColor(Color.parseColor("#FFD700"));
		
		lblCantCartasMias.setText(String.format(cartas, juego.MazoJ1.size()));
		lblCantCartasEl.setText(String.format(cartas, juego.MazoJ2.size()));
		
		PosicionarCartas();
		
		RefrescarUltimaJugada();
	}

	private void PosicionarCartas() {
		final LinearLayout pnlCartasMias=(LinearLayout) findViewById(R.id.pnlCartasMia);
		LinearLayout pnlMazoMio=(LinearLayout) findViewById(R.id.pnlMazoMio);
		LinearLayout pnlMazoOtro=(LinearLayout) findViewById(R.id.pnlMazoOtro);
		LinearLayout pnlMesa=(LinearLayout) findViewById(R.id.pnlMesa);

		pnlCartasMias.removeAllViews();
		// A redraw drops the cards still to be dealt; the hand is drawn as it stands.
		reparto.removeCallbacksAndMessages(null);
		
		// At the start of a turn the hand cards appear at 500, 1000 and 1500 ms; the hand must
		// hold at least two cards, and each runnable reads CartasJ1 when it fires, not when it is
		// posted.
		if (juego.UltimaJugada.contains("turno iniziato"))
		{
			// deal the player's cards one by one
			reparto.postDelayed(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	pnlCartasMias.addView(CrearCarta(juego.CartasJ1.elementAt(0), true, true, 0, 0, false));
	            	MainController.Sound.PlaySound(SoundHelper.Sounds.Deal);
	            }
	        }, 500);
			
			reparto.postDelayed(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	pnlCartasMias.addView(CrearCarta(juego.CartasJ1.elementAt(1), true, true, 1, 0, false));
	            	MainController.Sound.PlaySound(SoundHelper.Sounds.Deal);
	            }
	        }, 1000);
			
			if (juego.CartasJ1.size()>2)
			{
				reparto.postDelayed(new Runnable()
		        {
		            @Override
		            public void run()
		            {
		            	pnlCartasMias.addView(CrearCarta(juego.CartasJ1.elementAt(2), true, true, 2, 0, false));
		            	MainController.Sound.PlaySound(SoundHelper.Sounds.Deal);
		            }
		        }, 1500);
				
			}
		}
		else
		{
			// indexOf gives the index of the first equal card; only index 0 changes the layout,
			// giving a 5 px left margin.
			for (Carta c:juego.CartasJ1)	
				pnlCartasMias.addView(CrearCarta(c, true, true, juego.CartasJ1.indexOf(c), 0, false));
		}
		
		// Table cards use the small size; the table's card count chooses that size.
		for (Carta c:juego.CartasMesa)
			pnlMesa.addView(CrearCarta(c, false, true, -1, juego.CartasMesa.size(), false));
		
		// Each pile shows only its top (last) card, stretched to fill its panel.
		if (juego.MazoJ1.size()>0)
			pnlMazoMio.addView(CrearCarta(juego.MazoJ1.lastElement(), false, false, -1, 0, true));

		if (juego.MazoJ2.size()>0)
			pnlMazoOtro.addView(CrearCarta(juego.MazoJ2.lastElement(), false, false, -1, 0, true));
		
		// An empty slot with no tag always ends the table; tapping it with a card selected throws
		// that card (JUGADAS_TIRAR).
		pnlMesa.addView(CrearEspacioCarta());
	}
	
	/**
	 * Same size as a table card while the table holds four or fewer cards; if the "cartaempty"
	 * image fails to load, the slot keeps no image but stays clickable.
	 */
	private View CrearEspacioCarta() {
		ImageView image=new ImageView(this);
		
		image.setPadding(1, 1, 1, 1);
		
		LinearLayout.LayoutParams params;
		
		int w=(int) (90*scale);
		int h=(int) (125*scale);
		
		params=new LinearLayout.LayoutParams(w, h);
		params.setMargins(2, 2, 0, 0);
		image.setLayoutParams(params);
		
		try
		{
			image.setImageDrawable(ObtenerImagen("cartaempty"));
		}
		catch (Exception ex) { }
		
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProcesarClick(v);
			}
		});
		
		return image;
	}

	/**
	 * Tap handler for every card and for the empty slot: the first tap must pick a hand card, and
	 * the next tap either picks another hand card or names the target of a move.
	 */
	private void ProcesarClick(View v) {
		
		LinearLayout pnlCartasMia=(LinearLayout) findViewById(R.id.pnlCartasMia);
		LinearLayout pnlMazoMio=(LinearLayout) findViewById(R.id.pnlMazoMio);
		LinearLayout pnlMazoOtro=(LinearLayout) findViewById(R.id.pnlMazoOtro);
		LinearLayout pnlMesa=(LinearLayout) findViewById(R.id.pnlMesa);
		
		if (juego.JugadorActual.equals(J1))
		{
			ImageView imagen = (ImageView) v;
			
			if (selected==null)
			{
				if (imagen.getParent()==pnlCartasMia)
				{
					LimpiarPosibles();
					selected=imagen;
						
					Marcar(selected);
					MarcarPosibles();
					MainController.Sound.PlaySound(SoundHelper.Sounds.CardSelect);
				}
			}
			else
			{
				// A target that fails Match makes no move, yet the card sound still plays, the
				// screen redraws and the selection is cleared.
				Carta carta = (Carta)selected.getTag();
					
					if (imagen.getParent() == pnlCartasMia)
					{
						LimpiarPosibles();
						Desmarcar(selected);
						selected=imagen;
						
						Marcar(selected);
						MarcarPosibles();
						MainController.Sound.PlaySound(SoundHelper.Sounds.CardSelect);
					}
					else
					{
						
						if (imagen.getParent() == pnlMesa)
						{
							if (imagen.getTag()==null)
								juego.HacerJugada(J1,Juego.JUGADAS_TIRAR, carta, null);
							else if(juego.Match(carta, (Carta)imagen.getTag()))
								juego.HacerJugada(J1,Juego.JUGADAS_LEVANTAR, carta, (Carta)imagen.getTag());
						}
						
						// Tapping a pile runs a move only when the selected card matches its top
						// card: own pile for SUMAR, the opponent's for ROBAR.
						if (imagen.getParent() == pnlMazoMio && juego.Match(carta, (Carta)imagen.getTag()))
							juego.HacerJugada(J1,Juego.JUGADAS_SUMAR, carta, null);
						
						if (imagen.getParent() == pnlMazoOtro && juego.Match(carta, (Carta)imagen.getTag()))
							juego.HacerJugada(J1,Juego.JUGADAS_ROBAR, carta, null);
						
						MainController.Sound.PlaySound(SoundHelper.Sounds.Card);
						ProcesarJugada();
						selected=null;
					}
			}
		}
		else
		{
			// A tap out of turn only whitens the turn text as a hint.
			TextView txtTurno=(TextView) findViewById(R.id.txtTurno);
			txtTurno.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}

	private void Desmarcar(ImageView image) {
		image.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Highlights every valid target through Marcar, so selected must already be set.
	 */
	private void MarcarPosibles() {
		LinearLayout pnlMazoMio=(LinearLayout) findViewById(R.id.pnlMazoMio);
		LinearLayout pnlMazoOtro=(LinearLayout) findViewById(R.id.pnlMazoOtro);
		LinearLayout pnlMesa=(LinearLayout) findViewById(R.id.pnlMesa);
			
		for (int i=0;i<pnlMesa.getChildCount();i++)
			Marcar((ImageView) pnlMesa.getChildAt(i));
		
		for (int i=0;i<pnlMazoOtro.getChildCount();i++)
			Marcar((ImageView) pnlMazoOtro.getChildAt(i));

		for (int i=0;i<pnlMazoMio.getChildCount();i++)
			Marcar((ImageView) pnlMazoMio.getChildAt(i));
		
	}

	/**
	 * Highlights the empty slot (no tag) or any card that matches the selected one; on the
	 * selected card itself Match compares the card with itself.
	 */
	private void Marcar(ImageView image) {
		if (image.getTag()==null || juego.Match((Carta)selected.getTag(), (Carta)image.getTag()))
			image.setBackgroundColor(Color.parseColor("#FFA500"));
	}

	private void LimpiarPosibles() {
		LinearLayout pnlMazoMio=(LinearLayout) findViewById(R.id.pnlMazoMio);
		LinearLayout pnlMazoOtro=(LinearLayout) findViewById(R.id.pnlMazoOtro);
		LinearLayout pnlMesa=(LinearLayout) findViewById(R.id.pnlMesa);

		for (int i=0;i<pnlMesa.getChildCount();i++)
			Desmarcar((ImageView) pnlMesa.getChildAt(i));
		
		for (int i=0;i<pnlMazoOtro.getChildCount();i++)
			Desmarcar((ImageView) pnlMazoOtro.getChildAt(i));
		
		for (int i=0;i<pnlMazoMio.getChildCount();i++)
			Desmarcar((ImageView) pnlMazoMio.getChildAt(i));		
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and getDrawable then throws; the rethrown
	 * exception carries the resource name as its message.
	 */
	private Drawable ObtenerImagen(String uri) throws Exception
	{
		int imageResource = getResources().getIdentifier(uri, "drawable", getPackageName());

		try {
			return getResources().getDrawable(imageResource);
		}
		catch (Exception ex)
		{
			throw new Exception(uri);
		}
	}
	
	/**
	 * Builds the drawable name from the lower-cased suit and the number, e.g. suit "X" and number
	 * 7 give "x_7", or "s_x_7" for sepia; on any failure it returns null and the card shows blank.
	 */
	private Drawable ObtenerImagenCarta(Carta c,boolean sepia) {
		String uri;
		Drawable draw = null;
		try
		{
			if (sepia)
				uri="s_"+c.GetPalo().toLowerCase()+"_"+c.Numero();
			else
				uri=c.GetPalo().toLowerCase()+"_"+c.Numero();
			
			draw=ObtenerImagen(uri);
		}
		catch (Exception ex)
		{
		}
		
		return draw;
	}

	/**
	 * Hand cards (big) are 129x180 times scale; other cards are 90x125 for up to 4 on the table,
	 * 80x111 for 5 to 7 and 72x100 from 8, e.g. scale 0.75 and 5 cards give 60x83.
	 */
	private View CrearCarta(Carta c,boolean big,boolean rotate,int index,int count,boolean mazo) {
		ImageView image=new ImageView(this);
		image.setImageDrawable(ObtenerImagenCarta(c,false));
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		LinearLayout.LayoutParams params;
		
		int margen=0;
		int w=0;
		int h=0;
		
		if (big)
		{
			w=(int) (129*scale);
			h=(int) (180*scale);
		}
		else
		{
			// table cards shrink and overlap more as the table fills up
			if (count<=4)
			{
				w=(int) (90*scale);
				h=(int) (125*scale);
			}
			
			if (count>=5)
			{
				w=(int) (80*scale);
				h=(int) (111*scale);	
			}
			
			if (count>=8)
			{
				w=(int) (72*scale);
				h=(int) (100*scale);
			}
			
			margen=-5;
			margen=margen+(count*-3);
		}
		
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProcesarClick(v);
			}
		});
		
		// The tag holds the Carta, so click handling and Marcar read the card from the view; the
		// empty slot's null tag is what marks it as the throw target.
		image.setTag(c);
		image.setPadding(2, 2, 2, 2);
		
		params=new LinearLayout.LayoutParams(w, h);
		
		// Index 0 forces a 5 px left margin and -1 forces 0; any other index keeps the value
		// computed above.
		if (index==0)
			margen=5;
		
		if (index==-1)
			margen=0;
		
		// Pile cards ignore the computed size and fill their panel.
		if (mazo)
		{
			params.height=LinearLayout.LayoutParams.MATCH_PARENT;
			params.width=LinearLayout.LayoutParams.MATCH_PARENT;
		}
		
		params.setMargins(margen, 1, 2, 0);
		
		image.setLayoutParams(params);
		image.setBackgroundColor(Color.TRANSPARENT);
		
		return image;
	}

	@Override
	public void onDismissScreen(Ad ad) {
		MostrarResultado();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode err) {
		AdLoaded=false;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		if (ad==interstitial)
			AdLoaded=true;
		else
			AdLoaded=false;
	}

	/**
	 * Empties all four card panels before a redraw; PosicionarCartas empties the hand panel again
	 * and refills it.
	 */
	private void LimpiarCartas() {
		LinearLayout pnlCartasMia=(LinearLayout) findViewById(R.id.pnlCartasMia);
		LinearLayout pnlMazoMio=(LinearLayout) findViewById(R.id.pnlMazoMio);
		LinearLayout pnlMazoOtro=(LinearLayout) findViewById(R.id.pnlMazoOtro);
		LinearLayout pnlMesa=(LinearLayout) findViewById(R.id.pnlMesa);
		
		pnlCartasMia.removeAllViews();
		pnlMazoOtro.removeAllViews();
		pnlMazoMio.removeAllViews();
		pnlMesa.removeAllViews();
	}
	
}
