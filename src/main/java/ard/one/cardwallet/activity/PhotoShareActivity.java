/*
 * Shows one image decoded from a file path passed in the launching intent, plus a ViewPager of
 * images opened at the position given in the same intent. The page-change listener keeps
 * `position_val` equal to the page on screen. The share button reads that value to choose which
 * bitmap in `Helper.mBit` to send through a system share chooser. On each resume, the same ad flow
 * as the other screens either loads a banner, starts consent, or hides the ad area.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.CustomPagerAdapter;
import ard.one.cardwallet.Helper;
import ard.one.cardwallet.R;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;


public class PhotoShareActivity extends AppCompatActivity {

    /**
     * The position arrives as a String extra. It is passed as-is to the pager adapter and parsed
     * to an int for paging and sharing.
     */
    String posdata;
    int position_val;
    Button btn_share;
    ImageView image;
    Activity photo_share_activity = null;
    RelativeLayout rel_ad_layout;

    AdView admob_banner_view;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoshare);
        photo_share_activity = this;

        image = findViewById(R.id.image);

        String path = getIntent().getStringExtra("path");

        posdata = getIntent().getStringExtra("position");
        // Throws NumberFormatException if the "position" extra is missing or not a whole number,
        // which stops onCreate.
        position_val = Integer.parseInt(posdata);

        // BitmapFactory.decodeFile returns null if the path cannot be decoded, which leaves the
        // ImageView empty.
        Bitmap bmpimg = BitmapFactory.decodeFile(path);

        image.setImageBitmap(bmpimg);

        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this, posdata);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(customPagerAdapter);
        // Open the pager on the selected image
        viewPager.setCurrentItem(Integer.parseInt(posdata));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("position", "" + position);
                // Keeps the share target in step with swiping; without it, sharing would always
                // send the image that was first opened.
                position_val = position;
            }
        });

        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // Uses the bitmap at the current pager position, so position_val must be a valid
                // index into Helper.mBit.
                shareIntent.putExtra(Intent.EXTRA_STREAM, PanCardActivity.getImageUri(PhotoShareActivity.this,Helper.mBit.get(position_val)));
                // Grants the receiving app read access to the content URI it is given.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    // The chooser lets the user pick the target app; an ActivityNotFoundException
                    // is caught and only logged.
                    startActivity(Intent.createChooser(shareIntent, "My Profile ..."));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same ad decision as the PIN screen. If ads are removed or the device is offline, the ad
        // layout is hidden; otherwise the banner loads, or consent is requested first for EEA
        // users.
        AdMobConsent();
    }

    // ********************** Ad ************************

    private void AdMobConsent() {
        // Remove Ad
        if (FastSave.getInstance().getBoolean("REMOVE_ADS") == false) {
            // Check Internet
            if (AndroidoneClass.isOnline(PhotoShareActivity.this) == true) {
                // EEA User
                if (FastSave.getInstance().getBoolean("EEA_USER") == true) {
                    // ADs Consent Set
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET") == true) {
                        // Load Ad
                        LoadAd();
                    } else {
                        // AdMob Consent Info
                        AndroidoneClass.DoConsentProcess(PhotoShareActivity.this, photo_share_activity);
                    }
                } else {
                    // Load Ad
                    LoadAd();
                }
            } else {
                // Hide Ad Layout
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Hide Ad Layout
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {

        try {
            // Build Ad
            Bundle extras = new Bundle();
            // The "npa"="1" extra is attached only when non-personalized ads are selected.
            extras.putString("npa", "1");

            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS") == true) {
                // Show non-personalized ads
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                // Show personalized ads
                banner_adRequest = new AdRequest.Builder().build();
            }

            // Show Admob Banner Ad
            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Adds a fade transition to the close that super.onBackPressed already performs.
        BackScreen();
    }

    private void BackScreen()
    {
        finish();
        // Animation Set
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
