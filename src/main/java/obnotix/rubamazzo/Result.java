/*
 * Shows the end-of-round score screen and moves on to the next round, back to Main, or resets the
 * match. MostrarResultado reads the static juego field once and shows each side's pile size, the
 * stored running totals and their sums. It decides whether either side reached 100, then saves
 * either the new totals or zeros through MainController settings. The Next button shows the
 * interstitial if onReceiveAd has set AdLoaded, and onDismissScreen then calls Continuar, so the
 * round only advances after the ad closes. Otherwise Next calls Continuar directly.
 */
package obnotix.rubamazzo;

import V3.Juego.Juego;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.localytics.android.LocalyticsSession;

import helpers.SoundHelper.Sounds;

/**
 * The activity is the listener for its own interstitial, so the ad callbacks update AdLoaded and
 * control when Continuar runs.
 */
public class Result extends Activity implements AdListener {

    private LocalyticsSession localyticsSession;
    private static final String TAG_JUGAR_NUMERO = "Juego Offline Por Numero";
    private static final String TAG_JUGAR_PALO = "Juego Offline Por Palo";
    /**
     * Public and static, so it is shared by all instances; MostrarResultado skips all score work
     * while it is null.
     */
    public static Juego juego;
    public static String Modo;
    private InterstitialAd interstitial;
    private String PublisherId="YOUR_ADMOB_PUBLISHER_ID";
    /**
     * Becomes true only when onReceiveAd reports this activity's interstitial.
     */
    private boolean AdLoaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set content view
        setContentView(R.layout.activity_result);
        //Iniciamos Localytics
        localyticsSession = new LocalyticsSession(getApplicationContext());

        // The field starts null on each new instance, so every creation requests a fresh ad.
        if (interstitial == null)
        {
            AdLoaded=false;
            // Prepare the Interstitial Ad
            interstitial  = new InterstitialAd(this, PublisherId);
            // Prepare an Interstitial Ad Request
            AdRequest adRequest = new AdRequest();
            // Load the Interstitial ad
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(this);
        }
        Button btnVolver = (Button) findViewById(R.id.btnVolver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Salir();
            }
        });

        Button btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With an ad showing, Continuar is deferred to onDismissScreen; after a load
                // failure AdLoaded stays false and the round continues at once.
                if (AdLoaded)
                    interstitial.show();
                else
                    Continuar();
            }
        });

        Button btnReset = (Button) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckReset();
            }
        });

        MostrarResultado();
    }

    private void Continuar()
    {
        //Stop audio
        MainController.Sound.StopIntro();
        //Play sound next
        MainController.Sound.PlaySound(Sounds.Next);
        //Añadimos en Localytics
        if(Gameplay.Tipo.equals(Juego.MODOS_NUMERO)) {
            localyticsSession.tagEvent(TAG_JUGAR_NUMERO);
        }
        else {
            localyticsSession.tagEvent(TAG_JUGAR_PALO);
        }

        // Start next activity
        Intent intent = new Intent(this, Gameplay.class);
        // CLEAR_TOP finishes the activities above an existing Gameplay instance, this one
        // included, so the back stack does not grow each round.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void Salir()
    {
        //Play sound back
        MainController.Sound.PlaySound(Sounds.Back);
        // Start previous activity
        Intent intent = new Intent(this, Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    private void CheckReset()
    {
        // Because the dialog cannot be cancelled, the player must pick Si or No. Only Si clears
        // the saved totals.
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setCancelable(false); // This blocks the 'BACK' button
        ad.setMessage("Vuoi azzerare? tutti i punti vanno persi");
        ad.setButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Totals are stored as strings and read back with Integer.parseInt, so only
                // decimal integers such as "0" may be written here.
                MainController.GetSettings().setAcumuladoEl("0", Result.this);
                MainController.GetSettings().setAcumuladoTu("0", Result.this);
                Salir();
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

    private void MostrarResultado()
    {
        //Elementos
        TextView txtActualEl = (TextView)findViewById(R.id.txtActualEl);
        TextView txtActualTu = (TextView)findViewById(R.id.txtActualTu);
        TextView txtAcumTu = (TextView)findViewById(R.id.txtAcumTu);
        TextView txtAcumEl = (TextView)findViewById(R.id.txtAcumEl);
        TextView txtTotalEl = (TextView)findViewById(R.id.txtTotalEl);
        TextView txtTotalTu = (TextView)findViewById(R.id.txtTotalTu);
        ImageView imgResultaldo = (ImageView) findViewById(R.id.imgResultaldo);
        //Datos
        if (juego != null) {

            //Puntaje
            int partidaEl = juego.MazoJ2.size();
            txtActualEl.setText(String.valueOf(partidaEl));

            int partidaTu = juego.MazoJ1.size();
            txtActualTu.setText(String.valueOf(partidaTu));

            //Acumulado
            int acumEl = Integer.parseInt(MainController.GetSettings().getAcumuladoEl(this));
            txtAcumEl.setText(String.valueOf(acumEl));
            int acumTu = Integer.parseInt(MainController.GetSettings().getAcumuladoTu(this));
            txtAcumTu.setText(String.valueOf(acumTu));

            //Total
            int totalEl = acumEl + partidaEl;
            txtTotalEl.setText(String.valueOf(totalEl));
            int totalTu = acumTu + partidaTu;
            txtTotalTu.setText(String.valueOf(totalTu));

            //Quien gano
            Boolean ganadorUsuario = null;
            //Image
            if (totalTu >= 100 && totalTu >= totalEl) {
                MainController.Sound.PlaySound(Sounds.Ganaste);
                imgResultaldo.setImageDrawable(ObtenerImagen("win"));
                ganadorUsuario = true;
            }
            // Checked only when Tu has not won; El needs only to reach 100, since a higher Tu
            // total would already have won.
            if (ganadorUsuario == null && totalEl >= 100) {
                MainController.Sound.PlaySound(Sounds.Perdiste);
                imgResultaldo.setImageDrawable(ObtenerImagen("lost"));
                ganadorUsuario = false;
            }

            // A decided match zeroes both totals so the next round starts a new match. Otherwise
            // the sums carry over; for example, 40 stored plus 12 this round saves 52.
            if (ganadorUsuario != null) {
                imgResultaldo.setVisibility(View.VISIBLE);
                //Guardamos Cero
                MainController.GetSettings().setAcumuladoEl("0", this);
                MainController.GetSettings().setAcumuladoTu("0", this);
            } else {
                imgResultaldo.setVisibility(View.INVISIBLE);
                //Guardamos
                MainController.GetSettings().setAcumuladoEl(String.valueOf(totalEl), this);
                MainController.GetSettings().setAcumuladoTu(String.valueOf(totalTu), this);
            }
            // The game is counted once: a recreated screen keeps the texts it showed and adds
            // nothing again.
            juego = null;
        }
    }
    private Drawable ObtenerImagen (String uri)
    {
        // getIdentifier returns 0 when no drawable has that name; getDrawable then throws, the
        // empty catch swallows it, and null is returned as the image.
        int id = getResources().getIdentifier(uri, "drawable", getPackageName());
        Drawable image = null;
        try {
            image = getResources().getDrawable(id);
        } catch (Exception e) {
        }
        return image;
    }

    public void onDismissScreen(Ad ad) {
        // Runs when the interstitial closes, which finishes the Next action started by the button.
        Continuar();
    }

    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode err) {
        // Keeps Next going straight to Continuar.
        AdLoaded=false;
    }

    public void onLeaveApplication(Ad ad) {
    }

    public void onPresentScreen(Ad ad) {
    }

    public void onReceiveAd(Ad ad) {
        // An ad from any other object marks nothing as loaded.
        if (ad == interstitial)
            AdLoaded=true;
        else
            AdLoaded=false;
    }
}
