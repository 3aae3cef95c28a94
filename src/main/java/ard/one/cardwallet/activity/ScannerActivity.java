/*
 * Shows the scan records kept in the local database as a list and starts the scanner screen from a
 * confirmation dialog. The records come from DatabaseHelper.getscandata() and are shown through a
 * ScanAdapter on a vertical RecyclerView. onCreate builds the list once, and onRestart rebuilds it
 * so that entries saved while the scanner screen was open appear on return. Each onResume runs the
 * ad decision, which either loads the banner, starts the consent flow or hides the ad area.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.Cardgetset;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.R;
import ard.one.cardwallet.ScanAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ScannerActivity extends AppCompatActivity {
    Button fab;
    RecyclerView recyclerView;
    ArrayList<Cardgetset> data;
    DatabaseHelper databaseHelper;

    AdView admob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * Holds this activity for AndroidoneClass.DoConsentProcess. It is set at the start of
     * onCreate, so it is non-null by the time onResume runs.
     */
    Activity scanner_activity=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        scanner_activity=ScannerActivity.this;

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner opens only after the user confirms. Cancel just closes the dialog.
                new SweetAlertDialog(ScannerActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Scan Barcode/QR code")
                        .setContentText("scan qr code and barcode and generating result store in local database.")
                        .setCancelText("Cancel")
                        .setConfirmText("Scan")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog is not dismissed here. The list is refreshed in
                                // onRestart when the user comes back.
                                Intent intent = new Intent(ScannerActivity.this, FullScannerActivity.class);
                                startActivity(intent);
                            }
                        })
                        .show();



            }
        });
        databaseHelper = new DatabaseHelper(ScannerActivity.this);
        // Loads the full record list into memory each time. The adapter is given this list
        // directly.
        data = databaseHelper.getscandata();

        ScanAdapter adapter = new ScanAdapter(this, data);
        recyclerView = findViewById(R.id.recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Builds a fresh helper, list and adapter rather than updating the old adapter. This way,
        // records added by the scanner screen show up without any change notification.
        databaseHelper = new DatabaseHelper(ScannerActivity.this);
        data = databaseHelper.getscandata();

        ScanAdapter adapter = new ScanAdapter(ScannerActivity.this, data);
        recyclerView = findViewById(R.id.recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Picks one of four outcomes from the stored flags. If REMOVE_ADS is set, or the device is
     * offline, the ad layout is hidden. If EEA_USER is set but ADS_CONSENT_SET is not, the consent
     * process runs and no ad loads on this resume. Otherwise the banner loads. For example,
     * EEA_USER true with ADS_CONSENT_SET false leads to DoConsentProcess.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (AndroidoneClass.isOnline(ScannerActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else {
                        AndroidoneClass.DoConsentProcess(ScannerActivity.this,scanner_activity);
                    }
                }else {
                    LoadAd();
                }

            }else {

                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd(){
        try {
            Bundle extras = new Bundle();
            // "npa"="1" is the AdMob extra for non-personalized ads. The bundle is built every
            // time but attached only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");



            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            admob_banner_view = findViewById(R.id.banner_ad);

            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and applies the fade transition on leaving.
        BackScreen();
    }

    private void BackScreen(){
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
