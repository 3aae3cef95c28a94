/*
 * Runs a four-digit PIN confirmation keypad and saves the PIN once it matches the static
 * Helper.pwd_string. Each digit key appends to text and bumps count, then fill_pwd lights the next
 * of four indicator dots and check_length tests the entry when count reaches 4. A match stores the
 * PIN through StoredPreferencesValue and opens SecurityQuestionActivity. A mismatch shows the
 * error text and resets both the counters and the dots. The dots track their state through string
 * tags "fill" and "empty", so the tags, count and text must move together. Every resume also
 * decides whether to show a banner ad, load one or start the consent flow.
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

public class ConfirmPasswordActivity extends Activity implements View.OnClickListener
{
    /**
     * Holds this activity so AdMobConsent can pass it to AndroidoneClass.DoConsentProcess as a
     * second argument.
     */
    Activity confirm_password_activity = null;

    TextView text_pwd, text_incorrect_pwd;

   Button btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven,
            btn_eight, btn_nine,
            btn_zero, btn_clear;

    RelativeLayout btn_del;
    ImageView pwd_count1, pwd_count2, pwd_count3, pwd_count4;
    /**
     * Static and reloaded on every onCreate, so all keypad buttons share one animation instance.
     */
    public static Animation push_animation;

    Typeface typeface;

    /**
     * Digits entered so far; count mirrors its length, e.g. after pressing 7 then 3, text is "73"
     * and count is 2.
     */
    String text = "";
    int count = 0;

    // Admob
    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_password_screen);

        confirm_password_activity = this;

        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_zero = findViewById(R.id.btn_zero);
        btn_clear = findViewById(R.id.btn_clear);
        btn_del = findViewById(R.id.btn_del);

        pwd_count1 = findViewById(R.id.pwd_count1);
        pwd_count2 = findViewById(R.id.pwd_count2);
        pwd_count3 = findViewById(R.id.pwd_count3);
        pwd_count4 = findViewById(R.id.pwd_count4);

        push_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_push);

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

        text_pwd = findViewById(R.id.text_pwd);
        text_incorrect_pwd = findViewById(R.id.text_incorrect_pwd_confirm);

        typeface = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");

        text_pwd.setTypeface(typeface);
        text_incorrect_pwd.setTypeface(typeface);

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

    }

    /**
     * Every key first hides the incorrect-PIN message, so the error only shows until the next
     * press after a failed attempt.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_one:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_one.startAnimation(push_animation);
                // Steps must stay in this order: count and text are updated before fill_pwd lights
                // a dot, and check_length reads the new count, so the fourth digit both fills the
                // last dot and triggers the comparison.
                count = count + 1;
                text = text + "1";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_two:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_two.startAnimation(push_animation);
                count = count + 1;
                text = text + "2";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_three:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_three.startAnimation(push_animation);
                count = count + 1;
                text = text + "3";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_four:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_four.startAnimation(push_animation);
                count = count + 1;
                text = text + "4";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_five:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_five.startAnimation(push_animation);
                count = count + 1;
                text = text + "5";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_six:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_six.startAnimation(push_animation);
                count = count + 1;
                text = text + "6";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_seven:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_seven.startAnimation(push_animation);
                count = count + 1;
                text = text + "7";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_eight:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_eight.startAnimation(push_animation);
                count = count + 1;
                text = text + "8";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_nine:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_nine.startAnimation(push_animation);
                count = count + 1;
                text = text + "9";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_zero:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_zero.startAnimation(push_animation);
                count = count + 1;
                text = text + "0";
                fill_pwd();
                check_length(count, text);
                break;

            case R.id.btn_del:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_del.startAnimation(push_animation);
                // Clamps at zero so delete on an empty entry never makes count negative.
                if (count >= 1)
                {
                    count = count - 1;
                } else
                {
                    count = 0;
                }

                // Drops the last digit, e.g. "583" becomes "58"; an empty string stays empty
                // instead of calling substring with a negative end.
                if (text.length() >= 1)
                {
                    text = text.substring(0, text.length() - 1);
                } else
                {
                    text = "";
                }
                // Only the dots are updated here; check_length is not called, because a delete can
                // never bring the entry up to four digits.
                check_string();
                break;

            case R.id.btn_clear:
                text_incorrect_pwd.setVisibility(View.GONE);

                btn_clear.startAnimation(push_animation);
                // Clear resets text, count and all four dots together, keeping them in step.
                count = 0;
                text = "";
                remove_pwd();
                break;
        }
    }

    /**
     * Acts only at exactly four digits. The parameters shadow the fields, so the reset below must
     * write through this. for the next entry to start from zero. For example, entering 1, 2, 3, 4
     * against a stored "1234" saves "1234" and moves on. Against "1235", the error shows and the
     * dots clear.
     */
    public void check_length(int count, String text)
    {
        if (count == 4)
        {
            if (Helper.pwd_string.equals(text))
            {
                // this.text holds the same four digits as the text parameter at this point. The
                // PIN is written before the next screen opens.
                StoredPreferencesValue.setPassword(StoredPreferencesValue.APP_PASSWORD, this.text, this);
                Intent intent = new Intent(ConfirmPasswordActivity.this, SecurityQuestionActivity.class);
                // The "page" extra set to "new" is what SecurityQuestionActivity receives from
                // this screen.
                intent.putExtra("page", "new");
                startActivity(intent);
                // finish removes this screen from the back stack, so Back from the
                // security-question screen does not return here.
                finish();
            } else
            {
                text_incorrect_pwd.setVisibility(View.VISIBLE);

                remove_pwd();
                this.count = 0;
                this.text = "";
            }
        }
    }

    /**
     * Empties the highest filled dot, checking dot 4 down to dot 1, so the dots shrink from the
     * right as digits are deleted. If no dot is filled, nothing changes.
     */
    public void check_string()
    {
        // getTag().equals is called directly, so each dot must already carry a non-null tag before
        // the first key press.
        if (pwd_count4.getTag().equals("fill"))
        {
            pwd_count4.setTag("empty");
            pwd_count4.setBackgroundResource(R.drawable.circle_password);

        } else if (pwd_count3.getTag().equals("fill"))
        {
            pwd_count3.setTag("empty");
            pwd_count3.setBackgroundResource(R.drawable.circle_password);

        } else if (pwd_count2.getTag().equals("fill"))
        {
            pwd_count2.setTag("empty");
            pwd_count2.setBackgroundResource(R.drawable.circle_password);

        } else if (pwd_count1.getTag().equals("fill"))
        {
            pwd_count1.setTag("empty");
            pwd_count1.setBackgroundResource(R.drawable.circle_password);

        }
    }

    /**
     * Fills the lowest empty dot, checking dot 1 up to dot 4. When all four are already filled,
     * nothing changes.
     */
    public int fill_pwd()
    {

        if (pwd_count1.getTag().equals("empty"))
        {
            pwd_count1.setTag("fill");
            pwd_count1.setBackgroundResource(R.drawable.circle_fill_pwd);

        } else if (pwd_count2.getTag().equals("empty"))
        {
            pwd_count2.setTag("fill");
            pwd_count2.setBackgroundResource(R.drawable.circle_fill_pwd);

        } else if (pwd_count3.getTag().equals("empty"))
        {
            pwd_count3.setTag("fill");
            pwd_count3.setBackgroundResource(R.drawable.circle_fill_pwd);

        } else if (pwd_count4.getTag().equals("empty"))
        {
            pwd_count4.setTag("fill");
            pwd_count4.setBackgroundResource(R.drawable.circle_fill_pwd);

        }

        return 0;

    }

    /**
     * Resets all four dots to the empty tag and outline drawable regardless of their current
     * state.
     */
    public void remove_pwd()
    {
        pwd_count1.setTag("empty");
        pwd_count1.setBackgroundResource(R.drawable.circle_password);

        pwd_count2.setTag("empty");
        pwd_count2.setBackgroundResource(R.drawable.circle_password);

        pwd_count3.setTag("empty");
        pwd_count3.setBackgroundResource(R.drawable.circle_password);

        pwd_count4.setTag("empty");
        pwd_count4.setBackgroundResource(R.drawable.circle_password);

    }


    /**
     * Ad state is checked on every resume rather than once in onCreate, so changes to the saved
     * flags or connectivity take effect when the user returns.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        AdMobConsent();
    }

    // AdMob
    private void AdMobConsent()
    {
        // Ads are skipped and their container hidden when REMOVE_ADS is set or the device is
        // offline. Users flagged EEA_USER load ads only after ADS_CONSENT_SET; until then the
        // consent process runs instead. Other users load ads directly.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (AndroidoneClass.isOnline(ConfirmPasswordActivity.this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    } else
                    {
                        AndroidoneClass.DoConsentProcess(ConfirmPasswordActivity.this, confirm_password_activity);
                    }
                } else
                {
                    LoadAd();
                }
            } else
            {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else
        {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd()
    {
        try
        {
            // The "npa" = "1" extra passed through AdMobAdapter asks Google Mobile Ads for
            // non-personalized ads. It is attached only when SHOW_NON_PERSONALIZE_ADS is true.
            Bundle npa = new Bundle();
            npa.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, npa).build();

            } else
            {
                banner_adRequest = new AdRequest.Builder().build();
            }
            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e)
        {
            // Any failure while building or loading the banner is printed and swallowed, leaving
            // the screen usable without an ad.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Marks the app as launching for the first time again before leaving, so abandoning
        // confirmation resets that flag. finish is then called from BackScreen, which also applies
        // the fade transition.
        super.onBackPressed();
        StoredPreferencesValue.setIsAppFirstTimeLaunch(StoredPreferencesValue.APP_LAUNCH_FIRST_TIME, true, ConfirmPasswordActivity.this);
        BackScreen();
    }

    private void BackScreen()
    {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
