/*
 * Shows the students of one classroom, passed in the launching intent, as a drag-sortable list
 * loaded through a cursor loader, with a radio group switching the query between the two
 * active_status values. Dragging a row, or picking the sort menu item, renumbers roll numbers from
 * list order and writes each changed roll back through the content resolver. Per-row popup menus
 * and click actions edit, delete, call, text or open a student. The options menu imports from
 * Excel or exports the loaded list as an .xls sheet or as PDF profiles. Exports need storage
 * permission, and each request code routes a grant back to an annotated no-argument method, while
 * the shared progress dialog and the adapter's list are read by the background export tasks.
 */
package com.cynovel.hjrp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynovel.hjrp.CynoVelApplication;
import com.cynovel.hjrp.PrefUtils;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AdapterStudentDragSortListV03;
import com.cynovel.hjrp.adapters.MoreStudentOptionClickListener;
import com.cynovel.hjrp.adapters.StudentClickListener;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.TblAttendance;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.util.DialogUtils;
import com.cynovel.hjrp.util.ImageUtil;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own pull-to-refresh, loader and permission callback, so the swipe layout, the loader
 * manager and EasyPermissions all call back into this activity.
 */
public class ActStudentList extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        EasyPermissions.PermissionCallbacks {


    /**
     * Filled by ButterKnife.bind in onCreate; these views are null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.swipeLayout)     SwipeRefreshLayout  swipeLayout;
    @BindView(R.id.rgActiveStatus)  RadioGroup          rgActiveStatus;
    @BindView(R.id.llTryAgain)      LinearLayout        llTryAgain;
    @BindView(R.id.tvEmptyMsg)      TextView            tvEmptyMsg;

    /**
     * One progress dialog shared by both export tasks; it is created in initContentUI, so no task
     * may start before the content UI is built.
     */
    private ProgressDialog  mDialog;
    private QryClassrooms   classroom;
    /**
     * Selects which rows the loader fetches: false queries active_status = 0 with dragging on,
     * true queries active_status = 1 with dragging off.
     */
    private boolean         nonActiveList = false;
    /**
     * Used only for its content URI and column list in queries and updates, never as a row of
     * data.
     */
    private TblStudents mStudentTable       = new TblStudents();
    private DragListView                        mDragListView;
    /**
     * The same list object is handed to the adapter and refilled in place by onLoadFinished on
     * every load.
     */
    private ArrayList<TblStudents>              mItemArray;
    private AdapterStudentDragSortListV03       studentsSortAdaptor;

    private static final int PERMISSIONS_REQUEST_STORAGE                            = 1001;
    private static final int PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_LIST        = 1002;
    private static final int PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_PROFILE_ALL = 1003;
    private static final int PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_PROFILE_SINGLE  = 1004;

    private Core    core;

    //Loader IDs Constants
    private static final int ID_LOADER_STUDENTS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_list);
        // Binding must come before initContentUI, which uses the bound swipe layout and radio
        // group.
        ButterKnife.bind(this);
        loadAdBanner();
        core = new Core(this);

        getPermissions();
        //Get actions from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A Classroom extra is a precondition: initToolbar, file naming and every query
            // dereference classroom.
            classroom = (QryClassrooms) extras.getSerializable("Classroom");
        }
        if (savedInstanceState != null) {
            // Restores a single-profile export that was waiting on the permission dialog when the
            // activity was recreated, so the grant still knows which student to export.
            pendingProfStudent = (TblStudents) savedInstanceState.getSerializable("PendingProfStudent");
        }

        initToolbar();
        initContentUI();

        showIntAd();
    }


    /**
     * Asks once at startup for storage write access; a grant only pre-authorises later exports,
     * since no method reacts to PERMISSIONS_REQUEST_STORAGE.
     */
    private void getPermissions() {
        String[] perms = {  Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (!EasyPermissions.hasPermissions(this, perms )) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_request_explanation),
                    PERMISSIONS_REQUEST_STORAGE,
                    perms );
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the waiting student across recreation, for example a rotation while the permission
        // dialog is open; onCreate reads it back under the same key.
        outState.putSerializable("PendingProfStudent", pendingProfStudent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so inserts, edits and imports made in the other activities
        // appear on return.
        startLoaders();
    }


    public void startLoaders() {
        // restartLoader drops the previous loader, so onCreateLoader runs again and reads the
        // current nonActiveList value; reusing the old loader would keep the earlier filter.
        getSupportLoaderManager().restartLoader(ID_LOADER_STUDENTS, null, this);
    }


    @SuppressLint("SetTextI18n")
    private void initContentUI() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        // Centres the shared dialog; its message is replaced by each export task before it is
        // shown.
        mDialog.getWindow().setGravity(Gravity.CENTER);

        // The instruction panel shows until its close button stores false in the preference, after
        // which it stays hidden on later launches too.
        if(PrefUtils.getBoolean(PrefUtils.PREF_SHOW_PROF_INSTRUCTION, true)){
            final LinearLayout layoutInstruction = (LinearLayout) findViewById(R.id.layoutInstructions);
            layoutInstruction.setVisibility(View.VISIBLE);
            if (findViewById(R.id.btn_close) != null) findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtils.putBoolean(PrefUtils.PREF_SHOW_PROF_INSTRUCTION, false);
                    layoutInstruction.setVisibility(View.GONE);
                }
            });
        }

        Button btnAddStu    =   (Button) findViewById(R.id.btnAddStudent);
        btnAddStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null student puts the edit screen in insert mode.
                startStudentEditActivity(null);
            }
        });



        rgActiveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Any checked id other than the non-active radio counts as the active list.
                nonActiveList = (id == R.id.radioNonActive);
                // Reordering rolls only applies to the active list, so rows of the non-active list
                // cannot be dragged.
                mDragListView.setDragEnabled(!nonActiveList);
                startLoaders();
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        mDragListView = (DragListView) findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // Swipe-to-refresh is off while dragging, so moving a row vertically is not taken
                // as a pull-to-refresh.
                swipeLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Renumbers by position: the row at index i gets roll i + 1, and only rows whose
                // roll differs are written. For example rolls [1, 3, 2] give one skip and two
                // updates, ending as [1, 2, 3]; a drop in place skips the loop entirely.
                if (fromPosition != toPosition) {
                    int currentIndex = 0;
                    List<TblStudents> studentsList = mDragListView.getAdapter().getItemList();
                    while (currentIndex < studentsList.size()) {
                        TblStudents stu     = studentsList.get(currentIndex);
                        if (stu.getRollNo() == currentIndex + 1) {
                            currentIndex++;
                            continue;
                        }
                        int stuId = stu.getStudentId();
                        ContentValues values = new ContentValues();
                        values.put("roll", currentIndex + 1);
                        // The new roll is written by student_id through the content resolver, so
                        // only that one row changes per update call.
                        getContentResolver().update(
                                mStudentTable.getUri(),
                                values,
                                "student_id=?",
                                new String[]{Integer.toString(stuId)});
                        // The in-memory object is updated as well, so the adapter shows the new
                        // rolls at once without waiting for a reload.
                        stu.setRollNo(currentIndex + 1);
                        currentIndex++;
                    }
                }
                // Re-enabled on every drop, including one that lands back on its starting
                // position.
                swipeLayout.setEnabled(true);
            }
        });

        mItemArray = new ArrayList<>();
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives both click listeners, which therefore must be initialised as fields
        // before this runs; field initialisers complete before onCreate.
        studentsSortAdaptor = new AdapterStudentDragSortListV03(this, mItemArray, moreStudentOptionClickListener, studentClickListener);
        mDragListView.setAdapter(studentsSortAdaptor, true);
        mDragListView.setCanDragHorizontally(false);
        // The floating copy shown during a drag is built from the row layout and filled by
        // MyDragItem.
        mDragListView.setCustomDragItem(new MyDragItem(this, R.layout.item_student_list));
    }



    /**
     * Handles the row's more button; the student is final so the menu handler acts on the row that
     * was tapped, even after the list reloads.
     */
    private MoreStudentOptionClickListener moreStudentOptionClickListener = new MoreStudentOptionClickListener() {
            @Override
            public void onClick(View v, final TblStudents student) {
                PopupMenu popup = new PopupMenu(ActStudentList.this, v);
                //Overcome issue, Show Icon in popup menu
                try {
                    // Looks up PopupMenu's private mPopup helper by reflection and calls its
                    // setForceShowIcon(true) so menu icons are drawn; on any failure the stack
                    // trace is printed and the menu still opens without icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                popup.getMenuInflater().inflate(R.menu.menu_student_more_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit_student:
                                startStudentEditActivity(student);
                                break;
                            case R.id.action_delete_student:
                                // A student with any attendance row is refused with an error
                                // toast; only one without attendance reaches the confirm dialog.
                                if(checkIfDeletable(student)){
                                    deleteStudent(student);
                                }else{
                                    Toasty.error(getApplicationContext(), getString(R.string.msg_not_deletable), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.action_export_student_prof:
                                String[] perms = {  Manifest.permission.WRITE_EXTERNAL_STORAGE };
                                // With storage already granted the profile exports at once;
                                // otherwise the student is parked in pendingProfStudent and
                                // exportPendingProfAsPdf picks it up after the grant.
                                if (EasyPermissions.hasPermissions(ActStudentList.this, perms )) {
                                    exportSingleProfAsPdf(student);
                                } else {
                                    pendingProfStudent = student;
                                    EasyPermissions.requestPermissions(ActStudentList.this,
                                            getApplicationContext().getString(R.string.storage_request_explanation),
                                            PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_PROFILE_SINGLE,
                                            perms );
                                }
                                break;
                            default:
                                break;
                        }
                        // Returns true for every item, unknown ids included, so the click is
                        // always consumed.
                        return true;
                    }
                });
                popup.show();
            }
        };


    /**
     * Deletable only when the attendance table holds no row with this student_id; the count
     * decides the result and the cursor is closed in finally either way.
     */
    private boolean checkIfDeletable(TblStudents student) {
        Cursor attCursor = CynoVelApplication.getContext().getContentResolver()
                .query((new TblAttendance()).getUri(),
                        new String[] {"student_id"},
                        "student_id = " + student.getStudentId(),
                        null,
                        null);
        try {
            return  attCursor.getCount() == 0;
        } finally {
            attCursor.close();
        }
    }


    /**
     * Actions the adapter reports through studentClickListener, one per tappable part of a row.
     */
    public enum StudentClickActions {PROFILE, CALL, MESSAGE}

    private StudentClickListener studentClickListener = new StudentClickListener() {
        @Override
        public void onClick(View v, TblStudents student, StudentClickActions clickActions) {
            switch (clickActions){
                case MESSAGE:
                    sendMessage(student);
                    break;
                case CALL:
                    // Dialling the student's contact number is handled by Core.
                    core.dialNumber(student.getContact());
                    break;
                case PROFILE:
                    // The profile screen receives the student as a serializable extra under the
                    // key Student.
                    Intent intent = new Intent(ActStudentList.this, ActStudentProfile.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Student", student);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }

        }

    };

    /**
     * Deletes only after the yes button; the row is removed by student_id, and the list reloads
     * only when at least one row was deleted. The no button just closes the dialog.
     */
    private void deleteStudent(final TblStudents student) {
            new AlertDialog.Builder(this)
                    .setMessage(String.format(getString(R.string.msg_delete_stu_confirm), student.getStudentName()))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            int result = CynoVelApplication.getContext().getContentResolver().delete(student.getUri(),
                                            "student_id = " + student.getStudentId(),
                                    null);
                            if (result > 0) {
                                LoaderManager.getInstance(ActStudentList.this).restartLoader(ID_LOADER_STUDENTS, null, ActStudentList.this);
                            }
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
    }


    /**
     * Request code for the SMS and phone-state permissions asked in sendMessage.
     */
    private static final int RC_SMS = 1234;
    private void sendMessage(TblStudents student) {
        String[] perms = {Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE};
        // Both permissions must be held before sending; if either is missing, both are requested
        // with RC_SMS and nothing is sent in this call.
        if (EasyPermissions.hasPermissions(this, perms)) {
            sendMySMS(student.getContact());
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.storage_request_explanation),
                    RC_SMS,
                    perms);
        }
    }

    private void sendMySMS(String number){
        try {
            // Sends one fixed text through the default SmsManager with no sent or delivery
            // intents, so the Message Sent toast means only that the call returned without
            // throwing.
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(number, null, "\u0aa8\u0aae\u0ab8\u0acd\u0a95\u0abe\u0ab0 \u0aae\u0abf\u0aa4\u0acd\u0ab0", null, null);
            Toast.makeText(getApplicationContext(), "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Any failure is reported as a long toast with the exception message, and the stack
            // trace is printed.
            Toast.makeText(getApplicationContext(),ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Edit mode passes the student with ACTION_EDIT, a null student gives ACTION_INSERT, and
     * ClassId is added in both cases so the edit screen knows the class.
     */
    private void startStudentEditActivity(TblStudents student) {
        Intent intent = new Intent(this, ActEditStudent.class);
        Bundle bundle = new Bundle();
        if(student != null){
            bundle.putSerializable("Student", student);
            intent.setAction(Intent.ACTION_EDIT);
        }else {
            intent.setAction(Intent.ACTION_INSERT);
        }
        bundle.putInt("ClassId",  classroom.getClassId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The class name becomes the toolbar subtitle, which requires classroom to be set already.
        toolbar.setSubtitle(classroom.getClassName());
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh simply reruns the student query.
        startLoaders();
    }


    /**
     * Fills the PDF profile layout with one student's fields plus the school and class name from
     * classroom; the caller then measures, lays out and draws the view onto a page.
     */
    private void initProfPagePdf(TblStudents student, View pdfLayout) {
        ((TextView) pdfLayout.findViewById(R.id.tvSchoolName)).setText(classroom.getSchoolName());
        ((TextView) pdfLayout.findViewById(R.id.tvName)).setText(student.getStudentName());
        ((TextView) pdfLayout.findViewById(R.id.tvStd)).setText(classroom.getClassName());
        ((TextView) pdfLayout.findViewById(R.id.tvRoll)).setText("" + student.getRollNo());
        ((TextView) pdfLayout.findViewById(R.id.tvGender)).setText(student.getGenderInWord());
        ((TextView) pdfLayout.findViewById(R.id.tvCategory)).setText(student.getCategoryInWord());
        ((TextView) pdfLayout.findViewById(R.id.tvFathername)).setText(student.getFatherName());
        ((TextView) pdfLayout.findViewById(R.id.tvMothername)).setText(student.getMotherName());
        ((TextView) pdfLayout.findViewById(R.id.tvBdt)).setText(student.getBirthdateDMY(this));
        ((TextView) pdfLayout.findViewById(R.id.tvJoindt)).setText(student.getJoindateDMY(this));

        // The picture is looked up by file name under the public Pictures/Hajripatrak folder and
        // decoded down-sampled toward 100 x 100; a null or empty name, or a missing file, falls
        // back to the blank avatar.
        String profPictPath = student.getProfPict();
        final ImageView profPicture = (ImageView) pdfLayout.findViewById(R.id.imageView3);
        if (profPictPath != null && !profPictPath.isEmpty() && !profPictPath.equalsIgnoreCase("")) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Hajripatrak");

            File image = new File(mediaStorageDir.getPath() + File.separator + profPictPath);
            if (image.exists()) {
                Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(image, 100, 100);
                profPicture.setImageBitmap(bitmap);
            } else {
                profPicture.setImageResource(R.drawable.blank_avatar);
            }
        } else {
            profPicture.setImageResource(R.drawable.blank_avatar);
        }

        ((TextView) pdfLayout.findViewById(R.id.tvGr)).setText("" + student.getGrNo());
        ((TextView) pdfLayout.findViewById(R.id.tvCaste)).setText(student.getCaste());
        ((TextView) pdfLayout.findViewById(R.id.tvBankAcc)).setText("" + student.getBankAccNo());
        // IFSC is appended in brackets only when present: null gives just the bank name, while ABC
        // gives the bank name followed by (IFSC: ABC).
        String ifscText = student.getBankIfsc() == null ? "" : (" (IFSC: " + student.getBankIfsc() + ")");
        ((TextView) pdfLayout.findViewById(R.id.tvBankName)).setText(student.getBankName() + ifscText);
        ((TextView) pdfLayout.findViewById(R.id.tvAadhar)).setText("" + student.getAadhar());

        ((TextView) pdfLayout.findViewById(R.id.tvRationCard)).setText("" + student.getRationCard());
        ((TextView) pdfLayout.findViewById(R.id.tvChildUid)).setText("" + student.getChildUid());
        ((TextView) pdfLayout.findViewById(R.id.tvAdress)).setText("" + student.getAddress());
        ((TextView) pdfLayout.findViewById(R.id.tvContact)).setText(student.getContact());
        ((TextView) pdfLayout.findViewById(R.id.tvContact2)).setText(student.getContact2());
    }

    /**
     * The student whose profile export waits for the storage permission, kept in the saved state.
     * EasyPermissions runs only methods without parameters once it is granted.
     */
    private TblStudents pendingProfStudent;

    /**
     * Called by EasyPermissions once the single-profile request is granted; it exports the student
     * stored before the dialog opened.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_PROFILE_SINGLE)
    private void exportPendingProfAsPdf() {
        exportSingleProfAsPdf(pendingProfStudent);
    }

    /**
     * Builds a one-page PDF for one student on the calling thread, writes it to the export folder
     * and opens it through the FileProvider.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void exportSingleProfAsPdf(TblStudents student) {
        final ProgressDialog ringProgressDialog = new ProgressDialog(this);
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.setMessage(getString(R.string.exporting_progress));
        ringProgressDialog.setIndeterminate(true);
        ringProgressDialog.show();
        // Non-word characters are stripped from the class name, so class Std 5-A with roll 7 gives
        // Std5A_student_profile_7.pdf; a later export for the same class and roll writes over that
        // file.
        String fName = String.format("%1$s_student_profile_%2$s.pdf", classroom.getClassName().replaceAll("\\W+", ""), student.getRollNo());
        try {
            File pdfFile = new File(core.getExportFolder(), fName);
            PdfDocument pdfDocument = new PdfDocument();
            // 595 x 842 points is the A4 page size; this is page number 1 of the document.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the explicit measure and layout below size the view to
            // the page before it is drawn onto the page canvas.
            View pdfLayout = layoutInflater.inflate(R.layout.pdf_stu_profile, null);
            initProfPagePdf(student, pdfLayout);

            pdfLayout.measure(595, 842);
            pdfLayout.layout(0, 0, 595, 842);
            pdfLayout.draw(page.getCanvas());

            pdfDocument.finishPage(page);
            // try-with-resources closes the output stream even if writeTo throws.
            try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                pdfDocument.writeTo(pdfOut);
            }
            pdfDocument.close();

            // The progress dialog is closed before the viewer opens, so it does not stay on screen
            // behind it.
            if (ringProgressDialog.isShowing()) {
                DialogUtils.closeProgressDialog(ringProgressDialog);
            }
            // The file is exposed through the package-name.fileprovider authority so another app
            // can open it.
            Uri pdfUri = FileProvider.getUriForFile(ActStudentList.this, getApplicationContext().getPackageName() + ".fileprovider", pdfFile);
            core.openPdfFile(pdfUri);
        } catch (IOException e) {
            e.printStackTrace();
            if (ringProgressDialog.isShowing()) {
                DialogUtils.closeProgressDialog(ringProgressDialog);
            }
        }

    }

    /**
     * Applies the same position-based renumbering as the drag listener to the adapter's current
     * list, triggered from the sort menu item; it always returns true.
     */
    private boolean updateStudentRolls() {
        int currentIndex = 0;
        List<TblStudents> studentsList = studentsSortAdaptor.getItemList();
        while (currentIndex < studentsList.size()) {
            TblStudents stu     = studentsList.get(currentIndex);
            if (stu.getRollNo() == currentIndex + 1) {
                currentIndex++;
                continue;
            }
            int stuId = stu.getStudentId();
            ContentValues values = new ContentValues();
            values.put("roll", currentIndex + 1);
            getContentResolver().update(
                    mStudentTable.getUri(),
                    values,
                    "student_id=?",
                    new String[]{Integer.toString(stuId)});
            stu.setRollNo(currentIndex + 1);
            currentIndex++;
        }
        return true;
    }

    /**
     * Runs directly when storage is already granted, or through EasyPermissions after the
     * all-profiles request is granted.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_PROFILE_ALL)
    private void exportStuProf() {
        // PdfDocument needs API 19, so older devices only get an error toast.
        if (Build.VERSION.SDK_INT < 19) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported), Toast.LENGTH_LONG).show();
            return;
        }


        List<TblStudents> itemList = studentsSortAdaptor.getItemList();
        if (itemList == null || itemList.size() == 0) {
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();
        } else {
            // The PDF work moves off the UI thread; the adapter's own list is passed by reference
            // to the task.
            new ExportProfAsPdfAsync(itemList).execute();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File exportProfAsPdf(List<TblStudents> stuList) {
        String fName = String.format("%1$s_student_profile_%2$s.pdf", classroom.getClassName().replaceAll("\\W+", ""), "all");
        try {
            File pdfFile = new File(core.getExportFolder(), fName);
            PdfDocument pdfDocument = new PdfDocument();
            for (int i = 0; i < stuList.size(); i++) {
                TblStudents student = stuList.get(i);
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each page inflates and fills its own layout before that layout is drawn onto the
                // page canvas.
                View pdfLayout = layoutInflater.inflate(R.layout.pdf_stu_profile, null);
                initProfPagePdf(student, pdfLayout);

                pdfLayout.measure(595, 842);
                pdfLayout.layout(0, 0, 595, 842);
                pdfLayout.draw(page.getCanvas());

                pdfDocument.finishPage(page);
            }

            try (FileOutputStream pdfOut = new FileOutputStream(pdfFile)) {
                pdfDocument.writeTo(pdfOut);
            }
            pdfDocument.close();
            return pdfFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs directly when storage is granted, or through EasyPermissions after the list-export
     * request is granted; with an empty list it only shows a toast.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_LIST)
    private void exportStuList() {
        List<TblStudents> itemList = studentsSortAdaptor.getItemList();
        if (itemList == null || itemList.size() == 0) {
            Toasty.error(this, getString(R.string.msg_no_record_found), Toast.LENGTH_LONG).show();

        } else {
            // Names the sheet after the stripped class name, so class Std 5-A gives
            // Std5A_students.xls in the export folder.
            String fName = classroom.getClassName().replaceAll("\\W+", "") + "_students.xls";
            File excelFile = new File(core.getExportFolder(), fName);
            new ExportListAsExcelAsync(itemList, excelFile).execute();
        }
    }

    /**
     * Opens the bundled template studentsdata_v02.xls, fills sheet 0 from row 1 down with one
     * student per row across 19 columns, leaves row 0 as the template has it, and returns the
     * workbook unsaved; any exception gives null.
     */
    private HSSFWorkbook exportStuListAsExcel(List<TblStudents> stuList) {
        AssetManager assetManager = getAssets();
        InputStream stream = null;
        try {
            stream = assetManager.open("studentsdata_v02.xls");
            POIFSFileSystem fs = new POIFSFileSystem(stream);
            HSSFWorkbook workbook = new HSSFWorkbook(fs);
            HSSFSheet hssfSheet = workbook.getSheetAt(0);
            // One date style, format dd-mm-yyyy, is shared by every date cell in the sheet.
            HSSFCellStyle dateStyle = workbook.createCellStyle();
            dateStyle.setDataFormat(workbook.createDataFormat().getFormat("dd-mm-yyyy"));

            HSSFRow hssfRow = null;
            HSSFCell cell;
            for (int i = 0; i < stuList.size(); i++) {

                TblStudents student = stuList.get(i);
                // Student i goes on row i + 1, so the first student lands on row 1.
                hssfRow = hssfSheet.createRow(i + 1);
                cell = hssfRow.createCell(0);
                cell.setCellValue(student.getRollNo());
                cell = hssfRow.createCell(1);
                cell.setCellValue(student.getStudentName());
                cell = hssfRow.createCell(2);
                cell.setCellValue(student.getGenderInWordEng());
                cell = hssfRow.createCell(3);
                cell.setCellValue(student.getCategoryInWordEng());
                cell = hssfRow.createCell(4);
                cell.setCellValue(student.getCaste());
                cell = hssfRow.createCell(5);
                cell.setCellValue(student.getGrNo());
                // Date cells are created only when the date converts to non-null, so a missing
                // birth or join date leaves column 6 or 7 empty.
                if (student.getBirthdateAsDate(this) != null) {
                    cell = hssfRow.createCell(6);
                    cell.setCellValue(student.getBirthdateAsDate(this));
                    cell.setCellStyle(dateStyle);
                }
                if (student.getJoindateAsDate(this) != null) {
                    cell = hssfRow.createCell(7);
                    cell.setCellValue(student.getJoindateAsDate(this));
                    cell.setCellStyle(dateStyle);
                }
                cell = hssfRow.createCell(8);
                cell.setCellValue(student.getBankAccNo());
                cell = hssfRow.createCell(9);
                cell.setCellValue(student.getBankName());
                cell = hssfRow.createCell(10);
                cell.setCellValue(student.getBankIfsc());
                cell = hssfRow.createCell(11);
                cell.setCellValue(student.getAadhar());

                cell = hssfRow.createCell(12);
                cell.setCellValue(student.getRationCard());
                cell = hssfRow.createCell(13);
                cell.setCellValue(student.getChildUid());
                cell = hssfRow.createCell(14);
                cell.setCellValue(student.getFatherName());
                cell = hssfRow.createCell(15);
                cell.setCellValue(student.getMotherName());

                cell = hssfRow.createCell(16);
                cell.setCellValue(student.getAddress());
                cell = hssfRow.createCell(17);
                cell.setCellValue(student.getContact());
                cell = hssfRow.createCell(18);
                cell.setCellValue(student.getContact2());
            }
            return workbook;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Runs exportProfAsPdf in the background, showing the shared dialog before and dismissing it
     * after, then opens the PDF or shows a failure toast when the result is null.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportProfAsPdfAsync extends AsyncTask<Void, Void, File> {

        private final List<TblStudents> mItemList;

        public ExportProfAsPdfAsync(List<TblStudents> itemList) {
            mItemList = itemList;
        }


        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... voids) {
            // Runs on the background thread, and exportProfAsPdf returns null on failure for
            // onPostExecute to check.
            return exportProfAsPdf(mItemList);
        }

        @Override
        protected void onPostExecute(File returnFile) {
            super.onPostExecute(returnFile);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (returnFile != null) {
                // The application context builds the URI with the same package-name.fileprovider
                // authority as the single export.
                Uri pdfUri = FileProvider.getUriForFile(ActStudentList.this.getApplicationContext(), ActStudentList.this.getApplicationContext().getPackageName() + ".fileprovider", returnFile);
                core.openPdfFile(pdfUri);
                return;
            }
            Toasty.error(ActStudentList.this.getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
        }
    }


    @SuppressLint("StaticFieldLeak")
    public class ExportListAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {
        private final List<TblStudents> mItemList;
        private final File    mExcelFile;

        public ExportListAsExcelAsync(List<TblStudents> itemList, File excelFile) {
            mItemList = itemList;
            mExcelFile = excelFile;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_excel_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected HSSFWorkbook doInBackground(Void... params) {
            return exportStuListAsExcel(mItemList);
        }

        @Override
        protected void onPostExecute(HSSFWorkbook workbook) {
            super.onPostExecute(workbook);
            if(mDialog.isShowing())
                mDialog.dismiss();

            if(workbook != null){
                // Only a non-null workbook is written to the target file; null means the template
                // or a cell write failed.
                core.writeIntoFile(workbook, mExcelFile);
            }else {
                Toasty.error(getApplicationContext(), getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the import screen with the whole classroom as a serializable extra, the same key this
     * activity reads in onCreate.
     */
    private void importStudentsFromExcel() {
        Intent intent = new Intent(this, ActImportStudent.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Classroom", classroom);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_students_list, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] perms;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_import:
                importStudentsFromExcel();
                return true;
            case R.id.action_sort:
                // Sorting writes rolls only on the active list; on the non-active list the item is
                // consumed without any change.
                if (!nonActiveList) {
                    updateStudentRolls();
                }
                return true;
            case R.id.action_export_student_list:
                perms = new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE };
                // Exports at once when storage is held; otherwise the request code makes
                // EasyPermissions call exportStuList after the grant.
                if (EasyPermissions.hasPermissions(this, perms )) {
                    exportStuList();
                } else {
                    EasyPermissions.requestPermissions(this,
                            getString(R.string.storage_request_explanation),
                            PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_LIST,
                            perms );
                }
                return true;
            case R.id.action_export_student_prof:
                perms = new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE };
                // Same permission routing for the all-profiles PDF, ending in exportStuProf.
                if (EasyPermissions.hasPermissions(this, perms )) {
                    exportStuProf();
                } else {
                    EasyPermissions.requestPermissions(this,
                            getString(R.string.storage_request_explanation),
                            PERMISSIONS_REQUEST_STORAGE_FOR_EXPORT_STU_PROFILE_ALL,
                            perms );
                }
                return true;
        }
        // Other items, if any, go to the base class.
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("unchecked")
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The refresh spinner starts whenever a load is created and stops in onLoadFinished.
        swipeLayout.setRefreshing(true);
        final String where;

        // true queries active_status = 1 and false queries active_status = 0; both are limited to
        // this class and sorted by roll ascending.
        if (nonActiveList) {
            where = "class_id = ? AND active_status = 1";
        } else {
            where = "class_id = ? AND active_status = 0";
        }

        switch (id){
            case ID_LOADER_STUDENTS:
                // The single selection argument fills the class_id placeholder with the
                // classroom's id.
                return new HpCursorLoader(this,
                        mStudentTable.getUri(),
                        mStudentTable.getAllColumns(),
                        where,
                        new String[]{Integer.toString(classroom.getClassId())},
                        "roll ASC");
            default:
                return null;
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        swipeLayout.setRefreshing(false);
        switch (loader.getId()) {
            case ID_LOADER_STUDENTS:
                // An empty result shows the try-again panel, with a message that depends on which
                // list is selected.
                llTryAgain.setVisibility(c.getCount() > 0 ? View.GONE : View.VISIBLE);
                tvEmptyMsg.setText(nonActiveList ? R.string.msg_empty_list : R.string.msg_empty_class_list);
                // Cleared in place because mItemArray is the list the adapter was built with.
                mItemArray.clear();
                // On an empty cursor the cleared list is still handed to the adapter so rows from
                // the previous load disappear.
                if (!c.moveToFirst()) {
                    mDragListView.getAdapter().setItemList(mItemArray);
                    return;
                }
                // Each cursor row becomes a new TblStudents filled from the current row.
                do {
                    TblStudents studentsObj = new TblStudents();
                    studentsObj.setValueFromCursor(c);
                    mItemArray.add(studentsObj);

                } while (c.moveToNext());
                mDragListView.getAdapter().setItemList(mItemArray);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method matching the request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because follow-up work lives in the annotated methods.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app settings screen; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * The floating view shown under the finger during a drag, built from item_student_list.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Copies the text of the pressed row into the drag view and paints its card with the
            // list background colour, so the floating copy looks like the row.
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            View dragCard = dragView.findViewById(R.id.itemCardView);
            dragCard.setBackgroundColor(dragView.getResources().getColor(R.color.list_item_background));
        }
    }



}
