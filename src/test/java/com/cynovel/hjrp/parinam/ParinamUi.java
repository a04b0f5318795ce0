package com.cynovel.hjrp.parinam;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovel.hjrp.ShadowPdfDocument;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.patrak.PatrakUi;
import com.cynovel.tablefixheaders.TableFixHeaders;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Classes, students and marks for the result sheets; their grids, workbooks and PDFs read back (the rest: PatrakUi). */
final class ParinamUi {
    /** Patrak C and Patrak C 2020 in the class row's list of result sheets. */
    static final int SHEET_C = 2, SHEET_C2020 = 3;

    private ParinamUi() {
    }

    /** A class of a school, whose result format (3, 4, 5 or 6) is already stored. */
    static long addClass(String name, int format) {
        return TestDb.insert(new TblClassrooms(), "classname", name, "parinam_format_code", format,
                "school_name", "Sarvoday School", "school_code", "24110", "school_taluko", "Dhrol",
                "school_district", "Jamnagar", "school_admin_name", "R. Patel", "class_teacher_name",
                "M. Shah", "from_date", "2025-06-01", "to_date", "2026-05-31", "active_status", 0);
    }

    /** gender 0 boy, 1 girl; category 0 SC, 1 ST, 2 OBC, 3 other; GR 100 + roll; 10 days present before. */
    static long addStudent(long classId, String name, int roll, int gender, int category, int activeStatus) {
        return TestDb.insert(new TblStudents(), "class_id", classId, "name", name, "roll", roll,
                "gr", 100 + roll, "bdt", "2015-02-0" + roll, "child_uid", "UID-" + roll, "gender", gender,
                "category", category, "active_status", activeStatus, "starting_attendance", 10);
    }

    /** The student's result row; marks like "gu 30 35 15 38 40 18 pdev 150": gu1..gu6, pdev. */
    static long result(long studentId, String marks) {
        List<Object> values = new ArrayList<>(Arrays.asList("student_id", studentId));
        String subject = null;
        int part = 0;
        for (String token : marks.isEmpty() ? new String[0] : marks.split(" ")) {
            if (Character.isLetter(token.charAt(0))) {
                subject = token;
                part = 0;
            } else {
                values.add(subject.startsWith("pdev") ? subject : subject + ++part);
                values.add(token);
            }
        }
        return TestDb.insert(new TblParinam(), values.toArray());
    }

    static int count(String selection) {
        return TestDb.count(new TblParinam(), selection);
    }

    /** The texts of these columns of a row, with a space between. */
    static String texts(TableFixHeaders table, int row, int... columns) {
        StringBuilder texts = new StringBuilder();
        for (int column : columns) {
            texts.append(texts.length() > 0 ? " " : "").append(PatrakUi.text(table, row, column));
        }
        return texts.toString();
    }

    /** The values of these cells of a worksheet row (whole numbers without ".0"), with a space between. */
    static String texts(HSSFSheet sheet, int row, int... columns) {
        StringBuilder texts = new StringBuilder();
        for (int column : columns) {
            String text = sheet.getRow(row).getCell(column).toString();
            texts.append(texts.length() > 0 ? " " : "").append(text.endsWith(".0") ? text.substring(0, text.length() - 2) : text);
        }
        return texts.toString();
    }

    /** The header of a column: its label and, above it, its semester if it has one. */
    static String header(TableFixHeaders table, int column) {
        View view = ((ViewGroup) PatrakUi.headerScroll(table).getChildAt(0)).getChildAt(column);
        TextView sem = view.findViewById(android.R.id.text1);
        String label = ((TextView) view.findViewById(android.R.id.text2)).getText().toString();
        return sem.getVisibility() == View.VISIBLE ? sem.getText() + " " + label : label;
    }

    /** Types the digits into the number dialog shown last and presses OK. */
    static void typeNumber(String digits) {
        Ui.idle();
        for (char digit : digits.toCharArray()) {
            PatrakUi.key(digit - '0');
        }
        PatrakUi.click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static File exported(Activity sheet, String name) {
        return new File(new Core(sheet).getExportFolder(), name);
    }

    /** The first sheet of an exported workbook, once written. */
    static HSSFSheet xls(Activity sheet, String name) throws IOException {
        File file = exported(sheet, name);
        Ui.waitUntil(() -> file.length() > 0);
        try (FileInputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    /** The pages of an exported PDF, once written: the texts drawn on each (ShadowPdfDocument). */
    static List<String> pdf(Activity sheet, String name) throws IOException {
        File file = exported(sheet, name);
        Ui.waitUntil(() -> file.length() > 0);
        return ShadowPdfDocument.pages(file);
    }
}
