package com.cynovel.hjrp.patrak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.database.Dataset;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.tablefixheaders.TableFixHeaders;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the result sheets as a user would: the class row, dialogs, popup menus, table cells. */
public final class PatrakUi {
    private PatrakUi() {
    }

    /** Starts the main screen and waits for its class list. */
    static MainActivity main() {
        return Ui.launchMain();
    }

    /** Stores a class's result format, as the format question does. */
    static void setFormat(long classId, int format) {
        update(new TblClassrooms(), "parinam_format_code", format, "class_id", classId);
    }

    /** Sets one column of the rows whose keyColumn is key. */
    static void update(Dataset table, String column, int value, String keyColumn, long key) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        TestDb.resolver().update(table.getUri(), values, keyColumn + "=?", new String[]{"" + key});
    }

    /** Taps a view and lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        Ui.idle();
    }

    /** Taps the first class row's result button. */
    static void tapParinam(MainActivity main) {
        Ui.classRow(main, 0).findViewById(R.id.btnParinam).performClick();
        Ui.idle();
    }

    /** Picks item 'index' of the latest list dialog (android.app.AlertDialog). */
    static void pick(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        Ui.idle();
    }

    /** The screen that 'from' started last, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the class row: answers the format question (when formatIndex >= 0), opens a sheet. */
    public static <T extends Activity> T openSheet(int formatIndex, int sheet, Class<T> type) {
        MainActivity main = main();
        tapParinam(main);
        if (formatIndex >= 0) {
            pick(formatIndex);
        }
        pick(sheet);
        return next(main, type);
    }

    /** Ticks the given items of the latest multi-choice dialog and presses its positive button. */
    public static void tickAndConfirm(int... items) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            dialog.getListView().setItemChecked(item, true);
        }
        confirm();
    }

    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    /** The labels of the latest list dialog. */
    public static CharSequence[] items() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    /** Presses key 'number' of the latest number or sign pad. */
    public static Dialog key(int number) {
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(pad.getContext().getResources().getIdentifier(
                "buttonKeyNum" + number, "id", pad.getContext().getPackageName())).performClick();
        Ui.idle();
        return pad;
    }

    /** Chooses the item with this id in the popup menu shown last, or fails if it isn't shown. */
    public static void popupItem(int itemId) {
        ListView list = popupList();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no such popup item");
    }

    static boolean popupHas(int itemId) {
        ListAdapter adapter = popupList().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                return true;
            }
        }
        return false;
    }

    private static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    // The table: header row and first column stay, the body scrolls (TableFixHeaders' own layout).

    static ViewGroup firstColumn(TableFixHeaders table) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(0);
    }

    static ViewGroup bodyScroll(TableFixHeaders table) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(1);
    }

    public static ViewGroup headerScroll(TableFixHeaders table) {
        return (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(1);
    }

    public static int rows(TableFixHeaders table) {
        return firstColumn(table).getChildCount();
    }

    /** The sheet's table, once it shows this many students. */
    public static TableFixHeaders table(Activity sheet, int rows) {
        TableFixHeaders table = sheet.findViewById(R.id.table);
        Ui.waitUntil(() -> rows(table) == rows);
        return table;
    }

    /** Taps a student's name and chooses the item with this id in its popup. */
    public static void popup(TableFixHeaders table, int row, int itemId) {
        click(name(table, row));
        popupItem(itemId);
    }

    public static TextView name(TableFixHeaders table, int row) {
        return firstColumn(table).getChildAt(row).findViewById(android.R.id.text1);
    }

    public static TextView cell(TableFixHeaders table, int row, int column) {
        ViewGroup line = (ViewGroup) ((ViewGroup) bodyScroll(table).getChildAt(0)).getChildAt(row);
        return line.getChildAt(column).findViewById(android.R.id.text1);
    }

    public static String text(TableFixHeaders table, int row, int column) {
        return cell(table, row, column).getText().toString();
    }

    public static TextView header(TableFixHeaders table, int column) {
        return ((ViewGroup) ((ViewGroup) headerScroll(table)).getChildAt(0)).getChildAt(column)
                .findViewById(android.R.id.text2);
    }
}
