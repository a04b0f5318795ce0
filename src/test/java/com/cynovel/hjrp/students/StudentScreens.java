package com.cynovel.hjrp.students;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActStudentList;
import com.woxthebox.draglistview.DragListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the students screens as a user does, starting from the main screen's class row. */
final class StudentScreens {
    private StudentScreens() {
    }

    /** Main screen, first class row, its students button: the class's student list, loaded. */
    static ActStudentList openList() {
        MainActivity main = Ui.launchMain();
        Ui.classRow(main, 0).findViewById(R.id.btnStudents).performClick();
        ActStudentList list = next(main, ActStudentList.class);
        Ui.waitLoaded(list);
        return list;
    }

    /** The screen that the activity started last, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        if (!intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Ui.idle();
        return activity;
    }

    /** A tap, then the main looper runs: ButterKnife's click guard opens again only then. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Ui.idle();
    }

    static RecyclerView rows(ActStudentList list) {
        return ((DragListView) list.findViewById(R.id.drag_list_view)).getRecyclerView();
    }

    static View row(ActStudentList list, int position) {
        return rows(list).getChildAt(position);
    }

    /** Opens a row's more-options popup and taps the item with the given title. */
    static void popup(ActStudentList list, int position, int titleRes) {
        row(list, position).findViewById(R.id.btnMoreOptions).performClick();
        Ui.idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) window.getContentView();
        String title = list.getString(titleRes);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }
}
