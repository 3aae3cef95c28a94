/*
 * Runs a screen that adds, browses, edits, shares and deletes card records of one kind, each
 * holding a name plus front and back photo bytes kept through DatabaseHelper. onCreate turns the
 * "card" extra into a category code, then shows either an empty add form or the stored record at
 * index "pos" with next/previous browsing. Photos come from the gallery or camera, sometimes
 * through a UCrop step, and onActivityResult routes each result by request code into the front or
 * back byte array, which Save or Update later writes. Leaving the screen goes through
 * onBackPressed, which may show an AdMob interstitial first and finishes the activity once it
 * closes.
 */
package ard.one.cardwallet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ard.one.cardwallet.AndroidoneClass;
import ard.one.cardwallet.AndroidoneHelper;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.Helper;
import ard.one.cardwallet.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;
import com.github.clans.fab.FloatingActionButton;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AadharCardActivity extends AppCompatActivity {

    EditText edt_name;
    ImageView img_front, img_back;
    Button btn_save, btn_next, btn_prev, btn_update, btn_delete, btn_share;
    Bitmap bitmap;
    TextView txt_header;
    RelativeLayout rel_data, rel_main;
    EditText edt_getname;
    /**
     * Static handle to the current instance, set in onCreate and passed to the consent flow in
     * AdMobConsent.
     */
    public static Activity photo_click_activity;
    /**
     * The last camera result's PNG copy in the cache dir; onActivityResult replaces it on every
     * capture for request codes 0 and 2.
     */
    private File destination = null;
    private String imgPath = null;
    InputStream iStream;
    FloatingActionButton fab;
    /**
     * File Uri the camera writes to for request codes 0 and 2; it is saved in onSaveInstanceState
     * so it can still be decoded if the activity is recreated while the camera is open.
     */
    Uri fileUri;
    /**
     * Photo bytes that Save and Update write. In view mode they start as the shown record's bytes
     * and are replaced by each picked or captured photo.
     */
    byte[] imageByte_front, imageByte_back;
    /**
     * cardget is the raw "card" extra, card is the category code derived from it for
     * DatabaseHelper queries, and pos is the starting record index as text.
     */
    String card, pos, cardget;
    ImageView img_frontview, img_backview;
    /**
     * Working folders for UCrop output and for full-size camera captures, created in onCreate
     * under the app's external files dir.
     */
    public static File destination_crop, destination_camera;
    /**
     * Index of the record shown in view mode within the list getcard(card) returns; the next and
     * previous buttons keep it inside that list.
     */
    int count = 0;
    private String mImageFullPathAndName = "";
    private static final String IMAGE_DIRECTORY_NAME = ".cardwallet";
    /**
     * cameraPath is where the add-form camera writes (request 102); cropPath is where UCrop writes
     * its output and is read back when the crop result arrives.
     */
    public static String cropPath, cameraPath;
    /**
     * Which side, "front" or "back", the pending add-form pick belongs to; it is set before the
     * picker starts and read when UCrop's result comes back, since the crop result itself carries
     * no side.
     */
    String imagestr = "";

    AdView admob_banner_view;
    AdRequest banner_adRequest;
    /**
     * Stays null until LoadAd runs, which onBackPressed relies on to skip the ad and finish
     * directly.
     */
    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoclick);
        // Set before anything else so the consent process started from onResume always gets this
        // instance.
        photo_click_activity = this;
        // Restores the camera target Uri so a camera result arriving after recreation can still be
        // decoded from fileUri.getPath().
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // mkdirs creates any missing parents too, so the app_name folder and the hidden crop
        // folder are made in one call; the camera folder below reuses that parent.
        destination_crop = new File(getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + ".crop_gallery_folder");
        if (!destination_crop.exists()) {
            destination_crop.mkdirs();
        }
        destination_camera = new File(getExternalFilesDir(null) + "/" + getString(R.string.app_name) + "/" + ".crop_camera_folder");
        if (!destination_camera.exists()) {
            destination_camera.mkdirs();
        }
        txt_header = findViewById(R.id.txt_header);
        rel_main = findViewById(R.id.rel_main);
        // A tap on the background layout hides the soft keyboard opened by the name fields.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rel_main.getWindowToken(), 0);
            }
        });
        // The "card" extra must be present: it is compared with equals, and the result picks the
        // category code. For example "passport" gives card "2" and the header "Passport".
        Intent intent = getIntent();
        cardget = intent.getStringExtra("card");
        pos = intent.getStringExtra("pos");
        if (cardget.equals("aadhar")) {
            card = "1";
            txt_header.setText("Aadhar Card");
        } else if (cardget.equals("passport")) {
            card = "2";
            txt_header.setText("Passport");
        } else if (cardget.equals("business")) {
            card = "3";
            txt_header.setText("Business card");
        } else if (cardget.equals("rcbook")) {
            card = "4";
            txt_header.setText("RC book");
        } else if (cardget.equals("others")) {
            card = "5";
            txt_header.setText("Others");
        } else {
            // Any other value is used both as the stored category code and as the header text, so
            // custom categories are keyed by their own name.
            card = cardget;
            txt_header.setText(cardget);
        }
        // init must run before the branches below, because they toggle btn_save and edt_name,
        // which init looks up.
        init();
        img_frontview = findViewById(R.id.img_frontview);
        img_backview = findViewById(R.id.img_backview);
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        Log.e("arraysize", "" + databaseHelper.getcard(card).size());
        rel_data = findViewById(R.id.rel_data);
        // Helper.key "yes" forces the empty add form; "no" shows the record at pos when the
        // category has any records and the add form when it has none. Any other value leaves the
        // layout's default visibility.
        if (Helper.key.equals("yes")) {
            rel_data.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
        } else if (Helper.key.equals("no")) {
            if (databaseHelper.getcard(card).size() == 0) {
                rel_data.setVisibility(View.GONE);
                btn_save.setVisibility(View.VISIBLE);
            } else {
                // View mode hides the add form's name field and photo cards and shows rel_data
                // with the stored name, images and the share, update and delete buttons.
                edt_name.setVisibility(View.GONE);
                CardView card_front, card_back;
                card_front = findViewById(R.id.card_frontview);
                card_back = findViewById(R.id.card_backview);
                card_front.setVisibility(View.GONE);
                card_back.setVisibility(View.GONE);
                rel_data.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.GONE);
                edt_getname = findViewById(R.id.edt_getname);
                // pos must parse as an int and fall within the list size; a list of 3 accepts "0"
                // to "2".
                count = Integer.parseInt(pos);
                edt_getname.setText(databaseHelper.getcard(card).get(count).getName());
                imageByte_front = databaseHelper.getcard(card).get(count).getImage_front();
                imageByte_back = databaseHelper.getcard(card).get(count).getImage_back();
                // Null bytes leave the image view unchanged instead of being decoded.
                if (imageByte_front != null) {
                    img_frontview.setImageBitmap(getImage(imageByte_front));
                }
                if (imageByte_back != null) {
                    img_backview.setImageBitmap(getImage(imageByte_back));
                }
                btn_share = findViewById(R.id.btn_share);
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both sides are decoded from the current bytes, so sharing sends whatever
                        // front and back the screen now holds, including a photo just picked but
                        // not yet saved.
                        ArrayList<Bitmap> mBit = new ArrayList<>(2);
                        mBit.add(getImage(imageByte_front));
                        mBit.add(getImage(imageByte_back));

                        final ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        sharingIntent.setType("image/jpeg");


                        // Each file name joins the current millis with the index i, so the two
                        // files get different names even when written in the same millisecond,
                        // e.g. IMG_1000_0.jpg and IMG_1000_1.jpg.
                        for (int i = 0; i < mBit.size(); i++) {
                            // A private copy, lent to the receiving app through the FileProvider.
                            Uri uri = FileProvider.getUriForFile(AadharCardActivity.this, getPackageName() + ".fileprovider",
                                    new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + "_" + i + ".jpg"));

                            OutputStream outstream;
                            try {
                                // Writing through the content resolver lets the same FileProvider
                                // Uri serve both this write and the receiving app's read; a failed
                                // write is only printed, and the Uri is added anyway.
                                outstream = getContentResolver().openOutputStream(uri);
                                mBit.get(i).compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                outstream.close();
                            } catch (Exception e) {
                                System.err.println(e.toString());
                            }
                            imageUris.add(uri);
                        }
                        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        // Without the read grant, the receiving app could not open the content
                        // Uris from this app's cache dir.
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(sharingIntent, "Share Image"));

                    }
                });
                btn_update = findViewById(R.id.btn_update);
                btn_delete = findViewById(R.id.btn_delete);
                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record id is taken from a fresh getcard(card) list at index count,
                        // so the update targets the row now shown, with the edited name and the
                        // current image bytes.
                        databaseHelper.updatecard(String.valueOf(databaseHelper.getcard(card).get(count).getId()), edt_getname.getText().toString(), imageByte_front, imageByte_back, card);
                        // Leaving goes through onBackPressed, so an interstitial may be shown
                        // before the screen closes.
                        onBackPressed();
                    }
                });
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the id of the row at index count in a fresh list, then leaves
                        // the screen the same way as Update.
                        databaseHelper.deletecard(String.valueOf(databaseHelper.getcard(card).get(count).getId()));
                        onBackPressed();
                    }
                });
            }
        }
        fab = findViewById(R.id.fab);
        // Switches from view mode to the add form. The image byte fields keep the last shown
        // record's bytes, so Save will accept them unless new photos replace them.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_data.setVisibility(View.GONE);
                edt_name.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                CardView card_front, card_back;
                card_front = findViewById(R.id.card_frontview);
                card_back = findViewById(R.id.card_backview);
                card_front.setVisibility(View.VISIBLE);
                card_back.setVisibility(View.VISIBLE);
            }
        });
        btn_next = findViewById(R.id.btn_next);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward, then undoes the step if it ran past the end. With 3 records and
                // count 2, count becomes 3, fails the check, returns to 2 and a toast is shown.
                count++;
                if (count < databaseHelper.getcard(card).size()) {
                    edt_getname.setText(databaseHelper.getcard(card).get(count).getName());
                    imageByte_front = databaseHelper.getcard(card).get(count).getImage_front();
                    imageByte_back = databaseHelper.getcard(card).get(count).getImage_back();
                    if (imageByte_front != null) {
                        img_frontview.setImageBitmap(getImage(imageByte_front));
                    }
                    if (imageByte_back != null) {
                        img_backview.setImageBitmap(getImage(imageByte_back));
                    }
                } else {
                    count--;
                    AndroidoneClass.ShowErrorToast(AadharCardActivity.this,"Not available next data!");
                }
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back and undoes the step below zero: at count 0 it goes to -1, fails the
                // check and returns to 0.
                count--;
                if (count >= 0) {
                    edt_getname.setText(databaseHelper.getcard(card).get(count).getName());
                    imageByte_front = databaseHelper.getcard(card).get(count).getImage_front();
                    imageByte_back = databaseHelper.getcard(card).get(count).getImage_back();
                    if (imageByte_back != null) {
                        img_backview.setImageBitmap(getImage(imageByte_back));
                    }
                    if (imageByte_front != null) {
                        img_frontview.setImageBitmap(getImage(imageByte_front));
                    }
                } else {
                    count++;
                    AndroidoneClass.ShowErrorToast(AadharCardActivity.this,"Not available previous data!");
                }
            }
        });
        // Tapping the stored front image offers Update, which replaces the front photo from the
        // gallery (request 1) or camera (request 0), or Preview, which opens it in
        // PhotoShareActivity.
        img_frontview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(AadharCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose options")
                        .setContentText(getString(R.string.dialog_statement))
                        .setCancelText("Update")
                        .setConfirmText("Preview")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                new SweetAlertDialog(AadharCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText("Choose")
                                        .setContentText("select card image from gallery or camera and which is stored in local database")
                                        .setCancelText("Gallery")
                                        .setConfirmText("Camera")
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // The permission check runs first, and the picker
                                                // only starts from onPermissionGranted; a denial
                                                // does nothing and leaves the dialog open.
                                                TedPermission.with(AadharCardActivity.this)
                                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        .setPermissionListener(new PermissionListener() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                // Clears the shared ad flag before another activity
                                                                // is opened for a result.
                                                                AndroidoneHelper.is_ad_closed = false;
                                                                sDialog.cancel();
                                                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                startActivityForResult(intent, 1);
                                                            }

                                                            @Override
                                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                            }
                                                        })
                                                        .check();

                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                TedPermission.with(AadharCardActivity.this)
                                                        .setPermissions(Manifest.permission.CAMERA)
                                                        .setPermissionListener(new PermissionListener() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                AndroidoneHelper.is_ad_closed = false;
                                                                sweetAlertDialog.cancel();
                                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                // The camera writes the full photo to this Uri;
                                                                // onActivityResult decodes it from fileUri for
                                                                // request code 0, so it must be set before the
                                                                // intent starts.
                                                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                                startActivityForResult(intent, CAMERA_CAPTURE_FRONT_IMAGE_REQUEST_CODE);
                                                            }

                                                            @Override
                                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                            }
                                                        })
                                                        .check();

                                            }
                                        })
                                        .show();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                try {
                                    // Preview only runs when front bytes exist. Both decoded sides
                                    // go into the shared Helper.mBit list, front at index 0 and
                                    // back at index 1, and position "0" marks the front.
                                    if (imageByte_front != null) {
                                        Helper.mBit = new ArrayList<>(2);
                                        Helper.mBit.add(getImage(imageByte_front));
                                        Helper.mBit.add(getImage(imageByte_back));
                                        // Writes the front image to the cache file whose path
                                        // PhotoShareActivity receives as "path".
                                        String path = tempFileImage(AadharCardActivity.this, getImage(imageByte_front), "name");
                                        Intent in = new Intent(AadharCardActivity.this, PhotoShareActivity.class);
                                        in.putExtra("path", path);
                                        in.putExtra("position", "0");
                                        startActivity(in);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
        });
        // Same flow as the front image, but for the back: gallery request 3, camera request 2, and
        // preview position "1".
        img_backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(AadharCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose options")
                        .setContentText(getString(R.string.dialog_statement))
                        .setCancelText("Update")
                        .setConfirmText("Preview")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                new SweetAlertDialog(AadharCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText("Choose")
                                        .setContentText(getString(R.string.dialog_statement))
                                        .setCancelText("Gallery")
                                        .setConfirmText("Camera")
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                TedPermission.with(AadharCardActivity.this)
                                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        .setPermissionListener(new PermissionListener() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                AndroidoneHelper.is_ad_closed = false;
                                                                sDialog.cancel();
                                                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                // Request code 3 stores the picked image's raw bytes
                                                                // as the back photo, with no crop step.
                                                                startActivityForResult(intent, 3);
                                                            }

                                                            @Override
                                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                            }
                                                        })
                                                        .check();

                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                TedPermission.with(AadharCardActivity.this)
                                                        .setPermissions(Manifest.permission.CAMERA)
                                                        .setPermissionListener(new PermissionListener() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                AndroidoneHelper.is_ad_closed = false;
                                                                sweetAlertDialog.cancel();
                                                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                                                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                                // Request code 2 decodes fileUri into the back
                                                                // image.
                                                                startActivityForResult(cameraIntent, CAMERA_CAPTURE_BACK_IMAGE_REQUEST_CODE);
                                                            }

                                                            @Override
                                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                            }
                                                        })
                                                        .check();

                                            }
                                        })
                                        .show();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                // Back preview needs back bytes, but it also decodes the front
                                // bytes for Helper.mBit, and it has no try/catch around it like
                                // the front preview has.
                                if (imageByte_back != null) {
                                    Helper.mBit = new ArrayList<>(2);
                                    Helper.mBit.add(getImage(imageByte_front));
                                    Helper.mBit.add(getImage(imageByte_back));
                                    String path = tempFileImage(AadharCardActivity.this, getImage(imageByte_back), "name");
                                    Intent in = new Intent(AadharCardActivity.this, PhotoShareActivity.class);
                                    in.putExtra("path", path);
                                    in.putExtra("position", "1");
                                    startActivity(in);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Decodes encoded image bytes (PNG or JPEG) into a Bitmap; decodeByteArray returns null if the
     * bytes can't be decoded, and a null array throws NullPointerException at image.length.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Wires the add form: each photo slot offers gallery or camera, and both paths pass through
     * UCrop before the bytes are stored, unlike the view-mode Update paths.
     */
    public void init() {
        edt_name = findViewById(R.id.edt_name);
        img_front = findViewById(R.id.img_front);
        img_back = findViewById(R.id.img_back);
        img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(AadharCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose")
                        .setContentText(getString(R.string.dialog_statement))
                        .setCancelText("Gallery")
                        .setConfirmText("Camera")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                TedPermission.with(AadharCardActivity.this)
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sDialog.cancel();
                                                    // The side is recorded before the picker starts,
                                                    // because the pick (101) and the crop result both
                                                    // come back through onActivityResult without saying
                                                    // which slot asked.
                                                    imagestr = "front";
                                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                    // Request 101 is shared by front and back;
                                                    // onActivityResult sends the picked Uri to UCrop,
                                                    // and imagestr later decides which byte field gets
                                                    // the crop.
                                                    startActivityForResult(intent, 101);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        })
                                        .check();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                TedPermission.with(AadharCardActivity.this)
                                        .setPermissions(Manifest.permission.CAMERA)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sweetAlertDialog.cancel();
                                                imagestr = "front";
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // The full-size photo goes to a millis-named jpg in
                                                // the camera folder; request 102 then hands that
                                                // path to UCrop.
                                                cameraPath = destination_camera + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                                                startActivityForResult(intent, 102);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        })
                                        .check();

                            }
                        })
                        .show();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(AadharCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose")
                        .setContentText(getString(R.string.dialog_statement))
                        .setCancelText("Gallery")
                        .setConfirmText("Camera")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                TedPermission.with(AadharCardActivity.this)
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sDialog.cancel();
                                                // Marks the back slot so the shared 101 and 102
                                                // results land in imageByte_back after cropping.
                                                imagestr = "back";
                                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                    startActivityForResult(intent, 101);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        })
                                        .check();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                TedPermission.with(AadharCardActivity.this)
                                        .setPermissions(Manifest.permission.CAMERA)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sweetAlertDialog.cancel();
                                                imagestr = "back";
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                cameraPath = destination_camera + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                                                startActivityForResult(intent, 102);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        })
                                        .check();

                            }
                        })
                        .show();
            }
        });
        // Save checks the name, then the front, then the back, and reports only the first thing
        // missing.
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_name.getText().toString().equals("")) {
                    edt_name.setError("Enter Name");
                } else if (imageByte_front != null) {
                    if (imageByte_back != null) {
                        DatabaseHelper databaseHelper = new DatabaseHelper(AadharCardActivity.this);
                        // A new DatabaseHelper stores the entry under the current category code,
                        // and the screen then leaves through the ad-aware back path.
                        databaseHelper.addEntry(edt_name.getText().toString(), imageByte_front, imageByte_back, card);
                        onBackPressed();
                    } else {
                        Toast.makeText(AadharCardActivity.this, "Add backside photo", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AadharCardActivity.this, "Add frontside photo", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Routes results by request code: 0 and 2 are view-mode camera captures, 1 and 3 are view-mode
     * gallery picks, 101 and 102 start UCrop from add-form picks, and UCrop.REQUEST_CROP stores
     * the cropped file. Case labels in a switch must differ, so UCrop.REQUEST_CROP cannot equal
     * any of the others.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_CAPTURE_FRONT_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one eighth of each dimension to keep memory and stored bytes
                    // small, e.g. a 4000x3000 capture becomes 500x375.
                    options.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect; the stored bytes
                    // are this downscaled PNG, not the camera's original JPEG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    imageByte_front = byteArrayOutputStream.toByteArray();
                    // successfully captured the image
                    // display it in image view
                    Log.e("Activity", "Pick from Camera::>>> ");
                    // The copy's name has one-second precision, so two captures in the same second
                    // write to the same cache file.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    destination = new File(getCacheDir(), "IMG_" + timeStamp + ".png");
                    FileOutputStream fo;
                    try {
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(byteArrayOutputStream.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The path is recorded even if writing the copy failed, since the catch blocks
                    // only print.
                    imgPath = destination.getAbsolutePath();
                    img_front.setImageBitmap(bitmap);
                    img_frontview.setImageBitmap(bitmap);
                }
                break;
            // Same as the front capture, but it fills imageByte_back and the back image views.
            case CAMERA_CAPTURE_BACK_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    imageByte_back = byteArrayOutputStream.toByteArray();
                    // successfully captured the image
                    // display it in image view
                    Log.e("Activity", "Pick from Camera::>>> ");
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    destination = new File(getCacheDir(), "IMG_" + timeStamp + ".png");
                    FileOutputStream fo;
                    try {
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(byteArrayOutputStream.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgPath = destination.getAbsolutePath();
                    img_back.setImageBitmap(bitmap);
                    img_backview.setImageBitmap(bitmap);
                }
                break;
            // Gallery picks keep the original file bytes unchanged, at full size and in their
            // original format; the Bitmap is decoded separately only for display.
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri viewUri = data.getData();
                    try {
                        iStream = getContentResolver().openInputStream(viewUri);
                        // getBytes reads to end of stream but doesn't close it, so the close on
                        // the next line is needed.
                        imageByte_front = getBytes(iStream);
                        iStream.close();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), viewUri);
                        img_front.setImageBitmap(bitmap);
                        img_frontview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Uri viewUri = data.getData();
                    try {
                        iStream = getContentResolver().openInputStream(viewUri);
                        imageByte_back = getBytes(iStream);
                        iStream.close();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), viewUri);
                        img_back.setImageBitmap(bitmap);
                        img_backview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The crop result is read from cropPath, set when UCrop started, and imagestr picks
            // the slot; if imagestr is neither "front" nor "back", nothing is stored and the
            // stream is only closed.
            case UCrop.REQUEST_CROP:
                mImageFullPathAndName = cropPath;
                try {
                    iStream = getContentResolver().openInputStream(Uri.fromFile(new File(mImageFullPathAndName)));
                    if (imagestr.equals("front")) {
                        imageByte_front = getBytes(iStream);
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(mImageFullPathAndName)));
                        img_front.setImageBitmap(bitmap);
                        img_frontview.setImageBitmap(bitmap);
                    } else if (imagestr.equals("back")) {
                        imageByte_back = getBytes(iStream);
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(mImageFullPathAndName)));
                        img_back.setImageBitmap(bitmap);
                        img_backview.setImageBitmap(bitmap);
                    }
                    iStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Copies the picked image into a new millis-named file in the crop folder, with
            // free-style crop and output capped at the screen's pixel size, e.g. 1080x2340 on such
            // a display.
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String filename = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                    // cropPath must match the UCrop destination built from the same filename,
                    // because the REQUEST_CROP case reads the result from cropPath.
                    cropPath = destination_crop + "/" + filename;
                    UCrop.Options options = new UCrop.Options();
                    options.setFreeStyleCropEnabled(true);
                    UCrop.of(uri, Uri.fromFile(new File(destination_crop, filename)))
                            .withMaxResultSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
                            .withOptions(options)
                            .start(AadharCardActivity.this);
                }
                break;
            // Same crop setup as 101, but the source is the camera file at cameraPath, written by
            // the capture that request 102 started.
            case 102:
                if (resultCode == RESULT_OK) {
                    String filename = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                    cropPath = destination_crop + "/" + filename;
                    UCrop.Options options = new UCrop.Options();
                    options.setFreeStyleCropEnabled(true);
                    UCrop.of(Uri.fromFile(new File(cameraPath)), Uri.fromFile(new File(destination_crop, filename)))
                            .withMaxResultSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
                            .withOptions(options)
                            .start(AadharCardActivity.this);
                }
                break;
        }
    }

    /**
     * Only fileUri is kept across recreation; the camera cases 0 and 2 need it to find the
     * captured file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    /**
     * Request codes for view-mode camera captures; the gallery picks use 1 and 3 directly, so
     * these four stay distinct.
     */
    static final int CAMERA_CAPTURE_FRONT_IMAGE_REQUEST_CODE = 0;
    static final int CAMERA_CAPTURE_BACK_IMAGE_REQUEST_CODE = 2;
    private static final int MEDIA_TYPE_IMAGE = 10;

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds a timestamped jpg path in a hidden folder under the app's external Pictures dir; the
     * file itself is left to the camera to create.
     */
    private File getOutputMediaFile(int type) {
        // The app's own picture folder on external storage
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder can't be created, so callers get no target file.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // Second-resolution timestamp, e.g. image20240101_120000.jpg, so two requests in the same
        // second share one path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "image" + timeStamp + ".jpg");
        } else {
            // Only MEDIA_TYPE_IMAGE (10) is handled; any other type gives null.
            return null;
        }
        return mediaFile;
    }

    /**
     * Reads the stream to end into memory, at most 1024 bytes per read; a 2500-byte stream could
     * come back as reads of 1024, 1024 and 452. The caller owns and closes the stream.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        // read returns -1 only at end of stream, so this loop also copies empty or short reads
        // correctly.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();

    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the cache dir and returns its absolute path.
     */
    public static String tempFileImage(Context context, Bitmap bitmap, String name) {

        File outputDir = context.getCacheDir();
        // The file name comes only from name, so every call with "name" overwrites the same cache
        // file.
        File outputFile = new File(outputDir, name + ".jpg");

        try {

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Log.e(context.getClass().getSimpleName(), "Error writing file", e);
        }

        // The path is returned even if writing failed, since the exception is only logged.
        return outputFile.getAbsolutePath();

    }

    /**
     * Checks ads on every resume, so consent or removal changes take effect when the screen comes
     * back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Hides the ad layout when ads are removed or the device is offline. EEA users get ads only
     * once consent is recorded and are sent to the consent process otherwise; everyone else gets
     * ads directly.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (AndroidoneClass.isOnline(this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }
                    else {
                        // Hands off to the shared consent flow with the static activity reference
                        // set in onCreate.
                        AndroidoneClass.DoConsentProcess(this,photo_click_activity);
                    }
                }
                else {
                    LoadAd();
                }
            }
            else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the banner and interstitial requests, loads both, and ties closing the interstitial
     * to leaving the screen.
     */
    private void LoadAd() {

        Bundle extras = new Bundle();
        // The "npa" = "1" extra marks the AdMob requests below as non-personalized; it is attached
        // only when SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else {
            banner_adRequest = new AdRequest.Builder().build();
            interstitial_adRequest = new AdRequest.Builder().build();
        }

        admob_banner_view = findViewById(R.id.banner_ad);
        admob_banner_view.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(this);
        // The interstitial unit id comes from AndroidoneHelper; the banner's unit comes from the
        // layout view.
        admob_interstitial.setAdUnitId(AndroidoneHelper.ad_mob_interstitial_id);
        admob_interstitial.loadAd(interstitial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial finishes the activity, completing the back navigation
                // that showed the ad.
                BackScreen();
            }
        });
    }

    /**
     * Save, Update and Delete all leave through here, so each may show an interstitial first when
     * ads are enabled.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            ShowInterstitialAd();
        }
        else {
            BackScreen();
        }
    }

    /**
     * Shows the ad only if LoadAd created it and it has loaded; otherwise the screen closes right
     * away, so the back press always ends in BackScreen, at once or after the ad closes.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null){
            if (admob_interstitial.isLoaded()){
                admob_interstitial.show();
            }
            else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    /**
     * overridePendingTransition is called right after finish so the fade animations apply to this
     * exit.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
    }

}
