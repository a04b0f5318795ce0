/*
 * Shows one classroom's daily attendance split by category for a chosen month and year, or for
 * every date when either is 0, and exports the same rows as an Excel sheet or a paged PDF.
 * onCreate reads the classroom, month and year from the intent, and each onResume restarts the
 * loader whose cursor feeds the list adapter. An export menu item runs the loader's query again,
 * directly, into a cursor of its own. It hands that cursor to an AsyncTask, which builds the file
 * in the background and closes the cursor, then on the UI thread saves the workbook or opens the
 * PDF. Both exports share the one progress dialog.
 */
package com.cynovel.hjrp.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.adapters.AdapterAttnStatsCatWiseList;
import com.cynovel.hjrp.common.BaseActivity;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpCursorLoader;
import com.cynovel.hjrp.database.QryAttnStatCatWise;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.util.DateUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Acts as its own loader callback, so onCreateLoader serves both the list's loader and the
 * exports' direct queries.
 */
public class ActAttnStatsCatWise extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {


    // Id for loader
    private static final int ID_LOADER_ATTN_STATS = 2;

    // Adaptor
    private AdapterAttnStatsCatWiseList attnStatAdaptor;


    /**
     * Its class id filters the query, and its school and class names head the toolbar and both
     * exports; read from the "Classroom" extra.
     */
    private QryClassrooms classroom;
    /**
     * Selected month, 1 to 12, and year. A 0 in either makes the query and the toolbar cover every
     * date, while file names and export titles look at month > 0 alone.
     */
    private int month, year;
    /**
     * Month labels indexed by month - 1, so month 1 reads the first label.
     */
    private String[] months;

    /**
     * Supplies the export folder, the day status texts, and the file writing and opening done once
     * an export ends.
     */
    private Core core;

    /**
     * Shared by both export tasks, each of which sets its own message before showing it.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attn_stats_cat_wise);
        ButterKnife.bind(this);

        // Load banner ad
        loadAdBanner();

        // Init core
        core = new Core(this);

        // Get the bundel
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: month and year 0 and no classroom.
        if (bundle != null) {
            classroom = (QryClassrooms) bundle.getSerializable("Classroom");
            month = bundle.getInt("Month");
            year = bundle.getInt("Year");
        }

        // Months array
        months = getResources().getStringArray(R.array.months_lables);

        // Set toolbar
        initToolbar();

        // Init content
        initContent();

        // Show interstitial ad
        showIntAd();
    }

    private void initContent() {

        // Init the progress dialog
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_data));
        mDialog.getWindow().setGravity(Gravity.CENTER);

        // The recycler view
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no cursor; onLoadFinished swaps in the loader's cursor once the query
        // returns.
        attnStatAdaptor = new AdapterAttnStatsCatWiseList(this, null);
        recyclerView.setAdapter(attnStatAdaptor);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The class name shows under the title on the toolbar.
            toolbar.setSubtitle(classroom.getClassName());
        }

        // Toolbar title depending upon monthly/annual attendance report
        if (year == 0 || month == 0) {
            // With year or month 0 no single month applies. Otherwise the title is the label at
            // month - 1 plus the year, so month 3 uses months[2].
            setTitle(getString(R.string.daily_attn_stats));
        } else {
            // format title depends upon report type - monthly/annual
            setTitle(months[month - 1] + ", " + year);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader runs the query anew on every resume, so the list shows the data as it
        // stands each time the screen comes back.
        LoaderManager.getInstance(this).restartLoader(ID_LOADER_ATTN_STATS, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Qry data
        QryAttnStatCatWise qryAttnStatCatWise = new QryAttnStatCatWise(this);
        // '%' matches any day_date, the case where month or year is 0.
        String dateLike = "%";
        // With both set, the pattern is the year, a dash, the month padded to two digits, then %.
        // Month 3 gives year + "-03%", which matches day_date values that begin that way.
        if (year != 0 && month != 0) {
            // get from selected month and year
            dateLike = year + "-" + String.format("%02d", month) + "%";
        }

        switch (id) {
            case ID_LOADER_ATTN_STATS:
                // The class id is passed as a bound argument, while the date pattern is written
                // into the selection text itself. The last argument is null, so row order is left
                // to the query.
                return new HpCursorLoader(this,
                        qryAttnStatCatWise.getUri(),
                        qryAttnStatCatWise.getAllColumns(),
                        "class_id=? AND day_date LIKE '" + dateLike + "'",
                        new String[]{Integer.toString(classroom.getClassId())},
                        null);

            default:
                break;
        }
        // Any other id yields null.
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case ID_LOADER_ATTN_STATS:
                // The adapter takes the loader's cursor; the exports query rows of their own.
                attnStatAdaptor.swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        // Returning true makes the inflated export menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen.
                finish();
                return true;
            case R.id.action_excel:
                exportAsExcel();
                return true;
            case R.id.action_pdf:
                exportAsPdf();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The rows of the list, read anew through the loader's query: the exports run while the loader
     * may close the list's own cursor, so each reads and closes rows of its own.
     */
    private Cursor queryStatsRows() {
        // The cast holds because onCreateLoader returns an HpCursorLoader for this id.
        // loadInBackground is called directly, so the query runs at once on the calling thread,
        // which here is the menu handler's UI thread.
        return ((HpCursorLoader) onCreateLoader(ID_LOADER_ATTN_STATS, null)).loadInBackground();
    }

    private void exportAsExcel() {
        Cursor cursor = queryStatsRows();
        // moveToLast both checks that rows exist and sets the starting point, because
        // processExcelExport walks backwards with moveToPrevious. The sheet therefore lists rows
        // in the reverse of the query order.
        if (cursor != null && cursor.moveToLast()) {
            // format filename and title depends upon report type - monthly/annual
            String fileName;
            String title;

            if (month > 0) {
                // Month 3 of year Y gives AttendanceCatWise_, the third label, an underscore and
                // Y.
                fileName = "AttendanceCatWise_" + months[month - 1] + "_" + year;
                title = String.format(getString(R.string.title_export_daily_attendance_report_monthly),
                        (months[month - 1] + "_" + year));
            } else {
                title = getString(R.string.title_export_daily_attendance_report_annual);
                fileName = "AttendanceCatWise";
            }
            // Non-word characters are removed from the class name. A class named "Class 5-A" with
            // all dates selected gives "Class5A_AttendanceCatWise.xls".
            fileName = classroom.getClassName().replaceAll("\\W+", "") + "_" + fileName + ".xls";

            // Excel file to export
            File excelFile = new File(core.getExportFolder(), fileName);
            // The task takes ownership of the cursor and closes it once the workbook is built.
            new ExportAsExcelAsync(cursor, title, excelFile).execute();

        } else {
            // With no rows, the cursor is closed here, since no task will take it.
            if (cursor != null) cursor.close();
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
        }
    }

    private HSSFWorkbook processExcelExport(Cursor cursor, String title, File excelFile) {

        // Assets manager
        AssetManager assetManager = getAssets();
        try {
            // A template workbook in the app assets supplies the layout and formatting; only cell
            // values are written into it.
            InputStream inputStream = assetManager.open("daily_stats_template_v01.xls");

            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(fileSystem);

            HSSFSheet mySheet = myWorkBook.getSheetAt(0);

            // Rows 0 to 2 take the school name, the class name and the report title. The template
            // must already hold these rows and cells, because POI's getRow and getCell return only
            // existing ones and give null otherwise.
            HSSFRow titleRow = mySheet.getRow(0);
            HSSFCell titleCell = titleRow.getCell(0);
            titleCell.setCellValue(classroom.getSchoolName());

            titleRow = mySheet.getRow(1);
            titleCell = titleRow.getCell(0);
            titleCell.setCellValue(classroom.getClassName());

            titleRow = mySheet.getRow(2);
            titleCell = titleRow.getCell(0);
            titleCell.setCellValue(title);

            // Rows from Cursor
            int i = 0;
            // Starts on the row the caller moved to, the last one, and steps back one row per
            // pass. A do-while fits because the caller has already checked that this row exists.
            do {
                // Data starts at sheet row 5, below the titles and header, so the third record
                // goes to row 7 with serial 3. The template must hold a row for every record.
                HSSFRow myRow = mySheet.getRow(i + 5);

                // A fresh holder for each row takes the values of the cursor's current row.
                QryAttnStatCatWise attnStat = new QryAttnStatCatWise(this);
                attnStat.setValueFromCursor(cursor);

                // Set serial number
                HSSFCell cell = myRow.getCell(0);
                cell.setCellValue(i + 1);

                // Set date
                String strDate = attnStat.getDayDate();
                // The stored date string is parsed and then formatted again for display.
                Date aDate = DateUtils.getDateFromDbString(this, strDate);
                strDate = DateUtils.getStringFromDate(this, aDate);

                cell = myRow.getCell(1);
                cell.setCellValue(strDate);

                // Get the day status
                String dayStatus = attnStat.getDayStatus();
                // "W" in either case marks a working day whose counts are filled in; any other
                // status gets a text in place of the counts.
                if ("W".equalsIgnoreCase(dayStatus)) { // If working day

                    // Each cell reads present / registered. For the SC, ST, BC and GE categories,
                    // boys, girls and total sit side by side in columns starting at 2, 5, 8 and
                    // 11. Columns 14 and 15 hold all boys and all girls, and column 16 holds the
                    // grand total.
                    cell = myRow.getCell(2);
                    cell.setCellValue(attnStat.getBoysSC() + " / " + attnStat.getRegBoysSC());
                    cell = myRow.getCell(5);
                    cell.setCellValue(attnStat.getBoysST() + " / " + attnStat.getRegBoysST());
                    cell = myRow.getCell(8);
                    cell.setCellValue(attnStat.getBoysBC() + " / " + attnStat.getRegBoysBC());
                    cell = myRow.getCell(11);
                    cell.setCellValue(attnStat.getBoysGE() + " / " + attnStat.getRegBoysGE());

                    cell = myRow.getCell(3);
                    cell.setCellValue(attnStat.getGirlsSC() + " / " + attnStat.getRegGirlsSC());
                    cell = myRow.getCell(6);
                    cell.setCellValue(attnStat.getGirlsST() + " / " + attnStat.getRegGirlsST());
                    cell = myRow.getCell(9);
                    cell.setCellValue(attnStat.getGirlsBC() + " / " + attnStat.getRegGirlsBC());
                    cell = myRow.getCell(12);
                    cell.setCellValue(attnStat.getGirlsGE() + " / " + attnStat.getRegGirlsGE());

                    cell = myRow.getCell(14);
                    cell.setCellValue(attnStat.getTotBoys() + " / " + attnStat.getTotRegBoys());
                    cell = myRow.getCell(15);
                    cell.setCellValue(attnStat.getTotGirls() + " / " + attnStat.getTotRegGirls());

                    cell = myRow.getCell(4);
                    cell.setCellValue(attnStat.getTotSC() + " / " + attnStat.getTotRegSC());
                    cell = myRow.getCell(7);
                    cell.setCellValue(attnStat.getTotST() + " / " + attnStat.getTotRegST());
                    cell = myRow.getCell(10);
                    cell.setCellValue(attnStat.getTotBC() + " / " + attnStat.getTotRegBC());
                    cell = myRow.getCell(13);
                    cell.setCellValue(attnStat.getTotGE() + " / " + attnStat.getTotRegGE());

                    cell = myRow.getCell(16);
                    cell.setCellValue(attnStat.getGrandTot() + " / " + attnStat.getGrandTotReg());

                } else {
                    // Set day status and note
                    String dayNote = attnStat.getDayNote();
                    // A non-empty note follows a dash: status text "Holiday" with note "Fair"
                    // gives "Holiday - Fair". A null or empty note adds nothing.
                    if (dayNote != null && !dayNote.isEmpty()) {
                        dayNote = " - " + dayNote;
                    } else {
                        dayNote = "";
                    }

                    // The status text sits in column 9, in the middle of the count columns 2 to
                    // 16.
                    cell = myRow.getCell(9);
                    cell.setCellValue(core.getDayStatusDetail(dayStatus) + dayNote);
                }

                i++;
            } while (cursor.moveToPrevious());

            // Returned unsaved; the task's onPostExecute writes it to the file.
            return myWorkBook;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // An IOException while reading the template ends here with null, which the task reports as
        // a failed export.
        return null;
    }

    private void exportAsPdf() {

        // PdfDocument exists only from KitKat on, so older systems get an error message and no
        // export.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toasty.error(this, getString(R.string.msg_pdf_export_not_supported)).show();
            return;
        }

        Cursor cursor = queryStatsRows();
        // moveToFirst places the cursor where processExportAsPdf starts reading, since that method
        // moves forward from the current row.
        if (cursor != null && cursor.moveToFirst()) {
            new ExportAsPdfAsync(cursor).execute();
        } else {
            if (cursor != null) cursor.close();
            Toasty.info(this, getString(R.string.msg_no_record_found)).show();
        }
    }

    /**
     * Fills up to 10 rows per landscape A4 page by inflating views, setting their text and drawing
     * them onto each page's canvas, then writes the whole document to the export folder. It
     * returns null on an IOException. For example, 23 rows give ceil(2.3) = 3 pages holding 10, 10
     * and 3 rows.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File processExportAsPdf(Cursor cursor) {
        // Number of rows per page
        int maxRows = 10;
        // Calculating number of pages required
        int pages = (int) Math.ceil(((double) cursor.getCount() / maxRows));

        // format filename and title depends upon report type - monthly/annual
        String fileName;
        String title;

        if (month > 0) {
            fileName = "AttendanceCatWise_" + months[month - 1] + "_" + year;
            title = String.format(getString(R.string.title_export_daily_attendance_report_monthly),
                    (months[month - 1] + "_" + year));
        } else {
            title = getString(R.string.title_export_daily_attendance_report_annual);
            fileName = "AttendanceCatWise";
        }
        // Named the same way as the Excel file, but with a .pdf extension.
        fileName = classroom.getClassName().replaceAll("\\W+", "") + "_" + fileName + ".pdf";

        try {
            File file = new File(core.getExportFolder(), fileName);

            PdfDocument document = new PdfDocument();

            // A running count across pages, so serial numbers continue from page to page: the
            // first row of page 2 is numbered 11.
            int nItem = 0;

            // Creating all pages in loop
            for (int i = 0; i < pages; i++) {

                // A4 page dimensions in points
                int pageWidth = 842; // 842 for landscape mode (595 for portrait mode)
                int pageHeight = 595; // 595 for landscape mode (842 for portrait mode)

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                // Inflating the layout we created for pdf
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh page layout is inflated for each page, so rows added to one page's
                // container never carry over to the next.
                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.pdf_attn_stats_cat_wise, null);
                // Set the titles
                TextView tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
                TextView tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
                TextView tvTitle3 = (TextView) view.findViewById(R.id.tvTitle3);
                tvTitle1.setText(classroom.getSchoolName());
                tvTitle2.setText(classroom.getClassName());
                tvTitle3.setText(title);

                // To fetch and add views
                LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llDetails);
                // Each page repeats the column header above its rows.
                @SuppressLint("InflateParams") View headerView = inflater.inflate(R.layout.pdf_header_attn_stats_cat_wise, null);
                llContainer.addView(headerView);

                // Fetching data from database max number of rows
                int k = 0;
                // Reads the current row first. On page one that is the row moveToFirst chose; on
                // later pages it is the row the previous page's loop moved onto.
                do {
                    QryAttnStatCatWise attnStat = new QryAttnStatCatWise(this);
                    attnStat.setValueFromCursor(cursor);

                    View itemView;

                    // Get the day status
                    String dayStatus = attnStat.getDayStatus();
                    if ("W".equalsIgnoreCase(dayStatus)) { // If working day
                        // Working days use the full row layout with one text view per count
                        // column.
                        itemView = inflater.inflate(R.layout.pdf_item_attn_stats_cat_wise, null);

                        TextView tvNo = (TextView) itemView.findViewById(R.id.tvNo);
                        TextView tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                        TextView tvBoySC = (TextView) itemView.findViewById(R.id.tvBoySC);
                        TextView tvGirlSC = (TextView) itemView.findViewById(R.id.tvGirlSC);
                        TextView tvTotSC = (TextView) itemView.findViewById(R.id.tvTotSC);
                        TextView tvBoyST = (TextView) itemView.findViewById(R.id.tvBoyST);
                        TextView tvGirlST = (TextView) itemView.findViewById(R.id.tvGirlST);
                        TextView tvTotST = (TextView) itemView.findViewById(R.id.tvTotST);
                        TextView tvBoyBC = (TextView) itemView.findViewById(R.id.tvBoyBC);
                        TextView tvGirlBC = (TextView) itemView.findViewById(R.id.tvGirlBC);
                        TextView tvTotBC = (TextView) itemView.findViewById(R.id.tvTotBC);
                        TextView tvBoyGE = (TextView) itemView.findViewById(R.id.tvBoyGE);
                        TextView tvGirlGE = (TextView) itemView.findViewById(R.id.tvGirlGE);
                        TextView tvTotGE = (TextView) itemView.findViewById(R.id.tvTotGE);
                        TextView tvBoyTot = (TextView) itemView.findViewById(R.id.tvBoyTot);
                        TextView tvGirlTot = (TextView) itemView.findViewById(R.id.tvGirlTot);
                        TextView tvTot = (TextView) itemView.findViewById(R.id.tvTot);

                        // nItem + 1 gives the running serial, not the position on this page.
                        tvNo.setText((nItem + 1) + "");
                        // Set date
                        String strDate = attnStat.getDayDate();
                        Date aDate = DateUtils.getDateFromDbString(this, strDate);
                        strDate = DateUtils.getStringFromDate(this, aDate);
                        tvDate.setText(strDate);

                        String colText;
                        colText = attnStat.getBoysSC() + " / " + attnStat.getRegBoysSC();
                        tvBoySC.setText(colText);
                        colText = attnStat.getBoysST() + " / " + attnStat.getRegBoysST();
                        tvBoyST.setText(colText);
                        colText = attnStat.getBoysBC() + " / " + attnStat.getRegBoysBC();
                        tvBoyBC.setText(colText);
                        colText = attnStat.getBoysGE() + " / " + attnStat.getRegBoysGE();
                        tvBoyGE.setText(colText);

                        colText = attnStat.getGirlsSC() + " / " + attnStat.getRegGirlsSC();
                        tvGirlSC.setText(colText);
                        colText = attnStat.getGirlsST() + " / " + attnStat.getRegGirlsST();
                        tvGirlST.setText(colText);
                        colText = attnStat.getGirlsBC() + " / " + attnStat.getRegGirlsBC();
                        tvGirlBC.setText(colText);
                        colText = attnStat.getGirlsGE() + " / " + attnStat.getRegGirlsGE();
                        tvGirlGE.setText(colText);

                        colText = attnStat.getTotSC() + " / " + attnStat.getTotRegSC();
                        tvTotSC.setText(colText);
                        colText = attnStat.getTotST() + " / " + attnStat.getTotRegST();
                        tvTotST.setText(colText);
                        colText = attnStat.getTotBC() + " / " + attnStat.getTotRegBC();
                        tvTotBC.setText(colText);
                        colText = attnStat.getTotGE() + " / " + attnStat.getTotRegGE();
                        tvTotGE.setText(colText);

                        colText = attnStat.getTotBoys() + " / " + attnStat.getTotRegBoys();
                        tvBoyTot.setText(colText);
                        colText = attnStat.getTotGirls() + " / " + attnStat.getTotRegGirls();
                        tvGirlTot.setText(colText);
                        colText = attnStat.getGrandTot() + " / " + attnStat.getGrandTotReg();
                        tvTot.setText(colText);

                    } else { // Holiday / Vacation
                        // Other days use a shorter row layout with the number, the date and the
                        // status text with its note.
                        itemView = inflater.inflate(R.layout.pdf_item_attn_stats_cat_wise_holiday, null);

                        TextView tvNo = (TextView) itemView.findViewById(R.id.tvNo);
                        TextView tvDate = (TextView) itemView.findViewById(R.id.tvDate);

                        tvNo.setText((nItem + 1) + "");

                        // Set date
                        String strDate = attnStat.getDayDate();
                        Date aDate = DateUtils.getDateFromDbString(this, strDate);
                        strDate = DateUtils.getStringFromDate(this, aDate);
                        tvDate.setText(strDate);

                        // Set day status and note
                        String dayNote = attnStat.getDayNote();
                        if (dayNote != null && !dayNote.isEmpty()) {
                            dayNote = " - " + dayNote;
                        } else {
                            dayNote = "";
                        }

                        TextView tvNote = (TextView) itemView.findViewById(R.id.tvNote);
                        tvNote.setText(core.getDayStatusDetail(dayStatus) + dayNote);
                    }

                    llContainer.addView(itemView);

                    k++;
                    // The loop condition tests moveToNext before k < maxRows. After the 10th row
                    // the cursor has therefore already moved to the next row, which the next page
                    // reads first. With the tests the other way round, a full page would stop
                    // without moving, and the next page would repeat its last row. Once moveToNext
                    // fails, the last page ends.
                    nItem++;

                } while (cursor.moveToNext() && k < maxRows);

                // Create a PDF page
                view.measure(pageWidth, pageHeight);
                view.layout(0, 0, pageWidth, pageHeight);
                view.draw(page.getCanvas());

                // finish the page
                document.finishPage(page);
            }

            // OutputStream
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // write the document content
                document.writeTo(fos);
            } finally {
                // close the document
                document.close();
            }

            // Reached only after the document has been written and closed.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null tells the task that the export failed.
        return null;
    }

    /**
     * An inner class, so it can use the activity's dialog, core and export methods. It builds the
     * workbook off the UI thread and saves it back on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportAsExcelAsync extends AsyncTask<Void, Void, HSSFWorkbook> {

        /**
         * Owned by the task from construction and closed when doInBackground ends, whether it
         * succeeds or not.
         */
        private final Cursor mCursor;
        private final String mTitle;
        private final File mExcelFile;

        public ExportAsExcelAsync(Cursor cursor, String title, File excelFile) {
            mCursor = cursor;
            mTitle = title;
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
            // Only the workbook is built on the background thread; the export's cursor is closed.
            try {
                return processExcelExport(mCursor, mTitle, mExcelFile);
            } finally {
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(HSSFWorkbook workbook) {
            super.onPostExecute(workbook);

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (workbook != null) {
                // The workbook reaches the file only here, on the UI thread, after the dialog is
                // dismissed.
                core.writeIntoFile(workbook, mExcelFile);
            } else {
                // A null workbook means the template could not be read.
                Toasty.error(getApplicationContext(),
                        getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Built like the Excel task, except that the PDF file is fully written in the background and
     * only opened here.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportAsPdfAsync extends AsyncTask<Void, Void, File> {

        private final Cursor mCursor;

        public ExportAsPdfAsync(Cursor cursor) {
            mCursor = cursor;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage(getString(R.string.exporting_progress));
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {
            try {
                return processExportAsPdf(mCursor);
            } finally {
                // Closing in finally frees the cursor even if building the PDF throws.
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (file != null) {

                // The file is shared as a content URI. getUriForFile needs a FileProvider
                // registered under exactly the package name plus ".fileprovider".
                Uri pdfUri = FileProvider.getUriForFile(getApplicationContext(),
                        getApplicationContext().getPackageName() + ".fileprovider", file);

                // Core opens the PDF through this URI.
                core.openPdfFile(pdfUri);

            } else {
                Toasty.error(getApplicationContext(),
                        getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
