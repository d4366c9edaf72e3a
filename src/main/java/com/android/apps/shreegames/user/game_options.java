/*
 * Menu of bet types for the game chosen earlier. It reads that game's data from the default
 * SharedPreferences, where other screens stored it, and shows the game name and wallet balance.
 * Each card tap opens set_game_point with a string gameType code from "0" to "9" and then finishes
 * this menu. Jodi and the two sangam options are refused when the stored open flag OID parses to
 * 1. Both the system back key and the game_Back view return to Home in the same way.
 */
package com.android.apps.shreegames.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.apps.shreegames.DeleteCache;
import com.android.apps.shreegames.R;
import com.android.apps.shreegames.alertDiag;

public class game_options extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each value comes from the default SharedPreferences with "" as the fallback when its key is
     * absent.
     */
    String gmnm,OID,CID,opentmhrfb,opentmmnfb,closetmhrfb,closetmmnfb;
    TextView textView_wallet_balance,settitle;
    alertDiag diag = new alertDiag();
    View view;
    /**
     * Uses CLEAR_TOP with SINGLE_TOP so that an existing Home instance is brought forward and
     * every activity above it is cleared, instead of stacking a second Home.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_options);
        DeleteCache.deleteCache(getApplicationContext());
        settitle = findViewById(R.id.tooltitle);
        textView_wallet_balance = findViewById(R.id.wallet_balance);
        // The balance is shown exactly as stored, as text, with no formatting or parsing.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        gmnm = settings.getString("gamenm","");
        OID = settings.getString("gameOpen","");
        CID = settings.getString("gameClose","");
        opentmhrfb = settings.getString("otimehr","");
        opentmmnfb = settings.getString("otimemn","");
        closetmhrfb= settings.getString("ctimehr","");
        closetmmnfb= settings.getString("ctimemn","");
        textView_wallet_balance.setText(settings.getString("walletbalance",""));
        settitle.setText(gmnm);

        // All eleven views share this activity as their listener; onClick then routes each tap by
        // view id.
        findViewById(R.id.single_card).setOnClickListener(this);
        findViewById(R.id.jodi_digits_card).setOnClickListener(this);
        findViewById(R.id.single_pana).setOnClickListener(this);
        findViewById(R.id.double_pana_card).setOnClickListener(this);
        findViewById(R.id.tripal_pana_card).setOnClickListener(this);
        findViewById(R.id.game_Back).setOnClickListener(this);
        findViewById(R.id.sp_dp_tp).setOnClickListener(this);
        findViewById(R.id.spm).setOnClickListener(this);
        findViewById(R.id.dpm).setOnClickListener(this);
        findViewById(R.id.fs).setOnClickListener(this);
        findViewById(R.id.hs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each view to a gameType: single 0, jodi 1, single pana 2, double pana 3, triple
        // pana 4, sp_dp_tp 5, spm 6, dpm 7, fs 8, hs 9.
        switch (v.getId())
        {
            case R.id.single_card:
                Intent intent_sd = new Intent(getApplicationContext(), set_game_point.class);
                intent_sd.putExtra("gameType", "0");
                startActivity(intent_sd);
                // Removes the menu from the back stack after opening the bet screen; every branch
                // that opens set_game_point does the same.
                finish();
                break;
            case R.id.jodi_digits_card:
                // parseInt throws NumberFormatException when OID is empty or not a number, for
                // example when the "gameOpen" key is missing and the default "" is used. Only the
                // value 1 blocks the option; 0 or any other number opens gameType "1".
                if(Integer.parseInt(OID)==1)
                    diag.aletDiag(this, view, "WARNING", "Close game is not allowed for Jodi", "");
                else{
                    Intent intent_jd = new Intent(getApplicationContext(), set_game_point.class);
                    intent_jd.putExtra("gameType", "1");
                    startActivity(intent_jd);
                    finish();
                }
                break;
            case R.id.single_pana:
                Intent intent_sp = new Intent(getApplicationContext(), set_game_point.class);
                intent_sp.putExtra("gameType", "2");
                startActivity(intent_sp);
                finish();
                break;
            case R.id.double_pana_card:
                Intent intent_dp = new Intent(getApplicationContext(), set_game_point.class);
                intent_dp.putExtra("gameType", "3");
                startActivity(intent_dp);
                finish();
                break;
            case R.id.tripal_pana_card:
                Intent intent_tp = new Intent(getApplicationContext(), set_game_point.class);
                intent_tp.putExtra("gameType", "4");
                startActivity(intent_tp);
                finish();
                break;
            // Same navigation as onBackPressed, but reached from an on-screen control instead of
            // the back key.
            case R.id.game_Back:
                Intent intent = new Intent(getApplicationContext(), Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            // Like the single and pana cards, the sp_dp_tp, spm and dpm options open without the
            // OID check.
            case R.id.sp_dp_tp:
                Intent intent_spdptp = new Intent(getApplicationContext(), set_game_point.class);
                intent_spdptp.putExtra("gameType", "5");
                startActivity(intent_spdptp);
                finish();
                break;
            case R.id.spm:
                Intent intent_spm = new Intent(getApplicationContext(), set_game_point.class);
                intent_spm.putExtra("gameType", "6");
                startActivity(intent_spm);
                finish();
                break;
            case R.id.dpm:
                Intent intent_dpm = new Intent(getApplicationContext(), set_game_point.class);
                intent_dpm.putExtra("gameType", "7");
                startActivity(intent_dpm);
                finish();
                break;
            case R.id.fs:
                // Same OID gate as jodi, with a sangam-specific message.
                if(Integer.parseInt(OID)==1)
                    diag.aletDiag(this, view, "WARNING", "Close games are not allowed for Sangam play", "");
                else{
                    Intent intent_fs = new Intent(getApplicationContext(), set_game_point.class);
                    intent_fs.putExtra("gameType", "8");
                    startActivity(intent_fs);
                    finish();
                }
                break;
            case R.id.hs:
            // Identical gate to fs; the only difference is that this one opens gameType "9".
            if(Integer.parseInt(OID)==1)
                diag.aletDiag(this, view, "WARNING", "Close games are not allowed for Sangam play", "");
            else{
                Intent intent_hs = new Intent(getApplicationContext(), set_game_point.class);
                intent_hs.putExtra("gameType", "9");
                startActivity(intent_hs);
                finish();
            }
            break;
        }
    }



}
