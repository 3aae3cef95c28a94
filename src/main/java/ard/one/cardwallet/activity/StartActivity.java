/*
 * Serves as the launch screen. On creation it shows a blocking terms dialog until the user
 * accepts, which is stored as "accept" = "yes" in the "phonebook" preferences. It also wires the
 * start and info buttons and, unless ads were removed, schedules daily 9:00 and 18:00 broadcast
 * alarms. Every resume re-runs the ad consent check, which either loads a unified native ad into
 * the layout or hides both ad containers. Tapping start requests storage and camera permissions
 * and opens HomeActivity only when all are granted, while back routes to an exit screen or exit
 * dialog through the static start_activity reference.
 */
package ard.one.cardwallet.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.AndroidoneHelper;
import ard.one.cardwallet.R;
import ard.one.cardwallet.firebase.EveningReceiver;
import ard.one.cardwallet.firebase.MorningReceiver;

import com.appizona.yehiahd.fastsave.FastSave;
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
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.Calendar;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity {
    protected static final int BUY_REQUEST_CODE = 10001;

    /**
     * Acceptance flag read once in onCreate; "no" shows the terms dialog, while "yes" and any
     * other stored value skip it.
     */
    String policyaccept;

    Animation push_animation;
    RelativeLayout rel_start, rel_info, rel_native_ad, rel_static_ads;
    TextView lbl_start, txt_desc;
    Button btn_accept, btn_cancel;
    Typeface font_type;

    /**
     * Being static, this keeps pointing at the most recently created instance; it is handed to the
     * AndroidoneClass consent and exit helpers as their activity argument.
     */
    public static Activity start_activity;

    // Ad request.
    AdRequest native_ad_request;

    /**
     * Builds the screen in a fixed order: font and static reference first, then the terms dialog,
     * then the button listeners, then the alarms. The dialog is shown over the start screen rather
     * than replacing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        font_type = Typeface.createFromAsset(getAssets(), AndroidoneHelper.roboto_font_path);
        start_activity = this;

        // Initialized here because onBackPressed may later call MyExitView.OpenExitScreen on this
        // activity.
        MyExitView.init(this);

        // The default of "no" means a first launch, with nothing stored yet, always falls into the
        // dialog branch below.
        SharedPreferences shared = getSharedPreferences("phonebook", MODE_PRIVATE);
        if (shared.getString("accept", "no") != null) {
            policyaccept = shared.getString("accept", "no");
        }

        if (policyaccept.equals("yes")) {
        } else if (policyaccept.equals("no")) {
            // The dialog is made non-cancelable further down, so only the accept or cancel button
            // can dismiss it.
            final Dialog dialog=new Dialog(this,R.style.TransparentBackground);
            View view = getLayoutInflater().inflate(R.layout.dialog_policy, null, false);
            btn_accept = view.findViewById(R.id.btn_accept);
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences pref = getSharedPreferences("phonebook", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("accept", "yes");
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a later read in this process already sees "yes".
                    editor.apply();
                    dialog.cancel();
                }
            });
            txt_desc = view.findViewById(R.id.txt_desc);
            txt_desc.setText("The app take images of your id proof and store in local database.\n" +
                    "\n" +
                    "The database is created in your phone's memory.\n" +
                    "\n" +
                    "Only you can see your id proof images with password protection.\n" +
                    "\n" +
                    "We do not access your data in any manner. Data Processing is done by the app locally on your device.\n" +
                    "\n" +
                    "We do not use your data for personal use and in any case we are not responsible for loss or unauthorised access of your data.\n" +
                    "\n" +
                    "By clicking 'Accept' button you agree to all our terms of use of this app.");

            btn_cancel= view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining stores nothing and closes the activity, so the same dialog appears
                    // again on the next launch.
                    finish();
                }
            });
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Together with setCancelable(false), this blocks both outside taps and the back key,
            // forcing an explicit choice.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        lbl_start = findViewById(R.id.lbl_start);
        lbl_start.setTypeface(font_type);
        rel_start = findViewById(R.id.rel_start);
        rel_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // The push animation only plays on the tapped view; the permission request runs
                // immediately, without waiting for the animation to end.
                CheckPermission();
            }
        });

        rel_info= findViewById(R.id.rel_info);
        rel_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        // Alarms are rescheduled on every creation while ads are enabled. Because each call reuses
        // the same PendingIntent, AlarmManager replaces the earlier alarm instead of adding a
        // second one.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            MorningTask();
            EveningTask();
        }
    }

    /**
     * Schedules a repeating broadcast to MorningReceiver at the next 9:00 local time. For example,
     * a call at 10:30 finds today's 9:00 already past and moves it to tomorrow, while a call at
     * 8:00 keeps today's 9:00.
     */
    public void MorningTask() {
        // Set the alarm here.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // after() is strict, so a call at exactly 9:00:00.000 keeps today's time and the alarm
        // fires right away.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, +1);
        }

        int alarm_request_id = 10000;

        Intent intent = new Intent(StartActivity.this, MorningReceiver.class);
        // The request code 10000 is shared with EveningTask, but the two PendingIntents stay
        // distinct because their intents name different receiver classes. FLAG_UPDATE_CURRENT
        // reuses an existing matching PendingIntent.
        final PendingIntent pIntent = PendingIntent.getBroadcast(StartActivity.this, alarm_request_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // INTERVAL_DAY repeats the alarm daily. RTC_WAKEUP measures wall-clock time and wakes the
        // device to deliver the broadcast.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
    }

    /**
     * Same scheduling as MorningTask, but for 18:00 and EveningReceiver. A call at 19:00 schedules
     * the first delivery for 18:00 the next day.
     */
    public void EveningTask() {
        // Set the alarm here.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, +1);
        }

        int alarm_request_id = 10000;

        Intent intent = new Intent(StartActivity.this, EveningReceiver.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(StartActivity.this, alarm_request_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
    }

    /**
     * is_ad_closed is set to true by onBackPressed. Here it only picks the log message and is
     * reset to false. The consent and ad check then runs on every resume, so returning from
     * another screen loads a fresh ad.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AndroidoneHelper.is_ad_closed) {
            Log.e("onResume:", "Ask for permissions!");
            AndroidoneHelper.is_ad_closed = false;
        } else {
            Log.e("onResume:", "Don't ask for permissions!");
        }

        AdMobConsent();
    }

    /**
     * Decides between loading an ad and hiding the ad areas. If ads are removed or the device is
     * offline, both containers are hidden. Non-EEA users, and EEA users whose consent is already
     * set, get the native ad. EEA users without consent are sent to the consent flow instead, and
     * no ad is requested on that pass.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (AndroidoneClass.isOnline(this)) {
                if(FastSave.getInstance().getBoolean("EEA_USER")) {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadUnifiedNativeAd();
                    } else {
                        AndroidoneClass.DoConsentProcess(this, start_activity);
                    }
                } else {
                    LoadUnifiedNativeAd();
                }
            } else {
                // Both the native and static ad containers are hidden so no empty ad space remains
                // while offline.
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);

                rel_static_ads = findViewById(R.id.static_layout);
                rel_static_ads.setVisibility(View.GONE);
            }
        } else {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);

            rel_static_ads = findViewById(R.id.static_layout);
            rel_static_ads.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an AdLoader for the unified native ad unit in AndroidoneHelper, attaches a loaded
     * listener, video options and a failure listener, then starts one request. Whether the request
     * is personalized depends on the stored SHOW_NON_PERSONALIZE_ADS flag.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AndroidoneHelper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // removeAllViews before addView replaces any ad from an earlier resume, so
                // repeated loads do not stack ads in the frame.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // setStartMuted(false) lets video ads start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load only logs, leaving whatever the frame already shows in place.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa" = "1" extra is AdMob's request for non-personalized ads. It is attached only
        // when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        // Start loading ads here...
        adLoader.loadAd(native_ad_request);
    }
    /**
     * Binds a loaded ad to the inflated layout. It registers each asset view with the ad view,
     * fills text, images and rating from the ad, and finally calls setNativeAd, after the views
     * are registered and filled, so the SDK knows which views belong to the ad.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Check for video ad.
        VideoController vc = nativeAd.getVideoController();
        // The video end callback only delegates to the default implementation.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View adAppIconView = adView.findViewById(R.id.ad_app_icon);
        View adHeadlineView= adView.findViewById(R.id.ad_headline);
        View adBodyView= adView.findViewById(R.id.ad_body);
        View adStarsView = adView.findViewById(R.id.ad_stars);
        View adPriceView = adView.findViewById(R.id.ad_price);
        View adStoreView = adView.findViewById(R.id.ad_store);
        View adAdvertiserView = adView.findViewById(R.id.ad_advertiser);
        View adCallToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Registering each asset view lets the ad view associate those views with the ad's assets.
        adView.setIconView(adAppIconView);
        adView.setHeadlineView(adHeadlineView);
        adView.setBodyView(adBodyView);
        adView.setStarRatingView(adStarsView);
        adView.setPriceView(adPriceView);
        adView.setStoreView(adStoreView);
        adView.setAdvertiserView(adAdvertiserView);
        adView.setCallToActionView(adCallToActionView);
        MediaView adMediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(adMediaView);
        ImageView adImageView = adView.findViewById(R.id.ad_image);

        // Remove image media view for video.
        adImageView.setVisibility(View.GONE);


        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adHeadlineView).setText(nativeAd.getHeadline());
        ((TextView) adBodyView).setText(nativeAd.getBody());
        ((Button) adCallToActionView).setText(nativeAd.getCallToAction());


        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.

        if (nativeAd.getIcon() == null) {
            // Optional assets are checked for null before use. A missing icon is removed from the
            // layout entirely, while the other optional views below are made invisible and keep
            // their space.
            adAppIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            adAppIconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adPriceView.setVisibility(View.INVISIBLE);
        } else {
            adPriceView.setVisibility(View.VISIBLE);
            ((TextView) adPriceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adStoreView.setVisibility(View.INVISIBLE);
        } else {
            adStoreView.setVisibility(View.VISIBLE);
            ((TextView) adStoreView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adStarsView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStarsView).setRating(nativeAd.getStarRating().floatValue());
            adStarsView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiserView).setText(nativeAd.getAdvertiser());
            adAdvertiserView.setVisibility(View.VISIBLE);
        }

        // Body is shown; store and price end up gone whatever the checks above decided, as on Home.
        adBodyView.setVisibility(View.VISIBLE);
        adStoreView.setVisibility(View.GONE);
        adPriceView.setVisibility(View.GONE);

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * super is not called, so back never finishes the activity directly; closing is left to the
     * exit screen or ExitDialog. The exit screen is used only when ads are enabled and the device
     * is online. is_ad_closed is set afterwards for onResume to consume.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {

            if (AndroidoneClass.isOnline(this)) {
                MyExitView.OpenExitScreen(FastSave.getInstance().getBoolean("REMOVE_ADS"),
                        FastSave.getInstance().getBoolean("EEA_USER"),
                        FastSave.getInstance().getBoolean("ADS_CONSENT_SET"),
                        FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"),
                        AndroidoneHelper.ad_mob_native_ad_id
                );
            } else {
                AndroidoneClass.ExitDialog(this, start_activity);
            }
        } else {
            AndroidoneClass.ExitDialog(this, start_activity);
        }
        AndroidoneHelper.is_ad_closed = true;
    }

    /**
     * TedPermission reports success only when all three permissions are granted. Any denial just
     * logs the denial, and the user stays on this screen and can tap start again.
     */
    private void CheckPermission() {
        TedPermission.with(this)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.e("Permission:", "Permission Granted!");
                        // HomeActivity is started on top without finishing this activity, so back
                        // from home returns here.
                        Intent intent = new Intent(StartActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Log.e("Permission:", "Permission Denied!");
                    }
                }).check();
    }
}
