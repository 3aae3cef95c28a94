/*
 * Shows the user's card categories in a two-column grid read from DatabaseHelper, and adds eight
 * default categories on first launch when the category query returns nothing. New categories come
 * from two places: the in-layout overlay (rel_add_dialog with edt_category and btn_add) and a
 * MaterialDialog opened by the floating button. Both insert through addcategory and then rebuild
 * the grid adapter from a fresh query. onRestart repeats that reload, and onResume runs the ad
 * gate, which uses FastSave flags and connectivity to either load a native ad into the ad area or
 * hide it.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.AndroidoneHelper;
import ard.one.cardwallet.CallAdapter;
import ard.one.cardwallet.Cardgetset;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.github.clans.fab.FloatingActionButton;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

/**
 * The fields are filled during onCreate, and the click listeners read them later, after onCreate
 * has returned.
 */
public class HomeActivity extends AppCompatActivity{

    DatabaseHelper dbhelper;
    Button btn_add;
    /**
     * dbmessages holds the default names only while the defaults are being added; messages holds
     * the Cardgetset rows handed to the grid adapter.
     */
    ArrayList<String> dbmessages;
    ArrayList<Cardgetset> messages;
    LottieAnimationView add_animation,setting_animation;
    Animation push_animation;
    RelativeLayout rel_add_dialog,rel_native_ad;
    ImageView img_dialog_close;
    EditText edt_category;
    FloatingActionButton fab;

    //<----Ad Mob Native Ad---->
    AdRequest native_ad_request;
    /**
     * Set to this activity in onCreate and passed to the consent routine as its Activity argument.
     */
    Activity home_activity=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        home_activity=this;

        // One button_push animation instance is shared by every press listener and started on
        // whichever view was tapped.
        push_animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.button_push);

        dbhelper = new DatabaseHelper(HomeActivity.this);

        // An empty category result is treated as a first launch. The defaults below are inserted
        // once; on later launches the stored list, including any custom entries, is used as is.
        if (dbhelper.getcategory().size()==0){

            messages = new ArrayList<>();
            dbmessages = new ArrayList<>();


            dbmessages.add("Aaadhar card");
            dbmessages.add("Pan Card");
            dbmessages.add("Voting Card");
            dbmessages.add("Driving Card");
            dbmessages.add("Passport");
            dbmessages.add("Business Card");
            dbmessages.add("RC Book");
            dbmessages.add("Others Card");

            // The tiles know each default category by its id, 1 to 8.
            dbhelper.resetcategoryids();
            for(int i=0;i<dbmessages.size();i++){


                dbhelper.addcategory(dbmessages.get(i));



            }

            // Reads the rows back from the database so the grid is built from stored Cardgetset
            // rows, not from the plain seed strings.
            messages = dbhelper.getcategory();
        }
        else {
            messages = dbhelper.getcategory();
        }

        final RecyclerView recyclerView = findViewById(R.id.recyclerview);

        // The adapter receives the RecyclerView itself as well as the rows.
        final CallAdapter adapter = new CallAdapter(HomeActivity.this, messages,recyclerView);

        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // show the add-category dialog
        add_animation=findViewById(R.id.animation_view_plus);
        // edt_category and rel_add_dialog are assigned further down in onCreate, which works
        // because this listener only runs after onCreate has finished. Each tap clears any
        // previous text before showing the overlay.
        add_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                edt_category.setText("");
                rel_add_dialog.setVisibility(View.VISIBLE);

            }
        });


        // open Setting Activity
        setting_animation=findViewById(R.id.animation_view);
        setting_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                Intent intent = new Intent(HomeActivity.this,SettingActivity.class);
                startActivity(intent);

            }
        });


        // The overlay starts hidden. Tapping its backdrop or the close image hides it again, and
        // onBackPressed checks it before leaving.
        rel_add_dialog = findViewById(R.id.rel_dialog);
        rel_add_dialog.setVisibility(View.GONE);

        rel_add_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_add_dialog.setVisibility(View.GONE);
            }
        });

        img_dialog_close=findViewById(R.id.img_dialog_close);
        img_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_add_dialog.setVisibility(View.GONE);
            }
        });

        edt_category=findViewById(R.id.edt_category);

        btn_add=findViewById(R.id.btn_add);

        fab=findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input callback rejects an empty string with a toast; any other text is
                // passed to addcategory.
                new MaterialDialog.Builder(HomeActivity.this)
                        .title("Add Custom Category")
                        .inputType(InputType.TYPE_CLASS_TEXT)

                        .input("Enter category name", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String name = input.toString();
                                if (!name.equalsIgnoreCase("")){
                                    dbhelper.addcategory(name);

                                    // Rather than updating the existing adapter, a new CallAdapter
                                    // is built from a fresh getcategory() query and swapped in, so
                                    // the grid mirrors the database after the insert.
                                    CallAdapter adapter = new CallAdapter(HomeActivity.this, dbhelper.getcategory(),recyclerView);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(adapter);
                                    // Also hides the overlay in case it was open underneath the
                                    // dialog.
                                    rel_add_dialog.setVisibility(View.GONE);
                                }
                                else{
                                    Toast.makeText(HomeActivity.this, "Please enter value...", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).show();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(push_animation);

                // As in the dialog path, an empty name is refused; other text goes to addcategory,
                // and the grid is then rebuilt the same way.
                if (edt_category.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(HomeActivity.this, "Please enter value...", Toast.LENGTH_SHORT).show();
                    return;
                }
                dbhelper.addcategory(edt_category.getText().toString());

                CallAdapter adapter = new CallAdapter(HomeActivity.this, dbhelper.getcategory(),recyclerView);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                rel_add_dialog.setVisibility(View.GONE);

            }
        });

    }
    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs when the activity returns from a stopped state, such as coming back from
        // SettingActivity. Categories are queried again and a new adapter and layout manager are
        // attached, so changes made while away show up.
        messages = dbhelper.getcategory();

        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        CallAdapter adapter = new CallAdapter(HomeActivity.this, messages, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this screen can request a new native ad.
        AdMobConsent();
    }
    /**
     ----------AdMob Consent Integration-----------
     */
    private void AdMobConsent(){
        // The checks run in this order: REMOVE_ADS set hides the ad area; being offline hides it;
        // an EEA user without ADS_CONSENT_SET goes to the consent process instead of loading;
        // everyone else loads the native ad. For example, an online EEA user with consent already
        // recorded reaches LoadUnifiedNativeAd.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (AndroidoneClass.isOnline(HomeActivity.this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadUnifiedNativeAd();
                    }
                    else
                    {
                        // No ad is requested on this path; home_activity is passed as the Activity
                        // for the consent routine.
                        AndroidoneClass.DoConsentProcess(HomeActivity.this,home_activity);
                    }
                }
                else // Not EEA User
                {
                    LoadUnifiedNativeAd();
                }
            }
            else // No Internet
            {
                // ad_layout is looked up only when it has to be hidden; a loaded ad is written
                // into native_ad_layout instead.
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        }
        else // REMOVE_ADS True
        {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }
    //<------Ad Mob Native Ad------>
    private void LoadUnifiedNativeAd()
    {
        // The native ad unit id comes from AndroidoneHelper.
        AdLoader.Builder builder = new AdLoader.Builder(HomeActivity.this, AndroidoneHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Each loaded ad gets a freshly inflated native_ad_unified view. Calling
                // removeAllViews before addView keeps only the newest ad in the frame when loads
                // repeat on later resumes.
                FrameLayout _frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd,adView);
                _frameLayout.removeAllViews();
                _frameLayout.addView(adView);
            }
        });

        // Video ads start with sound on, because setStartMuted is false.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; the ad container keeps whatever it already showed.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        // The "npa" = "1" extra is AdMob's non-personalized-ads flag. It is attached only when
        // SHOW_NON_PERSONALIZE_ADS is stored as true; otherwise a plain request is built.
        final Bundle non_personalized_ads = new Bundle();
        non_personalized_ads.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
        {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, non_personalized_ads).build();
        }
        else
        {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }
    /**
     * Binds a loaded UnifiedNativeAd into the inflated layout. Each asset view is first registered
     * with the UnifiedNativeAdView, then filled from the ad, and setNativeAd is called last, after
     * every view is bound.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        VideoController vc = nativeAd.getVideoController();
        // At video end this callback only defers to the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd()
            {
                super.onVideoEnd();
            }
        });
        View _ad_icon = adView.findViewById(R.id.ad_app_icon);
        View _ad_headline = adView.findViewById(R.id.ad_headline);
        View _ad_body = adView.findViewById(R.id.ad_body);
        View _ad_stars = adView.findViewById(R.id.ad_stars);
        View _ad_price = adView.findViewById(R.id.ad_price);
        View _ad_store = adView.findViewById(R.id.ad_store);
        View _ad_advertiser = adView.findViewById(R.id.ad_advertiser);
        View _ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);
        adView.setIconView(_ad_icon);
        adView.setHeadlineView(_ad_headline);
        adView.setBodyView(_ad_body);
        adView.setStarRatingView(_ad_stars);
        adView.setPriceView(_ad_price);
        adView.setStoreView(_ad_store);
        adView.setAdvertiserView(_ad_advertiser);
        adView.setCallToActionView(_ad_call_to_action);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        ImageView mainImage = adView.findViewById(R.id.ad_image);
        // The static image view is always hidden; media is shown through the MediaView registered
        // just above.
        mainImage.setVisibility(View.GONE);
        ((TextView) _ad_headline).setText(nativeAd.getHeadline());
        ((TextView) _ad_body).setText(nativeAd.getBody());
        ((Button) _ad_call_to_action).setText(nativeAd.getCallToAction());
        // A missing icon collapses its view with GONE, while the optional fields below use
        // INVISIBLE, which keeps their space in the layout.
        if (nativeAd.getIcon() == null)
        {
            _ad_icon.setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) _ad_icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            _ad_icon.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null)
        {
            _ad_price.setVisibility(View.INVISIBLE);
        }
        else
        {
            _ad_price.setVisibility(View.VISIBLE);
            ((TextView) _ad_price).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null)
        {
            _ad_store.setVisibility(View.INVISIBLE);
        }
        else
        {
            _ad_store.setVisibility(View.VISIBLE);
            ((TextView) _ad_store).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null)
        {
            _ad_stars.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) _ad_stars).setRating(nativeAd.getStarRating().floatValue());
            _ad_stars.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null)
        {
            _ad_advertiser.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) _ad_advertiser).setText(nativeAd.getAdvertiser());
            _ad_advertiser.setVisibility(View.VISIBLE);
        }
        // These lines run after the per-field checks and override them. Body, stars, store and
        // price always end up GONE, whatever the ad supplied. For example, an ad with a price of
        // "Free" still shows no price.
        _ad_body.setVisibility(View.GONE);
        _ad_stars.setVisibility(View.GONE);
        _ad_store.setVisibility(View.GONE);
        _ad_price.setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the add-category overlay if it is open. Only when the overlay is
        // hidden does back leave the activity, with finish() called after the default handling.
        if (rel_add_dialog.getVisibility()==View.VISIBLE){
            rel_add_dialog.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
            finish();
        }
    }
}
