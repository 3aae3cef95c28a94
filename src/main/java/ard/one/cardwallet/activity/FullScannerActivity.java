/*
 * Scans barcodes through a ZXingScannerView placed in content_frame and lets the user save a
 * scanned value with a name and description. On a decode, handleResult plays the notification
 * sound, shows a MessageDialogFragment with the contents and format, and copies the text into
 * edt_data. The dialog's positive click reveals the rel_dialog form. Its Save button writes the
 * three fields through DatabaseHelper.addscandata and then runs onBackPressed. Flash, autofocus,
 * selected format indices and camera id survive recreation through the saved instance state. The
 * camera is started on resume and stopped on pause. Leaving the screen goes through an
 * interstitial ad when one is loaded, and otherwise finishes directly.
 */
package ard.one.cardwallet.activity;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.AndroidoneHelper;
import ard.one.cardwallet.BaseScannerActivity;
import ard.one.cardwallet.CameraSelectorDialogFragment;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.FormatSelectorDialogFragment;
import ard.one.cardwallet.MessageDialogFragment;
import ard.one.cardwallet.R;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FullScannerActivity extends BaseScannerActivity implements MessageDialogFragment.MessageDialogListener, ZXingScannerView.ResultHandler, FormatSelectorDialogFragment.FormatSelectorDialogListener, CameraSelectorDialogFragment.CameraSelectorDialogListener
{
    private ZXingScannerView mScannerView;

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private static final String CAMERA_ID = "CAMERA_ID";
    private boolean mFlash;
    private boolean mAutoFocus;
    private ArrayList<Integer> mSelectedIndices;
    /**
     * Starts at -1 and is passed unchanged to startCamera until onCameraSelected stores a chosen
     * id.
     */
    private int mCameraId = -1;
    /**
     * Static reference to the current instance, passed to the consent process as the activity
     * argument.
     */
    public static Activity full_scanner_activity = null;

    Button btn_save;

    EditText edt_name, edt_desc, edt_data;

    RelativeLayout rel_ad_layout, rel_dialog;

    // Admob
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;


    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);

        // Restored values use the same defaults as a fresh start (flash off, autofocus on, camera
        // -1), so a missing key behaves like a first launch.
        if (state != null)
        {
            mFlash = state.getBoolean(FLASH_STATE, false);
            mAutoFocus = state.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = state.getIntegerArrayList(SELECTED_FORMATS);
            mCameraId = state.getInt(CAMERA_ID, -1);
        } else
        {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
            mCameraId = -1;
        }

        setContentView(R.layout.activity_simple_scanner);

        full_scanner_activity = this;

        setupToolbar();

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        // setupFormats runs after mScannerView is created, so its null check passes and the chosen
        // formats reach the view before it is added to the layout.
        setupFormats();
        contentFrame.addView(mScannerView);


        DatabaseHelper mydb = new DatabaseHelper(this);

        rel_dialog = findViewById(R.id.rel_dialog);
        rel_dialog.setVisibility(View.GONE);
        edt_name = findViewById(R.id.edt_name);
        edt_desc = findViewById(R.id.edt_desc);
        edt_data = findViewById(R.id.edt_data);

        // Logs how many scan records the database currently returns.
        Log.e("scandata", "" + mydb.getscandata().size());

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Saves whatever is in the three fields, even when they are empty, then leaves
                // through onBackPressed so the interstitial logic below still applies.
                mydb.addscandata(edt_name.getText().toString(), edt_desc.getText().toString(), edt_data.getText().toString());

                onBackPressed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        state.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
        state.putInt(CAMERA_ID, mCameraId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleResult(Result rawResult)
    {
        try
        {
            // The sound is best effort: any exception from looking up or playing the ringtone is
            // printed, and the result is still shown and copied into edt_data.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        showMessageDialog("Contents = " + rawResult.getText() +
                ", Format = " + rawResult.getBarcodeFormat().toString());

        // Fills the data field of the save form, which stays hidden until the dialog's positive
        // button is pressed.
        edt_data.setText(rawResult.getText() + "");
    }

    public void showMessageDialog(String message)
    {
        DialogFragment fragment = MessageDialogFragment.newInstance("Scan Results", message, this);
        fragment.show(getSupportFragmentManager(), "scan_results");
    }

    public void closeMessageDialog()
    {
        closeDialog("scan_results");
    }

    public void closeFormatsDialog()
    {
        closeDialog("format_selector");
    }

    /**
     * Looks up the dialog by the tag it was shown with and dismisses it only when it is currently
     * attached. An unknown or unshown tag does nothing.
     */
    public void closeDialog(String dialogName)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(dialogName);
        if (fragment != null)
        {
            fragment.dismiss();
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog)
    {
        rel_dialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFormatsSaved(ArrayList<Integer> selectedIndices)
    {
        // An empty list here is expanded back to every format by setupFormats.
        mSelectedIndices = selectedIndices;
        setupFormats();
    }

    @Override
    public void onCameraSelected(int cameraId)
    {
        mCameraId = cameraId;
        // Restarts on the new camera and reapplies flash and autofocus, since those are applied
        // after startCamera.
        mScannerView.startCamera(mCameraId);
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }

    /**
     * Turns the stored indices into BarcodeFormat values. A null or empty selection becomes every
     * index of ZXingScannerView.ALL_FORMATS; with five formats, for example, that is 0 to 4. The
     * indices are kept in mSelectedIndices, so they are also what gets saved.
     */
    public void setupFormats()
    {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if (mSelectedIndices == null || mSelectedIndices.isEmpty())
        {
            mSelectedIndices = new ArrayList<Integer>();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++)
            {
                mSelectedIndices.add(i);
            }
        }

        for (int index : mSelectedIndices)
        {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        if (mScannerView != null)
        {
            mScannerView.setFormats(formats);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stopping the camera and closing both dialogs on pause means no dialog is left over a
        // released camera when the screen returns.
        mScannerView.stopCamera();
        closeMessageDialog();
        closeFormatsDialog();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The result handler is set before the camera starts, so the first decoded frame already
        // has somewhere to go.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(mCameraId);
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
        AdMobConsent();
    }

    // AdMob
    private void AdMobConsent()
    {
        // Same decision as on the PIN screen: REMOVE_ADS or offline hides the ad area, EEA users
        // without stored consent go to the consent process, and everyone else loads ads.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (AndroidoneClass.isOnline(FullScannerActivity.this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    } else
                    {
                        AndroidoneClass.DoConsentProcess(FullScannerActivity.this, full_scanner_activity);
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
        Bundle npa = new Bundle();
        npa.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
        {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, npa).build();
            // The banner and the interstitial each get their own request, built with the same
            // non-personalized choice.
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, npa).build();
        } else
        {
            banner_adRequest = new AdRequest.Builder().build();
            interstitial_adRequest = new AdRequest.Builder().build();

        }
        admob_banner_view = findViewById(R.id.banner_ad);
        admob_banner_view.loadAd(banner_adRequest);

        // Initialize Interstitial Ad
        admob_interstitial = new InterstitialAd(FullScannerActivity.this);
        admob_interstitial.setAdUnitId(AndroidoneHelper.ad_mob_interstitial_id);
        admob_interstitial.loadAd(interstitial_adRequest);

        admob_interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdFailedToLoad(int i)
            {

            }

            // When the interstitial is closed, the screen finishes, completing the back navigation
            // that showed it.
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                BackScreen();
            }
        });
    }

    /**
     * super.onBackPressed is not called; leaving always ends in BackScreen, either directly or
     * after the interstitial closes.
     */
    @Override
    public void onBackPressed()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            ShowInterstitialAd();
        } else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd()
    {
        // admob_interstitial stays null when LoadAd never ran, for example when offline or waiting
        // for EEA consent. In that case, and while the ad is still loading, the screen exits
        // without an ad.
        if (admob_interstitial != null)
        {
            if (admob_interstitial.isLoaded())
            {
                admob_interstitial.show();
            } else
            {
                BackScreen();
            }
        } else
        {
            BackScreen();
        }
    }

    private void BackScreen()
    {
        // Finishes and replaces the default exit animation with a fade.
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
