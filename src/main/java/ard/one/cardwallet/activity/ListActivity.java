/*
 * Lists the saved cards of one category, chosen by the "card" string extra, in a single-column
 * RecyclerView, and opens the matching entry screen from the floating button. The category key is
 * mapped to a short numeric code string. "pan", "vote" and "drive" are read with getpancard and
 * shown through ListpanAdapter; all other keys use getcard and ListAdapter. The key is also stored
 * in the static Helper.helpercard, which onRestart uses to rebuild the list when the user returns
 * from an entry screen. onResume runs the ad gate, and leaving through back or the home item may
 * first show an interstitial whose close finishes the activity.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.AndroidoneHelper;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.Helper;
import ard.one.cardwallet.ListAdapter;
import ard.one.cardwallet.ListpanAdapter;
import ard.one.cardwallet.R;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ListActivity extends Activity {
    /**
     * cardget is the category key from the intent; card is the code string passed to the database
     * query.
     */
    String cardget,card;
    DatabaseHelper dbhelper;
    Button fab;
    ///Ad's
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest,interstitial_adRequest;
    RelativeLayout rel_ad_layout;
    InterstitialAd ad_mob_interstitial;
    /**
     * A static reference, set to the current instance in onCreate and handed to the consent
     * routine; it points at the most recently created ListActivity.
     */
    public static Activity list_activity=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        list_activity=this;
        Intent intent = getIntent();
        // The caller must supply the "card" extra, because the equals calls below dereference it
        // directly.
        cardget = intent.getStringExtra("card");
        // Stored in a static field so that onRestart can recover the key without the intent.
        Helper.helpercard=cardget;

        // Codes repeat across the two groups: "aadhar" and "pan" both give "1", and "vote" and
        // "passport" both give "2". A code therefore only selects cards together with the query it
        // is passed to, so "vote" gives getpancard("2") while "passport" gives getcard("2"). Any
        // unlisted key, such as a custom category name, is its own code.
        if (cardget.equals("aadhar")){
            card="1";
        }
        else if (cardget.equals("pan")){
            card="1";
        }
        else if (cardget.equals("vote")){
            card="2";
        }
        else if (cardget.equals("drive")){
            card="3";
        }

        else if (cardget.equals("passport")){
            card="2";
        }
        else if (cardget.equals("business")){
            card="3";
        }
        else if (cardget.equals("rcbook")){
            card="4";
        }
        else if (cardget.equals("others")){
            card="5";
        }
        else {
            card=cardget;
        }

        dbhelper = new DatabaseHelper(ListActivity.this);
        // The first and last branches are identical, so unlisted keys are shown exactly like the
        // five listed ones, through ListAdapter and getcard.
        if (cardget.equals("aadhar") || cardget.equals("passport") || cardget.equals("business")
                || cardget.equals("rcbook") || cardget.equals("others")){
            final RecyclerView recyclerView = findViewById(R.id.recyclerview);

            final ListAdapter adapter = new ListAdapter(ListActivity.this, dbhelper.getcard(card),cardget);

            // A single column, so the grid behaves as a vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else if (cardget.equals("pan") || cardget.equals("vote") || cardget.equals("drive")){
            final RecyclerView recyclerView = findViewById(R.id.recyclerview);

            final ListpanAdapter adapter = new ListpanAdapter(ListActivity.this, dbhelper.getpancard(card),cardget);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else {
            final RecyclerView recyclerView = findViewById(R.id.recyclerview);

            final ListAdapter adapter = new ListAdapter(ListActivity.this, dbhelper.getcard(card),cardget);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }

        fab=findViewById(R.id.fab);

        // Only "pan", "vote" and "drive" open their own activities; every other key, including
        // custom ones, opens AadharCardActivity. The key is always forwarded as the "card" extra
        // so the target knows which category it is filling.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set on every tap, before the branch, so every target screen is launched after
                // Helper.key holds "yes".
                Helper.key="yes";
                if (cardget.equals("aadhar")){
                    Intent intent = new Intent(ListActivity.this,AadharCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("pan")){
                    Intent intent = new Intent(ListActivity.this,PanCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("vote")){
                    Intent intent = new Intent(ListActivity.this,VotingCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("drive")){
                    Intent intent = new Intent(ListActivity.this,DrivingCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("passport")){
                    Intent intent = new Intent(ListActivity.this,AadharCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("business")){
                    Intent intent = new Intent(ListActivity.this,AadharCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("rcbook")){
                    Intent intent = new Intent(ListActivity.this,AadharCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else if (cardget.equals("others")){
                    Intent intent = new Intent(ListActivity.this,AadharCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(ListActivity.this,AadharCardActivity.class);
                    intent.putExtra("card",cardget);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner and interstitial are requested again each time the
        // screen returns.
        AdMobConsent();
    }
    ///<-----Admob Ads---->
    /**
     ----------AdMob Consent Integration-----------
     */
    private void AdMobConsent()
    {
        // Uses the same gate as the home screen. REMOVE_ADS or no connection hides ad_layout; an
        // EEA user without recorded consent goes to the consent process; otherwise LoadAd runs.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (AndroidoneClass.isOnline(this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    }
                    else
                    {
                        AndroidoneClass.DoConsentProcess(this,list_activity);
                    }
                }
                else // Not EEA User
                {
                    LoadAd();
                }
            }
            else // No Internet
            {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else // REMOVE_ADS True
        {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }
    private void LoadAd() // When Ads set
    {
        // Both requests share the same personalization choice: with SHOW_NON_PERSONALIZE_ADS true
        // each carries the "npa" = "1" extra, otherwise both are plain. Any exception during setup
        // is printed and the screen continues without ads.
        try
        {
            final Bundle non_personalized_ads = new Bundle();
            non_personalized_ads.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
            {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, non_personalized_ads).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, non_personalized_ads).build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);
            // A new InterstitialAd is created on each call and replaces the one previously held in
            // ad_mob_interstitial.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(AndroidoneHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd is called. Only onAdClosed acts, finishing the
            // activity once the user dismisses the interstitial.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {}
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
                @Override
                public void onAdFailedToLoad(int i) {}
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        }
        catch (Exception e)
        { e.printStackTrace(); }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the home/up item is handled here; the call to super still runs afterwards for every
        // item.
        if( id == android.R.id.home)
        {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            {
                ShowInterstitialAd();
            }
            else
            {
                BackScreen();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // The same choice between interstitial and finishing that the up button makes.

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }

    }
    /**
     ----------Show Interstitial Ad-----------
     */
    private void ShowInterstitialAd()
    {
        // Finishes immediately when no interstitial exists (ads removed, offline, or LoadAd not
        // reached) or when it has not finished loading. When it is shown, finishing waits for
        // onAdClosed.
        if (ad_mob_interstitial != null)
        {
            if (ad_mob_interstitial.isLoaded())
            {
                ad_mob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }
    /**
     ----------Finish Activity-----------
     */
    private void BackScreen()
    {
        // The single exit point used by every leave path, including the interstitial's close
        // callback.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the key from the static Helper.helpercard rather than from the intent. It then
        // repeats onCreate's code mapping and list setup so that cards added in the entry screen
        // appear.
        cardget=Helper.helpercard;
        if (cardget.equals("aadhar")){
            card="1";
        }
        else if (cardget.equals("pan")){
            card="1";
        }
        else if (cardget.equals("vote")){
            card="2";
        }
        else if (cardget.equals("drive")){
            card="3";
        }

        else if (cardget.equals("passport")){
            card="2";
        }
        else if (cardget.equals("business")){
            card="3";
        }
        else if (cardget.equals("rcbook")){
            card="4";
        }
        else if (cardget.equals("others")){
            card="5";
        }
        else {
            card=cardget;
        }

        dbhelper = new DatabaseHelper(ListActivity.this);
        if (cardget.equals("aadhar") || cardget.equals("passport") || cardget.equals("business")
                || cardget.equals("rcbook") || cardget.equals("others")){
            final RecyclerView recyclerView = findViewById(R.id.recyclerview);

            final ListAdapter adapter = new ListAdapter(ListActivity.this, dbhelper.getcard(card),cardget);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else if (cardget.equals("pan") || cardget.equals("vote") || cardget.equals("drive")){
            final RecyclerView recyclerView = findViewById(R.id.recyclerview);

            final ListpanAdapter adapter = new ListpanAdapter(ListActivity.this, dbhelper.getpancard(card),cardget);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else {
            final RecyclerView recyclerView = findViewById(R.id.recyclerview);

            final ListAdapter adapter = new ListAdapter(ListActivity.this, dbhelper.getcard(card),cardget);

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }
}
