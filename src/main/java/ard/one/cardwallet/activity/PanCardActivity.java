/*
 * Adds, browses, edits and deletes saved PAN card entries, each a name plus one encoded front
 * image, stored through DatabaseHelper under card_code. onCreate picks add mode or view mode from
 * Helper.key and the row count, then wires navigation, share, preview, update and delete; init
 * wires the add form's image pickers and the save button. Gallery and camera picks return through
 * onActivityResult, where the request code routes each result to the front or back byte array and
 * image views, with front picks on the add form passing through a UCrop step first. Save, update,
 * delete and the back key all leave through onBackPressed, which may first show an interstitial ad
 * whose close listener then finishes the screen.
 */
package ard.one.cardwallet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class PanCardActivity extends AppCompatActivity {
    ImageView img_front, img_back, img_frontview, img_backview;
    EditText edt_name, edt_getname;
    /**
     * Shared by the gallery and crop branches of onActivityResult; each branch opens it, drains it
     * with getBytes and closes it itself, because getBytes leaves the stream open.
     */
    InputStream iStream;
    /**
     * Encoded image bytes for each side. Only imageByte_front is passed to addpanEntry and
     * updatepancard, and it is also what share and preview decode; imageByte_back is filled only
     * by the back-side request codes 2 and 3.
     */
    byte[] imageByte_front, imageByte_back;
    Button btn_save, btn_prev, btn_next, btn_delete, btn_update, btn_share;
    private static final String IMAGE_DIRECTORY_NAME = ".cardwallet";
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 10;
    /**
     * Raw "pos" intent extra; in view mode it is parsed into count.
     */
    private String pos;
    /**
     * Camera output target for request codes 0 and 2. It is written to the saved-instance bundle
     * and read back in onCreate, so the path is still known if the activity is recreated while the
     * camera app is in front.
     */
    Uri  fileUri;
    private String imgPath;
    Bitmap bitmap;
    /**
     * Last cache file written by saveCameraFile; imgPath holds its absolute path.
     */
    private File destination = null;
    /**
     * Side that a crop result belongs to; the img_front picker handlers set it to "front" just
     * before launching, and the REQUEST_CROP branch reads it.
     */
    String imagestr;
    FloatingActionButton fab;
    /**
     * Static so it outlives the hop to UCrop; requests 101 and 102 set it to the crop output file,
     * and the REQUEST_CROP branch reads it back.
     */
    public static String cropPath;
    /**
     * Folders under the app's external files directory, created in onCreate; crops are written to
     * destination_crop and request-102 camera shots to destination_camera.
     */
    public static File destination_crop;
    public static File destination_camera;
    /**
     * Target file of the full-size camera shot for request 102, later fed to UCrop as the crop
     * source.
     */
    public static String cameraPath;
    /**
     * Static handle to the current instance, passed to AndroidoneClass.DoConsentProcess from
     * AdMobConsent.
     */
    public static Activity pan_card_activity;
    RelativeLayout rel_data, rel_ad_layout;
    /**
     * Index of the row shown in view mode within db.getpancard(card_code); the next and previous
     * handlers keep it within 0..size-1 by undoing any out-of-range step.
     */
    int count = 0;
    /**
     * The card column of this screen's rows: "1" PAN; VotingCardActivity and DrivingCardActivity
     * set their own.
     */
    String card_code = "1";
    /**
     * Copy of cropPath taken when the crop result arrives, then used to open the cropped file.
     */
    private String mImageFullPathAndName = "";


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pancard);

        // Set before anything else so that AdMobConsent, which runs later from onResume, can hand
        // this instance on.
        pan_card_activity = PanCardActivity.this;
        // Non-null only when the activity is recreated; restores the camera target saved in
        // onSaveInstanceState so a pending request 0 or 2 can still decode its file.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // Both folders are created up front because UCrop and the camera app write straight into
        // them; mkdirs also creates the app-name parent folder.
        destination_crop = new File(getExternalFilesDir(null) +"/"+getString(R.string.app_name), "/.crop_gallery_folder");
        if (!destination_crop.exists()) {
            destination_crop.mkdirs();
        }

        destination_camera = new File(getExternalFilesDir(null) +"/"+getString(R.string.app_name), "/.crop_camera_folder");
        if (!destination_camera.exists()) {
            destination_camera.mkdirs();
        }

        // init has to run before the mode check below, because it looks up btn_save and edt_name,
        // which that check then shows or hides.
        init();

        img_frontview = findViewById(R.id.img_frontview);
        img_backview = findViewById(R.id.img_backview);

        // One helper is captured by all the view-mode listeners below, and each of them queries
        // getpancard again rather than keeping a list.
        final DatabaseHelper db = new DatabaseHelper(PanCardActivity.this);

        Log.e("arraysize", "" + db.getpancard(card_code).size());
        rel_data = findViewById(R.id.rel_data);

        // "yes" forces the empty add form; "no" shows the add form only when no PAN rows exist and
        // the stored-entry view otherwise. Any other value leaves the layout's default visibility
        // untouched.
        if (Helper.key.equals("yes")) {
            rel_data.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
        } else if (Helper.key.equals("no")) {
            if (db.getpancard(card_code).size() == 0) {
                rel_data.setVisibility(View.GONE);
                btn_save.setVisibility(View.VISIBLE);
            } else {
                // View mode hides the add form, meaning the name field and the front picker card,
                // and shows rel_data with the stored entry.
                edt_name.setVisibility(View.GONE);
                final CardView card_front=findViewById(R.id.card_front);
                card_front.setVisibility(View.GONE);
                rel_data.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.GONE);

                edt_getname = findViewById(R.id.edt_getname);

                Intent intent_profile = getIntent();
                pos = intent_profile.getStringExtra("pos");

                // Requires a numeric "pos" extra, because Integer.parseInt throws when it is
                // absent or not a number. For example, pos "2" opens the third row.
                count = Integer.parseInt(pos);

                // If count is past the end of the list, get throws and the exception is swallowed,
                // leaving the name empty and imageByte_front null so that no image is drawn.
                try {
                    edt_getname.setText(db.getpancard(card_code).get(count).getName());
                    imageByte_front = db.getpancard(card_code).get(count).getImage();
                } catch (Exception ignored) {
                }
                if (imageByte_front != null) {
                    img_frontview.setImageBitmap(getImage(imageByte_front));
                }


                btn_update = findViewById(R.id.btn_update);
                btn_delete = findViewById(R.id.btn_delete);

                btn_update.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Looks up the database id of the row at count when clicked, then
                        // overwrites that row's name and image with the current text and
                        // imageByte_front, which requests 0 or 1 may have replaced.
                        db.updatepancard("" + db.getpancard(card_code).get(count).getId(), edt_getname.getText().toString(), imageByte_front, card_code);
                        PanCardActivity.this.onBackPressed();
                    }
                });
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Deletes the row at count by its id; because the screen then leaves
                        // through onBackPressed, the list is not redrawn here.
                        db.deletepancard("" + db.getpancard(card_code).get(count).getId());
                        onBackPressed();
                    }
                });
            }
        }
        btn_next = findViewById(R.id.btn_next);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Steps forward first and undoes the step when it runs past the end. With 3 rows
                // and count 2, count becomes 3, the test 3 < 3 fails, count goes back to 2 and the
                // toast appears.
                count++;
                if (count < db.getpancard(card_code).size()) {
                    edt_getname.setText(db.getpancard(card_code).get(count).getName());

                    imageByte_front = db.getpancard(card_code).get(count).getImage();
                    // When the row has no image, the view keeps showing the previous picture.
                    if (imageByte_front != null) {
                        img_frontview.setImageBitmap(getImage(imageByte_front));
                    }
                } else {
                    count--;
                    AndroidoneClass.ShowErrorToast(PanCardActivity.this, "Not available next data!");
                }
            }
        });
        RelativeLayout rel_prev = findViewById(R.id.rel_prev);
        rel_prev.bringToFront();
        btn_prev.bringToFront();
        btn_prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Mirror of next: from count 0 it drops to -1, fails the >= 0 test, is restored to
                // 0 and the toast appears.
                count--;
                if (count >= 0) {
                    edt_getname.setText(db.getpancard(card_code).get(count).getName());

                    imageByte_front = db.getpancard(card_code).get(count).getImage();
                    Log.e("image", "" + imageByte_front);
                    if (imageByte_front != null) {
                        img_frontview.setImageBitmap(getImage(imageByte_front));
                    }
                } else {
                    count++;
                    AndroidoneClass.ShowErrorToast(PanCardActivity.this, "Not available previous data!");
                }
            }
        });

        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {


                Intent intent = new Intent(Intent.ACTION_SEND);

                // Launch sharing dialog for image
                intent.setType("image/*");
                // Decodes the current front bytes and writes them as a JPEG into the cache through
                // getImageUri, so the receiving app gets a content URI rather than a file path.
                intent.putExtra(Intent.EXTRA_STREAM, getImageUri(PanCardActivity.this,getImage(imageByte_front)));
                // Without this grant the receiving app could not open the FileProvider URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // If no activity can handle the intent, the exception is only logged.
                try {
                    startActivity(Intent.createChooser(intent, "My Profile ..."));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });


        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the stored-entry view to the empty add form without leaving the
                // screen; saving from there adds a new row.
                rel_data.setVisibility(View.GONE);
                edt_name.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                final CardView card_front=findViewById(R.id.card_front);
                card_front.setVisibility(View.VISIBLE);
            }
        });
        img_frontview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-level choice: Update opens a Gallery or Camera choice that replaces the
                // viewed image through requests 1 and 0, without cropping, while Preview opens the
                // image in PhotoShareActivity.
                new SweetAlertDialog(PanCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose")
                        .setContentText(getString(R.string.dialog_statement))

                        .setCancelText("Update")
                        .setConfirmText("Preview")
                        .showCancelButton(true)

                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {

                                sDialog.cancel();

                                new SweetAlertDialog(PanCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText("Choose")
                                        .setContentText(getString(R.string.dialog_statement))

                                        .setCancelText("Gallery")
                                        .setConfirmText("Camera")
                                        .showCancelButton(true)

                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(final SweetAlertDialog sDialog) {

                                                // TedPermission requests the permission if needed
                                                // and then calls the listener; a denial does
                                                // nothing.
                                                TedPermission.with(PanCardActivity.this)
                                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                        .setPermissionListener(new PermissionListener() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                AndroidoneHelper.is_ad_closed = false;
                                                                sDialog.cancel();
                                                                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                                startActivityForResult(intent, 1);
                                                            }

                                                            @Override
                                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                            }
                                                        }).check();

                                            }
                                        })
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                                TedPermission.with(PanCardActivity.this)
                                                        .setPermissions(Manifest.permission.CAMERA)
                                                        .setPermissionListener(new PermissionListener() {
                                                            @Override
                                                            public void onPermissionGranted() {
                                                                AndroidoneHelper.is_ad_closed = false;
                                                                sweetAlertDialog.cancel();
                                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                // The file URI is kept in fileUri so that the
                                                                // request 0 branch can decode the shot from it.
                                                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                                startActivityForResult(intent, 0);
                                                            }

                                                            @Override
                                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                            }
                                                        }).check();

                                            }
                                        })
                                        .show();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.cancel();
                                // Preview does nothing when no image bytes are loaded.
                                if(imageByte_front!=null) {
                                    // Replaces the shared bitmap list with a new one holding only
                                    // the current image; the file path is passed separately in the
                                    // intent below.
                                    Helper.mBit = new ArrayList<Bitmap>(2);
                                    Helper.mBit.add(getImage(imageByte_front));

                                    // The fixed name "name" means each preview overwrites the same
                                    // name.jpg in the cache folder.
                                    String path = tempFileImage(PanCardActivity.this, getImage(imageByte_front), "name");
                                    Intent intent = new Intent(PanCardActivity.this, PhotoShareActivity.class);
                                    intent.putExtra("path", path);
                                    intent.putExtra("position", "0");
                                    startActivity(intent);
                                }

                            }
                        })
                        .show();

            }
        });
    }



    /**
     * Each call writes a new IMG_<millis>.jpg into the cache folder through tempFileImage and
     * wraps that file in a content URI.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        // A private copy, lent to the receiving app through the FileProvider.
        File file = new File(tempFileImage(inContext, inImage, "IMG_" + System.currentTimeMillis()));
        // The authority has to match a FileProvider registered as the package name plus
        // ".fileprovider", and the cache folder has to be among its shared paths, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(inContext, inContext.getPackageName() + ".fileprovider", file);
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 to <cacheDir>/<name>.jpg, replacing any file of
     * that name, and returns its absolute path. Write errors are only logged and the path is still
     * returned, so a caller can receive the path of a missing or partial file.
     */
    public static String tempFileImage(Context context, Bitmap bitmap, String name) {
        File outputDir = context.getCacheDir();
        File imageFile = new File(outputDir, name + ".jpg");
        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e(context.getClass().getSimpleName(), "Error writing file", e);
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Decodes encoded image bytes into a Bitmap. BitmapFactory returns null for bytes it cannot
     * decode, and a null array throws NullPointerException at image.length.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Wires the add form: img_front picks go through UCrop (requests 101 and 102), img_back picks
     * are taken uncropped (requests 3 and 2), and btn_save stores the name together with the front
     * bytes.
     */
    public void init() {
        edt_name = findViewById(R.id.edt_name);
        img_front = findViewById(R.id.img_front);
        img_back = findViewById(R.id.img_back);
        img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(PanCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose")
                        .setContentText(getString(R.string.dialog_statement))

                        .setCancelText("Gallery")
                        .setConfirmText("Camera")
                        .showCancelButton(true)

                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {

                                TedPermission.with(PanCardActivity.this)
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sDialog.cancel();
                                                // Marks the side before the picker starts, because
                                                // the REQUEST_CROP branch learns the side only from
                                                // this field.
                                                imagestr="front";
                                                Intent intent = new Intent(Intent.ACTION_PICK,
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                // Request 101 sends the picked URI to UCrop instead
                                                // of storing it directly.
                                                startActivityForResult(intent, 101);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        }).check();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                TedPermission.with(PanCardActivity.this)
                                        .setPermissions(Manifest.permission.CAMERA)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sweetAlertDialog.cancel();
                                                imagestr="front";
                                                Intent intent = new Intent(
                                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                                // A millisecond timestamp in the name keeps
                                                // successive shots from replacing one another,
                                                // giving destination_camera/<millis>.jpg.
                                                cameraPath = destination_camera
                                                        + File.separator
                                                        + Calendar.getInstance().getTimeInMillis()
                                                        + ".jpg";
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                                                // Request 102: on success the full-size shot at
                                                // cameraPath becomes UCrop's source.
                                                startActivityForResult(intent, 102);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        }).check();

                            }
                        })
                        .show();

            }
        });
        // Back-side picker; unlike the front picker it leaves imagestr unchanged and skips
        // cropping.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(PanCardActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Choose")
                        .setContentText(getString(R.string.dialog_statement))

                        .setCancelText("Gallery")
                        .setConfirmText("Camera")
                        .showCancelButton(true)

                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {

                                TedPermission.with(PanCardActivity.this)
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sDialog.cancel();
                                                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                startActivityForResult(intent, 3);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        }).check();

                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                TedPermission.with(PanCardActivity.this)
                                        .setPermissions(Manifest.permission.CAMERA)
                                        .setPermissionListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                AndroidoneHelper.is_ad_closed = false;
                                                sweetAlertDialog.cancel();
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // Same output target scheme as the view-mode camera
                                                // path; the request 2 branch reads it back into
                                                // imageByte_back.
                                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                startActivityForResult(intent, 2);
                                            }

                                            @Override
                                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                            }
                                        }).check();

                            }
                        })
                        .show();

            }
        });


        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Log.e("image", "" + imageByte_front);

                // An empty name is checked first and shows a field error; only when a name is
                // present is the front image checked.
                if (edt_name.getText().toString().equals("")) {
                    edt_name.setError("Enter Name");
                } else if (imageByte_front != null) {
                    DatabaseHelper db = new DatabaseHelper(PanCardActivity.this);
                    db.addpanEntry(edt_name.getText().toString(), imageByte_front, card_code);
                    // Leaves through onBackPressed, which may show an interstitial before the
                    // screen finishes.
                    PanCardActivity.this.onBackPressed();
                } else {
                    Toast.makeText(PanCardActivity.this, "Add frontside photo", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 and 1 are camera and gallery for the viewed front image, 2 and 3 camera
        // and gallery for the back, 101 and 102 gallery and camera feeding the front crop, and
        // UCrop.REQUEST_CROP the crop's output.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // down sizing image
                    options.inSampleSize = 8;

                    // inSampleSize 8 divides each side by 8, so a 4000x3000 shot decodes to
                    // 500x375, and that reduced image is what gets stored.
                    bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
                            options);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // Re-encoded as PNG, for which the quality argument has no effect; the stored
                    // bytes are the downscaled PNG, not the camera's JPEG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                    imageByte_front = bytearrayoutputstream.toByteArray();
                    Log.e("Activity", "Pick from Camera::>>> ");
                    // Also keeps a copy of these PNG bytes in the cache folder; this does not
                    // change what is stored in the database.
                    saveCameraFile(bytearrayoutputstream);

                    img_front.setImageBitmap(bitmap);
                    img_frontview.setImageBitmap(bitmap);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Gallery picks keep the file's original bytes at full size and in their
                    // original format; the bitmap is decoded separately and used only for display.
                    Uri viewUri = data.getData();
                    try {
                        iStream = getContentResolver().openInputStream(viewUri);
                        imageByte_front = getBytes(iStream);
                        iStream.close();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        img_front.setImageBitmap(bitmap);
                        img_frontview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // down sizing image
                    options.inSampleSize = 8;

                    bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
                            options);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                    // Back-side counterpart of case 0; it fills imageByte_back and the back image
                    // views.
                    imageByte_back = bytearrayoutputstream.toByteArray();
                    Log.e("Activity", "Pick from Camera::>>> ");
                    saveCameraFile(bytearrayoutputstream);

                    img_back.setImageBitmap(bitmap);
                    img_backview.setImageBitmap(bitmap);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Uri viewUri = data.getData();
                    try {
                        iStream = getContentResolver().openInputStream(viewUri);
                        imageByte_back = getBytes(iStream);
                        iStream.close();

                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        img_back.setImageBitmap(bitmap);
                        img_backview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    // The crop output name uses the current millis, and cropPath is set first so
                    // the REQUEST_CROP branch can find the file UCrop writes.
                    String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                    cropPath = destination_crop + "/" + fileName;
                    UCrop.Options options = new UCrop.Options();
                    // Free-style cropping lets the user drag to any aspect ratio, and the result
                    // is capped at the screen's pixel width and height.
                    options.setFreeStyleCropEnabled(true);

                    UCrop.of(uri, Uri.fromFile(new File(destination_crop, fileName)))
                            .withMaxResultSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
                            .withOptions(options)
                            .start(PanCardActivity.this);

                    }

                break;
            case 102:
                if (resultCode == RESULT_OK) {

                    String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                    cropPath = destination_crop + "/" + fileName;
                    UCrop.Options options = new UCrop.Options();
                    options.setFreeStyleCropEnabled(true);

                    // Same crop setup as request 101, with the camera's file at cameraPath as the
                    // source.
                    UCrop.of(Uri.fromFile(new File(cameraPath)), Uri.fromFile(new File(destination_crop, fileName)))
                            .withMaxResultSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
                            .withOptions(options)
                            .start(this);

                }
                break;

            // resultCode is not checked here; when no crop file was written, openInputStream
            // throws FileNotFoundException, which is caught and leaves the images unchanged.
            case UCrop.REQUEST_CROP:
                mImageFullPathAndName = cropPath;
                try {
                    iStream = getContentResolver().openInputStream(Uri.fromFile(new File(mImageFullPathAndName)));

                 // Only the img_front handlers set imagestr, and they always set it to "front".
                 if(imagestr.equals("front")) {
                     imageByte_front =getBytes(iStream);
                     bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(mImageFullPathAndName)));
                     img_front.setImageBitmap(bitmap);
                     img_frontview.setImageBitmap(bitmap);
                    }else if(imagestr.equals("back")){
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
        }
    }


    public Uri getOutputMediaFileUri(int type) {
        File output = getOutputMediaFile(type);

        return Uri.fromFile(output);
    }

    /**
     * Builds <external Pictures dir>/.cardwallet/image<yyyyMMdd_HHmmss>.jpg without creating the
     * file, which the camera app then writes. Returns null when the folder cannot be created or
     * when type is not MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {

        // To be safe(er), you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir =new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        File mediaFile;
        // The timestamp has one-second resolution, so two shots in the same second get the same
        // name and the later one replaces the earlier.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "image" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1, leaving the
     * stream open for the caller to close. An empty stream yields an empty array.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Writes the compressed camera image into the app's private cache and remembers its path.
     * @param image the encoded image bytes
     */

    private void saveCameraFile(ByteArrayOutputStream image) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // Named per second like getOutputMediaFile, so a second save within the same second reuses
        // the same file.
        destination = new File(getCacheDir(), "IMG_" + timeStamp + ".png");
        try {
            // createNewFile returns false when the file already exists; the FileOutputStream below
            // truncates it either way.
            destination.createNewFile();
            FileOutputStream out = new FileOutputStream(destination);
            out.write(image.toByteArray());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // imgPath is set even when the write failed.
        imgPath = destination.getAbsolutePath();
    }

    /**
     * Saves fileUri so that onCreate can restore it if the system recreates the activity while the
     * camera app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    AdRequest interstitial_adRequest,banner_adRequest;

    /**
     * Ad setup runs on every resume, so returning from a picker or the camera loads the banner
     * again and builds a fresh interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    // function to contain admob consent calls
    private void AdMobConsent(){

        // The FastSave flags are checked in order: REMOVE_ADS hides the ad area, and being offline
        // hides it too. EEA users get ads only once consent has been recorded and otherwise go
        // through the consent process, while all other users get ads loaded directly.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (AndroidoneClass.isOnline(PanCardActivity.this)){
                if(FastSave.getInstance().getBoolean("EEA_USER")){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }
                    else{
                        AndroidoneClass.DoConsentProcess(PanCardActivity.this,pan_card_activity);
                    }
                }
                else {
                    LoadAd();
                }
            }else{
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else{
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }

    }

    // function to contain admob object
    private void LoadAd(){

        // npa "1" is AdMob's network extra asking for non-personalized ads; it is attached to both
        // requests only when SHOW_NON_PERSONALIZE_ADS is set.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else{
            banner_adRequest = new AdRequest.Builder().build();
            interstitial_adRequest = new AdRequest.Builder().build();
        }

        admob_banner_view = findViewById(R.id.banner_ad);
        admob_banner_view.loadAd(banner_adRequest);

        // Each call replaces the previous interstitial with a new one, and ShowInterstitialAd
        // checks this field.
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(AndroidoneHelper.ad_mob_interstitial_id);
        admob_interstitial.loadAd(interstitial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdFailedToLoad(int error_code) {
                // Code to be executed when an ad request fails.
            }
            // Closing the ad is what finishes the screen after onBackPressed has shown it.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });

    }

    /**
     * super.onBackPressed is not called; the screen leaves through BackScreen, either directly or
     * from the interstitial's close listener.
     */
    @Override
    public void onBackPressed() {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    /**
     * Finishes at once when no interstitial was built, for example because LoadAd never ran while
     * offline, or when it has not finished loading.
     */
    private void ShowInterstitialAd(){
        if(admob_interstitial != null){
            if(admob_interstitial.isLoaded()){
                admob_interstitial.show();
            }
            else{
                BackScreen();
            }
        }
        else{
            BackScreen();
        }
    }

    private void BackScreen(){
        finish();
        // Has to follow finish so that the fade animations apply to this exit.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

}
