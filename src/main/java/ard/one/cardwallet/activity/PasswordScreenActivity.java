/*
 * Runs a four-digit PIN pad that gates entry to the app. Each key press updates two pieces of
 * shared state, the typed string `text` and its length `count`, and fills or empties one of four
 * indicator dots. The dots track their state through view tags set to "empty" or "fill". When the
 * fourth digit arrives, `check_length` acts in one of two ways. On the first launch it hands the
 * PIN to ConfirmPasswordActivity. Otherwise it compares the PIN with the stored password and
 * either opens StartActivity or resets the pad with an error. On every resume the banner ad is
 * loaded, the consent flow is started, or the ad area is hidden.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.Helper;
import ard.one.cardwallet.R;
import ard.one.cardwallet.StoredPreferencesValue;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PasswordScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; onCreate overwrites it with the stored
     * first-launch flag before any key can be pressed.
     */
    public static boolean first_run = true;
    /**
     * Static and reloaded on each onCreate; the same Animation object is started on whichever key
     * was pressed.
     */
    public static Animation push_animation;
    Button btn_one, btn_two, btn_three, btn_four, btn_five, btn_six,
            btn_seven, btn_eight, btn_nine, btn_zero, btn_clear;
    RelativeLayout btn_del;
    ImageView pwd_count1, pwd_count2, pwd_count3, pwd_count4;
    TextView text_pwd, text_incorrect_pwd,forgot_pwd,sent_text;
    Activity password_activity = null;
    Typeface typeface;
    /**
     * text holds the digits typed so far; FINAL_PWD is the stored password that a completed entry
     * is compared against when this is not the first run.
     */
    String text = "",FINAL_PWD,mobile,email,message_content, message_content_for_sms;
    /**
     * Number of digits typed; kept equal to text.length() by every branch of onClick.
     */
    int count = 0;
    boolean sms_service_on,email_service_on;
    RelativeLayout rel_ad_layout;

    AdView admob_banner_view;
    AdRequest banner_adRequest;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_screen);
        password_activity = this;

        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_zero = findViewById(R.id.btn_zero_stop);
        btn_clear = findViewById(R.id.btn_clear);
        btn_del = findViewById(R.id.btn_del);


        pwd_count1 = findViewById(R.id.pwd_count1);
        pwd_count2 = findViewById(R.id.pwd_count2);
        pwd_count3 = findViewById(R.id.pwd_count3);
        pwd_count4 = findViewById(R.id.pwd_count4);

        text_pwd = findViewById(R.id.text_pwd);
        text_incorrect_pwd = findViewById(R.id.text_incorrect_pwd);
        forgot_pwd = findViewById(R.id.forgot_password);
        sent_text = findViewById(R.id.sent_text);

        // The same Roboto typeface is applied to the labels and to the keys, but not to forgot_pwd
        // or the delete key.
        typeface = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        text_pwd.setTypeface(typeface);
        text_incorrect_pwd.setTypeface(typeface);
        sent_text.setTypeface(typeface);

        btn_one.setTypeface(typeface);
        btn_two.setTypeface(typeface);
        btn_three.setTypeface(typeface);
        btn_four.setTypeface(typeface);
        btn_five.setTypeface(typeface);
        btn_six.setTypeface(typeface);
        btn_seven.setTypeface(typeface);
        btn_eight.setTypeface(typeface);
        btn_nine.setTypeface(typeface);
        btn_zero.setTypeface(typeface);
        btn_clear.setTypeface(typeface);

        // Animation
        push_animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.button_push);

        // Must run before any key handler, because fill_pwd and check_string call
        // getTag().equals(...). An untagged view returns a null tag, and that call would throw.
        remove_pwd();

        // All of these values are read once here, so a password changed while this activity is
        // alive is not seen until it is recreated.
        first_run = StoredPreferencesValue.getIsAppFirstTimeLaunch(StoredPreferencesValue.APP_LAUNCH_FIRST_TIME, this);
        FINAL_PWD = StoredPreferencesValue.getPassword(StoredPreferencesValue.APP_PASSWORD, this);
        mobile = StoredPreferencesValue.getMobile(StoredPreferencesValue.MOBILE_NUMBER, this);
        email = StoredPreferencesValue.getEmail(StoredPreferencesValue.EMAIL_ID, this);
        sms_service_on = StoredPreferencesValue.getSMSService(StoredPreferencesValue.SMS_SERVICE, this);
        email_service_on = StoredPreferencesValue.getEmailService(StoredPreferencesValue.EMAIL_SERVICE, this);

        // Both messages embed the password as it was read at creation time.
        message_content = "<html><body>" +
                "<table>"+
                "<tr>"+
                "<td>"+"<br/>"+" <b> Your Current Password is :: </b>"+FINAL_PWD;

        message_content_for_sms = "Your Current Password is : "+FINAL_PWD;

        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);
        btn_five.setOnClickListener(this);
        btn_six.setOnClickListener(this);
        btn_seven.setOnClickListener(this);
        btn_eight.setOnClickListener(this);
        btn_nine.setOnClickListener(this);
        btn_zero.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        forgot_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Every key branch first hides the incorrect-password and forgot-password labels, so an
        // error from a previous attempt disappears on the next press.
        switch (view.getId()) {

            case R.id.btn_one:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_one.startAnimation(push_animation);
                // Example: after pressing 1, 2 and 3, text is "123" and count is 3. Pressing 4
                // makes them "1234" and 4, fills the fourth dot, and lets check_length act.
                count++;
                text += "1";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_two:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_two.startAnimation(push_animation);
                count++;
                text += "2";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_three:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_three.startAnimation(push_animation);
                count++;
                text += "3";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_four:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_four.startAnimation(push_animation);
                count++;
                text += "4";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_five:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_five.startAnimation(push_animation);
                count++;
                text += "5";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_six:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_six.startAnimation(push_animation);
                count++;
                text += "6";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_seven:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_seven.startAnimation(push_animation);
                count++;
                text += "7";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_eight:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_eight.startAnimation(push_animation);
                count++;
                text += "8";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_nine:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_nine.startAnimation(push_animation);
                count++;
                text += "9";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_zero_stop:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_zero.startAnimation(push_animation);
                count++;
                text += "0";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_clear:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_clear.startAnimation(push_animation);
                // Clear resets both counters and every dot in one step; unlike delete it does not
                // depend on tag order.
                count = 0;
                text = "";
                remove_pwd();
                break;

            case R.id.btn_del:
                text_incorrect_pwd.setVisibility(View.GONE);
                forgot_pwd.setVisibility(View.GONE);
                btn_del.startAnimation(push_animation);

                // Floors count at zero, so pressing delete on an empty pad leaves count at 0
                // instead of -1.
                if (count >= 1) {
                    count -= 1;
                } else {
                    count = 0;
                }

                // Remove 1 letter from String text
                if (text.length() >= 1) {
                    // Drops the last typed digit, for example "123" becomes "12".
                    text = text.substring(0, text.length() - 1);
                } else {
                    text = "";
                }
                // Empties the highest filled dot, which mirrors the digit just removed from text.
                check_string();
                break;

            case R.id.forgot_password:

                // Opens the security-question screen with page "forget" and closes this pad, so
                // pressing back there does not return here.
                Intent intent_forgot = new Intent(this,SecurityQuestionActivity.class);
                intent_forgot.putExtra("page","forget");
                startActivity(intent_forgot);
                finish();

                break;
        }
    }

    /**
     * Does nothing until exactly four digits have been entered. Callers pass the current count and
     * text, so the comparison uses the value just built in onClick.
     */
    public void check_length(int get_count, String get_pws) {

        if (get_count == 4) {
            if (first_run) {
                // Stores the first entry in a static Helper field so the confirmation screen can
                // compare against it. Only the dot tags are reset here; their backgrounds stay
                // filled because this activity finishes right away.
                Helper.pwd_string = get_pws;
                pwd_count1.setTag("empty");
                pwd_count2.setTag("empty");
                pwd_count3.setTag("empty");
                pwd_count4.setTag("empty");

                Intent intent = new Intent(this, ConfirmPasswordActivity.class);
                startActivity(intent);
                finish();

                // Set App not First Time
                StoredPreferencesValue.setIsAppFirstTimeLaunch(StoredPreferencesValue.APP_LAUNCH_FIRST_TIME, false, this);


            } else {

                // Check Password
                if (get_pws.equals(FINAL_PWD)) {
                    Intent intent = new Intent(this, StartActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Incorrect Password
                    text_incorrect_pwd.setVisibility(View.VISIBLE);
                    forgot_pwd.setVisibility(View.VISIBLE);
                    // Clear
                    remove_pwd();
                    // Resetting count and text together with the dots keeps all three in step for
                    // the next attempt.
                    count = 0;
                    text = "";
                }
            }
        }
    }

    /**
     * Scans from the fourth dot back to the first and empties only the first filled one it finds.
     * With three dots filled, only dot 3 is reset. If none are filled, nothing changes.
     */
    public void check_string() {

        if (pwd_count4.getTag().equals("fill")) {
            pwd_count4.setTag("empty");
            pwd_count4.setBackgroundResource(R.drawable.circle_password);
        } else if (pwd_count3.getTag().equals("fill")) {
            pwd_count3.setTag("empty");
            pwd_count3.setBackgroundResource(R.drawable.circle_password);
        } else if (pwd_count2.getTag().equals("fill")) {
            pwd_count2.setTag("empty");
            pwd_count2.setBackgroundResource(R.drawable.circle_password);
        } else if (pwd_count1.getTag().equals("fill")) {
            pwd_count1.setTag("empty");
            pwd_count1.setBackgroundResource(R.drawable.circle_password);
        }
    }

    /**
     * Scans from the first dot to the fourth and fills only the first empty one it finds. A fifth
     * call with all dots filled changes nothing. It always returns 0, and callers ignore the
     * result.
     */
    public int fill_pwd() {

        if (pwd_count1.getTag().equals("empty")) {
            pwd_count1.setTag("fill");
            pwd_count1.setBackgroundResource(R.drawable.circle_fill_pwd);
        } else if (pwd_count2.getTag().equals("empty")) {
            pwd_count2.setTag("fill");
            pwd_count2.setBackgroundResource(R.drawable.circle_fill_pwd);
        } else if (pwd_count3.getTag().equals("empty")) {
            pwd_count3.setTag("fill");
            pwd_count3.setBackgroundResource(R.drawable.circle_fill_pwd);
        } else if (pwd_count4.getTag().equals("empty")) {
            pwd_count4.setTag("fill");
            pwd_count4.setBackgroundResource(R.drawable.circle_fill_pwd);
        }

        return 0;
    }

    /**
     * Resets every dot's tag and background. It also puts the tags in place that fill_pwd and
     * check_string read.
     */
    public void remove_pwd() {
        pwd_count1.setTag("empty");
        pwd_count1.setBackgroundResource(R.drawable.circle_password);

        pwd_count2.setTag("empty");
        pwd_count2.setBackgroundResource(R.drawable.circle_password);

        pwd_count3.setTag("empty");
        pwd_count3.setBackgroundResource(R.drawable.circle_password);

        pwd_count4.setTag("empty");
        pwd_count4.setBackgroundResource(R.drawable.circle_password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so ad state reflects flag
        // changes made while the screen was hidden.
        AdMobConsent();
    }

    // ********************** Ad ************************

    private void AdMobConsent() {
        // Remove Ad
        if (FastSave.getInstance().getBoolean("REMOVE_ADS") == false) {
            // Check Internet
            if (AndroidoneClass.isOnline(PasswordScreenActivity.this) == true) {
                // EEA User
                if (FastSave.getInstance().getBoolean("EEA_USER") == true) {
                    // ADs Consent Set
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET") == true) {
                        // Load Ad
                        LoadAd();
                    } else {
                        // AdMob Consent Info
                        AndroidoneClass.DoConsentProcess(PasswordScreenActivity.this, password_activity);
                    }
                } else {
                    // Load Ad
                    LoadAd();
                }
            } else {
                // Hide Ad Layout
                rel_ad_layout = findViewById(R.id.ad_layout);
                // The ad container is looked up lazily, only when it must be hidden.
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            // Hide Ad Layout
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {

        // Any failure while building or loading the ad is caught and printed, so an ad problem
        // cannot crash the PIN screen.
        try {
            // Build Ad
            Bundle extras = new Bundle();
            // With AdMob, the "npa" extra set to "1" asks for non-personalized ads. This bundle is
            // attached only when that preference is on.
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
        // super.onBackPressed already finishes the activity; BackScreen adds the fade transition
        // on top.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen()
    {
        finish();
        // Animation Set
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
