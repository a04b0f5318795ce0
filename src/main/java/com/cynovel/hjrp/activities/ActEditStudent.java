/*
 * Screen that adds or edits one student record of a class and writes it through the content
 * resolver. onCreate reads the intent action, the class id and, for ACTION_EDIT, the serialized
 * student, and setData copies that student into the form. A profile picture comes from the camera
 * or a picker; showImagePreview rescales it, saves a JPEG copy in a Pictures subfolder and keeps
 * only the file name in imgName, which updateStudent later stores as prof_pict. Saving validates
 * the form and builds ContentValues from every field. It then inserts with a computed roll number
 * for ACTION_INSERT and updates by student id otherwise.
 */
package com.cynovel.hjrp.activities;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DateTextWatcher;
import com.cynovel.hjrp.util.DateUtils;
import com.cynovel.hjrp.util.ImageUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ActEditStudent extends BaseActivity {

    private static String TAG = ActEditStudent.class.getSimpleName();

    /**
     * Request code passed to EasyPermissions when both picture buttons ask for storage write
     * access.
     */
    private static final int RC_STORAGE = 1;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a picker result.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private static final int SELECT_IMAGE_REQUEST_CODE = 300;

    /**
     * The only type getOutputMediaFile builds a file for; any other value gives null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etFatherName)
    EditText etFatherName;
    @BindView(R.id.etMotherName)
    EditText etMotherName;
    @BindView(R.id.rgGender)
    RadioGroup rgGender;
    @BindView(R.id.rgCategory)
    RadioGroup rgCategory;
    @BindView(R.id.rgActiveStatus)
    RadioGroup rgActiveStatus;
    @BindView(R.id.etStartAttn)
    EditText etStartAttn;
    @BindView(R.id.etStartTotDays)
    EditText etStartTotDays;
    @BindView(R.id.etGR)
    EditText etGR;
    @BindView(R.id.etCaste)
    EditText etCaste;
    @BindView(R.id.etBdt)
    EditText etBdt;
    @BindView(R.id.etJoinDt)
    EditText etJoinDt;
    @BindView(R.id.etLeaveDt)
    EditText etLeaveDt;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.etContact2)
    EditText etContact2;
    @BindView(R.id.etBankAcc)
    EditText etBankAcc;
    @BindView(R.id.etBankName)
    EditText etBankName;
    @BindView(R.id.etBankIfsc)
    EditText etBankIfsc;
    @BindView(R.id.etAadhar)
    EditText etAadhar;
    @BindView(R.id.etRationCard)
    EditText etRationCard;
    @BindView(R.id.etChildUId)
    EditText etChildUId;
    @BindView(R.id.etOther1Lbl)
    EditText etOther1Lbl;
    @BindView(R.id.etOther1)
    EditText etOther1;
    @BindView(R.id.etOther2Lbl)
    EditText etOther2Lbl;
    @BindView(R.id.etOther2)
    EditText etOther2;
    @BindView(R.id.etOther3Lbl)
    EditText etOther3Lbl;
    @BindView(R.id.etOther3)
    EditText etOther3;

    @BindView(R.id.btnCaptureImage)
    Button btnCaptureImage;
    @BindView(R.id.btnSelectImage)
    Button btnSelectImage;
    @BindView(R.id.imgStuPic)
    ImageView imgStuPic;

    /**
     * Content URI of the current picture source: the FileProvider URI handed to the camera, or the
     * URI the picker returned. It is saved in the instance state because the camera result carries
     * no data URI when EXTRA_OUTPUT is set, so this field is the only way back to the captured
     * file.
     */
    private Uri uriImage;
    /**
     * Bare file name of the rescaled copy in the Pictures subfolder, not a path. setData and
     * showImagePreview both rebuild the full path from the same folder, so the two must agree on
     * it.
     */
    private String imgName;
    /**
     * Starts empty so the ACTION_INSERT comparison in updateStudent is false until onCreate reads
     * the real action. It may become null if the intent has no action, and that also takes the
     * update branch.
     */
    private String mIntentAction = "";
    /**
     * For inserts this stays a fresh instance; it is still needed because its getUri() gives the
     * content URI for the roll query and the insert.
     */
    private TblStudents student = new TblStudents();
    private int classId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student);
        ButterKnife.bind(this);

        loadAdBanner();
        initToolbar();

        initContentUI();

        // Extras are read on every create; the fields are filled only on a fresh start, and a
        // recreated activity takes back its picture name and camera file from the saved state. The
        // caller must supply extras with "ClassId", and with "Student" for ACTION_EDIT.
        if (getIntent() != null) {
            mIntentAction = getIntent().getAction();
            if ((mIntentAction != null) && (Intent.ACTION_EDIT.equals(getIntent().getAction()))) {
                student = (TblStudents) getIntent().getExtras().getSerializable("Student");
                // Skipped on recreation so the values the user has already typed, which the
                // EditTexts restore themselves, are not overwritten by the stored record.
                if (savedInstanceState == null) setData();
            }

            // Read for every action; inserts use it to scope the MAX(roll) query, and both inserts
            // and updates write it as class_id.
            classId = getIntent().getExtras().getInt("ClassId");
        }
        if (savedInstanceState != null) {
            imgName = savedInstanceState.getString("ImgName");
            uriImage = savedInstanceState.getParcelable("UriImage");
        }

        showIntAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without these two entries, a camera or picker result delivered to a recreated activity
        // would find uriImage null, and a save would drop the chosen picture name.
        outState.putString("ImgName", imgName);
        outState.putParcelable("UriImage", uriImage);
    }

    private void initContentUI() {
        etBdt.addTextChangedListener(new DateTextWatcher(etBdt));
        etJoinDt.addTextChangedListener(new DateTextWatcher(etJoinDt));
        etLeaveDt.addTextChangedListener(new DateTextWatcher(etLeaveDt));

        // Pressing Done on the keyboard in the child-UID field saves the record as if the Done
        // button were tapped. Other IME actions return false so the default handling still runs.
        etChildUId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onActionDoneClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void setData() {
        etName.setText(student.getStudentName());
        etFatherName.setText(student.getFatherName());
        etMotherName.setText(student.getMotherName());
        // Stored codes select the radio button at the same child index, so the XML order of each
        // group must match these codes. Out-of-range gender (not 0 or 1) or category (not 0 to 3)
        // leaves the group unchanged.
        if (student.getGender() == 0 || student.getGender() == 1) {
            RadioButton btnGender = (RadioButton) rgGender.getChildAt(student.getGender());
            btnGender.setChecked(true);
        }
        if (student.getCategory() >= 0 && student.getCategory() <= 3) {
            RadioButton btnCategory = (RadioButton) rgCategory.getChildAt(student.getCategory());
            btnCategory.setChecked(true);
        }
        RadioButton btnActiveStatus = (RadioButton) rgActiveStatus.getChildAt(student.getActiveStatus());
        btnActiveStatus.setChecked(true);
        etStartAttn.setText(String.valueOf(student.getStartingAttn()));
        etStartTotDays.setText(String.valueOf(student.getStartingTotDays()));
        // A GR of 0 is shown as blank. On save, tryParseInt turns blank back into 0, so an unset
        // GR round-trips unchanged.
        etGR.setText(student.getGrNo() == 0 ? "" : String.valueOf(student.getGrNo()));
        etCaste.setText(student.getCaste());
        etBdt.setText(student.getBirthdateDMY(this));
        etJoinDt.setText(student.getJoindateDMY(this));
        etLeaveDt.setText(student.getLeaveDateDMY(this));
        etAddress.setText(student.getAddress());
        etContact.setText(student.getContact());
        etContact2.setText(student.getContact2());
        etBankAcc.setText(student.getBankAccNo());
        etBankName.setText(student.getBankName());
        etBankIfsc.setText(student.getBankIfsc());
        etAadhar.setText(student.getAadhar());
        etRationCard.setText(student.getRationCard());
        etChildUId.setText(student.getChildUid());
        etOther1Lbl.setText(student.getOther1Lbl());
        etOther1.setText(student.getOther1());
        etOther2Lbl.setText(student.getOther2Lbl());
        etOther2.setText(student.getOther2());
        etOther3Lbl.setText(student.getOther3Lbl());
        etOther3.setText(student.getOther3());

        // The picture is looked up by name in the same Pictures subfolder that getOutPutImage
        // writes to. A missing file leaves the default image and keeps imgName, so saving keeps
        // the old name.
        imgName = student.getProfPict();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hajripatrak");
        final File pictFile = new File(dir.getPath() + File.separator + imgName);
        Bitmap bitmap;
        if(pictFile.exists()) {
            // Decoded with sampling toward 100x100, which is enough for the thumbnail and avoids
            // loading the full JPEG.
            bitmap = ImageUtil.decodeSampledBitmapFromFile(pictFile,
                    100, 100);
            imgStuPic.setImageBitmap(bitmap);
        }


        // Selecting the name text lets the user overwrite it by typing straight away.
        etName.selectAll();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick(R.id.btnSelectImage)
    public void selectImage() {
        // Write access is required because showImagePreview writes its copy into public external
        // storage. Without the permission, this call only asks for it and does not open the
        // picker.
        String perm = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!EasyPermissions.hasPermissions(this, perm)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_request_explanation),
                    RC_STORAGE, perm);
        } else {
            Intent pickPhoto = new Intent();
            pickPhoto.setType("image/*");
            pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
            // ACTION_GET_CONTENT returns a content URI in the result data, and onActivityResult
            // reads it from there.
            startActivityForResult(Intent.createChooser(pickPhoto, "Select file to upload "),
                    SELECT_IMAGE_REQUEST_CODE);
        }
    }

    @OnClick(R.id.btnCaptureImage)
    public void captureImage() {
        // Devices without a camera get no response at all.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return;
        }

        String perm = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (!EasyPermissions.hasPermissions(this, perm)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_request_explanation),
                    RC_STORAGE, perm);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // start the image capture Intent
            uriImage = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            // The camera writes the full-size photo to this URI, a timestamped file in DCIM. The
            // rescaled copy made later is a second file, and this one is left in place.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriImage);
            startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        // FileProvider resolves the authority "<package>.fileprovider" against a provider declared
        // in the manifest. The DCIM path must fall inside that provider's configured paths or
        // getUriForFile throws.
        return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", getOutputMediaFile(type));
    }

    private static File getOutputMediaFile(int type) {

        // External sdcard file location
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A non-OK result, such as the user backing out of the camera, leaves the
                    // previous preview and imgName as they were.
                    showImagePreview(uriImage);
                }
                break;
            case SELECT_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            // uriImage is replaced with the picked URI; a later camera capture
                            // sets it again before use.
                            uriImage = data.getData();
                            showImagePreview(uriImage);
                        }
                    }
                }
                break;
        }
    }

    private void showImagePreview(Uri stuPictureUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        InputStream is;

        try {
            is = getContentResolver().openInputStream(stuPictureUri);
            // The whole image is decoded at full size; options is left at its defaults.
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();

            int heightTemp = bitmap.getHeight();
            int widthTemp = bitmap.getWidth();
            int scale = 800;
            int nWidth;
            int nHeight;

            // scale the longer side down to 800 px, keeping the aspect ratio
            if (heightTemp > widthTemp) {
                nHeight = scale;
                // Integer math, e.g. a 3000x4000 (width x height) photo gives nHeight 800 and
                // nWidth 800*3000/4000 = 600. A 1000x1000 square takes the else branch and becomes
                // 800x800.
                nWidth = scale * bitmap.getWidth() / bitmap.getHeight();
            } else {
                nWidth = scale;
                // Truncation applies here too: 3000 wide by 1000 high gives 800 by 800*1000/3000 =
                // 266.
                nHeight = scale * bitmap.getHeight() / bitmap.getWidth();
            }

            // The last argument false turns filtering off, giving nearest-neighbour scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, false);

            // If the folder cannot be created, the method returns before writing, and the preview
            // and imgName stay unchanged.
            final File outFile = getOutPutImage();
            if (outFile == null) {
                return;
            }

            FileOutputStream outputStream = new FileOutputStream(outFile);
            try {
                // Quality 100 keeps as much detail as JPEG allows in the 800 px copy. The finally
                // block closes the stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            bitmap = ImageUtil.decodeSampledBitmapFromFile(outFile,
                    100, 100);
            imgStuPic.setImageBitmap(bitmap);
            // Set only after the file is written and shown, so any exception above leaves imgName
            // pointing at the previous picture.
            imgName = outFile.getName();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Same timestamp naming as the DCIM file, but in the Pictures subfolder that setData reads
     * from. The folder is created on first use.
     */
    private static File getOutPutImage() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hajripatrak");

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e(TAG, "Oops! Failed create Hajripatrak Media");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(dir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }

    @OnClick(R.id.btnActionDone)
    public void onActionDoneClick() {
        // On success, RESULT_OK tells the caller a row changed. On failure the screen stays open
        // with the entered data.
        if (updateStudent()) {
            Toasty.success(this, getString(R.string.record_update_success), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toasty.error(this, getString(R.string.record_update_failed), Toast.LENGTH_LONG).show();
        }
    }

    private boolean updateStudent() {
        // Validation failures show their own toast, and onActionDoneClick then adds the generic
        // failure toast.
        if (!validateData(true)) {
            return false;
        }

        // Stores the child index of the checked button. If nothing is checked,
        // getCheckedRadioButtonId gives -1, findViewById finds no view, and indexOfChild gives -1;
        // the same holds for gender and category.
        int activeStatus = rgActiveStatus.indexOfChild(findViewById(rgActiveStatus.getCheckedRadioButtonId()));

        ContentValues values = new ContentValues();
        values.put("class_id", classId);
        values.put("name", etName.getText() == null ? "" : etName.getText().toString());
        values.put("father_name", etFatherName.getText() == null ? "" : etFatherName.getText().toString());
        values.put("mother_name", etMotherName.getText() == null ? "" : etMotherName.getText().toString());
        values.put("active_status", activeStatus);
        values.put("gender", rgGender.indexOfChild(findViewById(rgGender.getCheckedRadioButtonId())));
        values.put("category", rgCategory.indexOfChild(findViewById(rgCategory.getCheckedRadioButtonId())));
        // Blank or non-numeric input, and values past int range, all become 0 through tryParseInt.
        values.put("starting_attendance", tryParseInt(etStartAttn.getText().toString()));
        values.put("starting_total_days", tryParseInt(etStartTotDays.getText().toString()));
        values.put("gr", tryParseInt(etGR.getText().toString()));
        values.put("caste", etCaste.getText() == null ? "" : etCaste.getText().toString());

        // Date fields are stored only when they parse. A blank or malformed join or leave date is
        // left out of the values, so the update does not write that column.
        Date bdt = DateUtils.getDateFromString(this, etBdt.getText().toString());
        if(bdt != null) {
            values.put("bdt", DateUtils.getSQLiteStringDate(this, bdt));
        }

        Date join = DateUtils.getDateFromString(this, etJoinDt.getText().toString());
        if(join != null) {
            values.put("join_dt", DateUtils.getSQLiteStringDate(this, join));
        }

        Date leave = DateUtils.getDateFromString(this, etLeaveDt.getText().toString());
        if(leave != null) {
            values.put("leave_dt", DateUtils.getSQLiteStringDate(this, leave));
        }

        values.put("address", etAddress.getText() == null ? "" : etAddress.getText().toString());
        values.put("contact", etContact.getText() == null ? "" : etContact.getText().toString());
        values.put("contact2", etContact2.getText() == null ? "" : etContact2.getText().toString());
        values.put("bank_acc", etBankAcc.getText() == null ? "" : etBankAcc.getText().toString());
        values.put("bank_name", etBankName.getText() == null ? "" : etBankName.getText().toString());
        values.put("bank_ifsc", etBankIfsc.getText() == null ? "" : etBankIfsc.getText().toString());
        values.put("aadhar", etAadhar.getText() == null ? "" : etAadhar.getText().toString());
        values.put("ration_card", etRationCard.getText() == null ? "" : etRationCard.getText().toString());
        values.put("child_uid", etChildUId.getText() == null ? "" : etChildUId.getText().toString());
        values.put("other1_lbl", etOther1Lbl.getText() == null ? "" : etOther1Lbl.getText().toString());
        values.put("other1", etOther1.getText() == null ? "" : etOther1.getText().toString());
        values.put("other2_lbl", etOther2Lbl.getText() == null ? "" : etOther2Lbl.getText().toString());
        values.put("other2", etOther2.getText() == null ? "" : etOther2.getText().toString());
        values.put("other3_lbl", etOther3Lbl.getText() == null ? "" : etOther3Lbl.getText().toString());
        values.put("other3", etOther3.getText() == null ? "" : etOther3.getText().toString());
        values.put("prof_pict", imgName == null ? "" : imgName);

        if (Intent.ACTION_INSERT.equals(mIntentAction)) {
            // active students get the next roll number in the class, others get 0
            if(activeStatus == 0) {
                // MAX(roll) is taken over the whole class. If the highest roll is 7, the new
                // student gets 8; with no cursor or no row the roll is 1.
                Cursor cursor = getContentResolver().query(student.getUri(), new String[]{"MAX(roll)"},
                        "class_id=" + classId, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    values.put("roll", cursor.getInt(0) + 1);
                } else {
                    values.put("roll", 1);
                }
                if (cursor != null) cursor.close();
            }
            else {
                values.put("roll", 0);
            }
            // A null URI from the resolver counts as failure.
            Uri insertUri = getContentResolver().insert(student.getUri(), values);
            if(insertUri == null) {
                return false;
            }

        } else {
            // A student moved to the status at index 1 has its roll cleared to 0. Otherwise no
            // roll is put, so an update keeps the stored roll number.
            if(activeStatus == 1) {
                values.put("roll", 0);
            }
            // Matches on the id of the student from the extras; zero rows updated counts as
            // failure.
            int rowsUpdated = getContentResolver().update(student.getUri(), values,
                    "student_id=?", new String[]{Integer.toString(student.getStudentId())});
            if (rowsUpdated <= 0) {
                return false;
            }
        }

        return true;
    }


    private boolean validateData(boolean showMsg) {
        // Only the name and the birth date are required; every other field may be empty.
        if (etName.getText().toString().isEmpty()) {
            Toasty.error(this, getString(R.string.msg_enter_name), Toast.LENGTH_LONG).show();
            return false;
        }

        Date bdt = DateUtils.getDateFromString(this, etBdt.getText().toString());
        if (bdt == null) {
            Toasty.error(this, getString(R.string.msg_enter_valid_date), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Returns 0 for any string Integer.parseInt rejects: "" gives 0, "12a" gives 0, "2147483648"
     * gives 0 because it overflows, and "-5" gives -5.
     */
    static int tryParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button, so unsaved input is never
        // dropped without a choice.
        onActionCancelClick();
    }

    @OnClick(R.id.btnActionCancel)
    public void onActionCancelClick() {
        // With setCancelable(false), the dialog can only be closed by one of its two buttons.
        // Discard finishes with RESULT_CANCELED, and keep editing just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(android.R.string.cancel)
                .setMessage(R.string.edit_cancel_confirm)
                .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing here.
                    }
                })
                .setCancelable(false)
                .show();
    }
}
