/*
 * Sets up or checks a security question and its answer, stored in the "sq" preferences as the
 * question's index under "que" and the answer text under "ans". The "page" intent extra picks the
 * mode. With "new", choosing a question stores its index at once, and pressing the button stores
 * the answer and moves on to StartActivity. With "forget", the typed answer and the chosen
 * question must both match the stored ones before StartActivity opens. If they do not match, an
 * error toast is shown. onResume runs the same banner ad and consent logic as the other screens.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.R;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SecurityQuestionActivity extends AppCompatActivity {
    Spinner spin;
    EditText edt_answer;
    Button btn_set;
    /**
     * The index of a question in this array is the value stored under "que", so reordering it
     * changes which question a saved index points to.
     */
    String[] question = {"What is your favourite subject?", "What's the name of your best friend?", "What is your favourite movie?"};
    String page;

    AdView admob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    Activity security_question_activity=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securityquestion);
        security_question_activity=SecurityQuestionActivity.this;
        page = getIntent().getStringExtra("page");

        SharedPreferences pref1 = getSharedPreferences("sq", MODE_PRIVATE);
        // Read once in onCreate. The default "0" selects the first question when nothing has been
        // saved yet. This value is also what "forget" mode compares against later.
        String saved_question = pref1.getString("que", "0");
        Log.e("quepos", "" + saved_question);

        spin = findViewById(R.id.spin);
        edt_answer = findViewById(R.id.edt_answer);
        btn_set = findViewById(R.id.btn_set);


        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, question);
        spin.setAdapter(adapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                Log.e("pos", "" + question[position]);


                // In "new" mode every selection writes the index, including the one fired by
                // setSelection below. So the question can be stored even if no answer is ever set.
                if (page.equals("new")) {
                    SharedPreferences pref = getSharedPreferences("sq", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("que", "" + position);
                    editor.apply();
                }


            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Restores the saved choice from its string form. For example, "2" selects the third
        // question. This runs after the listener is attached, so the listener sees this selection
        // too.
        spin.setSelection(Integer.parseInt(saved_question));
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty answer only shows a field error. Nothing is stored and the screen stays
                // open.
                if (edt_answer.getText().toString().equals("")) {
                    edt_answer.setError("Enter answer");
                } else {
                    // A "page" value other than "new" or "forget" makes the button do nothing once
                    // an answer is entered.
                    if (page.equals("new")){
                        SharedPreferences pref = getSharedPreferences("sq", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("ans", edt_answer.getText().toString());
                        editor.apply();
                        Intent a = new Intent(SecurityQuestionActivity.this,StartActivity.class);
                        startActivity(a);
                        finish();
                    } else if (page.equals("forget")){
                        SharedPreferences pref = getSharedPreferences("sq", MODE_PRIVATE);
                        // Falls back to "0" when no answer has been stored.
                        String answer = pref.getString("ans", "0");
                        // Both checks use exact, case-sensitive string equality. For example, with
                        // que "1" and ans "Sam", the user must pick the second question and type
                        // "Sam". Typing "sam" or choosing position 0 fails.
                        if (edt_answer.getText().toString().equals(answer) && saved_question.equals("" + spin.getSelectedItemPosition())){
                            Intent a = new Intent(SecurityQuestionActivity.this,StartActivity.class);
                            startActivity(a);
                            finish();
                        } else {
                            AndroidoneClass.ShowErrorToast(SecurityQuestionActivity.this,"Answer is not match!");
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Follows the same branches as in the scanner screen. Ads are hidden when removed or offline.
     * Consent is requested for EEA users who have not set it. Otherwise the banner loads.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (AndroidoneClass.isOnline(SecurityQuestionActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else {
                        AndroidoneClass.DoConsentProcess(SecurityQuestionActivity.this,security_question_activity);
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
            // "npa"="1" asks AdMob for non-personalized ads. It is sent only when
            // SHOW_NON_PERSONALIZE_ADS is true.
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
        // Applies the fade transition after the default back handling closes the screen.
        BackScreen();
    }

    private void BackScreen(){
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
