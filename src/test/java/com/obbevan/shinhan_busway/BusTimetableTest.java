/*
 * Runs MainActivity under Robolectric against a Firebase tree that each test seeds again: twelve
 * weekday departures with their arrivals for Menu1, and three for Menu2, with arrival i paired
 * with departure i. The clock is pinned by moving the JVM default time zone, so
 * Calendar.getInstance() in the fragments reads the chosen weekday and time. The helpers start the
 * activity, click, and then drain the main looper so that fragment commits and data callbacks run.
 * They read a row's text by binding a fresh ViewHolder. restoreClock puts the zone back after each
 * test.
 */
package com.obbevan.shinhan_busway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obbevan.shinhan_busway.ui.activity.MainActivity;
import com.obbevan.shinhan_busway.ui.fragment.Menu1Fragment;
import com.obbevan.shinhan_busway.ui.fragment.Menu2Fragment;
import com.obbevan.shinhan_busway.ui.fragment.Menu3Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.StringJoiner;
import java.util.TimeZone;

/** The start, and the Menu1 and Menu2 timetables. */
@RunWith(RobolectricTestRunner.class)
public class BusTimetableTest {
    /**
     * Captured when JUnit constructs the test instance, before any setClock call, so it holds the
     * zone the JVM started with.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void seed() {
        // Wipes the whole shinhanbus node so that entries pushed by other tests are gone.
        FirebaseDatabase.getInstance().getReference("shinhanbus").setValue(null);
        // Twelve entries, so that keys 10 and 11 must sort after 9 for the list to stay in time order.
        seed("BusTime", 7, 0, 7, 30, 8, 0, 8, 30, 9, 0, 9, 15, 9, 30, 9, 31, 10, 0, 11, 0, 12, 0, 13, 0);
        // Paired with BusTime by index: key 7 departs at 9:31 and arrives at 9:41.
        seed("ArriveBusTime", 7, 10, 7, 40, 8, 10, 8, 40, 9, 10, 9, 25, 9, 40, 9, 41, 10, 10, 11, 10, 12, 10, 13, 10);
        // 21:45 and 21:50 straddle the 21:45 start in menu2UsesItsOwnStopAndCutoff.
        seed("BusTime2", 19, 0, 21, 45, 21, 50);
        seed("ArriveBusTime2", 19, 10, 21, 55, 22, 0);
    }

    @After
    public void restoreClock() {
        // TimeZone.setDefault is JVM-wide, so a zone left behind would shift the clock for the
        // next test.
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void startsOnMenu1AndSwitchesMenus() {
        MainActivity activity = start(Calendar.MONDAY, 12, 0);
        assertTrue(shownMenu(activity) instanceof Menu1Fragment);
        click(activity, R.id.btn_menu2);
        assertTrue(shownMenu(activity) instanceof Menu2Fragment);
        click(activity, R.id.btn_menu3);
        assertTrue(shownMenu(activity) instanceof Menu3Fragment);
        click(activity, R.id.btn_menu1);
        assertTrue(shownMenu(activity) instanceof Menu1Fragment);
    }

    @Test
    public void weekdayShowsTheNextFourDeparturesStrictlyAfterNow() {
        // At 9:30 sharp the 9:30 departure is excluded, leaving 9:31, 10:00, 11:00 and 12:00 as
        // the four rows. Row 3 is therefore 12:00, arriving at 12:10.
        MainActivity activity = start(Calendar.MONDAY, 9, 30);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("로덴관 9시 31분 9시 41분", rowText(rows, 0));
        assertEquals("로덴관 12시 0분 12시 10분", rowText(rows, 3));
        // On a weekday with departures ahead there is no message and no visible dialog.
        assertEquals("", text(activity, R.id.showNoData));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weekendShowsNoDataAndAnAlert() {
        MainActivity activity = start(Calendar.SATURDAY, 10, 0);
        assertEquals("주말에는 보여지는 데이터가 없어요.", text(activity, R.id.showNoData));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("주말에는 운행하지 않습니다.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the alert, and idling lets the dismissal run.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void weekdayAfter2130ShowsServiceEnded() {
        // This is one minute past 21:30, the limit in the test name.
        MainActivity activity = start(Calendar.FRIDAY, 21, 31);
        assertEquals("금일 운행은 이미 종료되었어요.", text(activity, R.id.showNoData));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void fullTimetableListsEveryDepartureAndFilters() {
        // A Sunday start shows the weekend alert, which is dismissed first; the full table still
        // lists all twelve seeded departures.
        MainActivity activity = start(Calendar.SUNDAY, 10, 0);
        ShadowDialog.getLatestDialog().dismiss();
        click(activity, R.id.show_table);
        Dialog table = ShadowDialog.getLatestDialog();
        RecyclerView rows = table.findViewById(R.id.recycler_custom);
        assertEquals(12, rows.getAdapter().getItemCount());
        // Keys 0 to 11 sort numerically, so row 7 is key 7, 9:31. With string order (0, 1, 10, 11,
        // 2 and so on), row 7 would be key 5, 9:15.
        assertEquals("9시 31분", rowText(rows, 7));

        ((EditText) table.findViewById(R.id.search_Time)).setText("9시");
        shadowOf(Looper.getMainLooper()).idle();
        // "9시" leaves 9:00, 9:15, 9:30 and 9:31, which is four rows.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("9시 0분", rowText(rows, 0));

        table.findViewById(R.id.bt_send).performClick();
        assertFalse(table.isShowing());
    }

    @Test
    public void menu2UsesItsOwnStopAndCutoff() {
        // At 21:45 that departure is excluded, leaving only 21:50, which arrives at 22:00.
        MainActivity activity = start(Calendar.WEDNESDAY, 21, 45);
        click(activity, R.id.btn_menu2);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("지행역 21시 50분 22시 0분", rowText(rows, 0));

        click(activity, R.id.show_table2);
        // The full Menu2 table still holds all three departures, whatever the time.
        assertEquals(3, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_custom)).getAdapter().getItemCount());

        // Moving to 21:46 leaves the 21:50 departure still ahead. Switching away and back builds a
        // new Menu2Fragment, which reads the clock again and reports service ended.
        setClock(Calendar.WEDNESDAY, 21, 46);
        click(activity, R.id.btn_menu1);
        click(activity, R.id.btn_menu2);
        assertEquals("금일 운행은 이미 종료되었어요.", text(activity, R.id.showNoData));
    }

    /**
     * Takes the arguments as hour and minute pairs; an odd trailing value is dropped by length /
     * 2. Keys "0", "1" and so on give an array-like node whose children carry hours and min,
     * matching BusTimeInfo's setters.
     */
    static void seed(String node, int... hoursAndMinutes) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("shinhanbus").child(node);
        for (int i = 0; i < hoursAndMinutes.length / 2; i++) {
            ref.child(String.valueOf(i)).setValue(Map.of("hours", hoursAndMinutes[2 * i], "min", hoursAndMinutes[2 * i + 1]));
        }
    }

    /** Makes Calendar.getInstance() read that weekday and time, as the fragments do. */
    static void setClock(int dayOfWeek, int hour, int minute) {
        // Sets a UTC calendar to now, moves it to the wanted weekday and time, and uses the
        // difference as the zone offset. For example, if now is Tue 10:00 UTC and the target is
        // Mon 9:30 in the same week, the offset is -24.5 hours. Milliseconds are not reset and
        // time keeps passing, so reads land slightly after the set minute.
        long now = System.currentTimeMillis();
        Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wall.setTimeInMillis(now);
        wall.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        wall.set(Calendar.HOUR_OF_DAY, hour);
        wall.set(Calendar.MINUTE, minute);
        wall.set(Calendar.SECOND, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (wall.getTimeInMillis() - now), "X"));
    }

    static MainActivity start(int dayOfWeek, int hour, int minute) {
        setClock(dayOfWeek, hour, minute);
        // setupActivity runs creation through resume. Idling then runs the Menu1 commit and the
        // database callbacks it triggers.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object shownMenu(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The texts of one row, as the adapter binds them, joined by spaces. */
    static String rowText(RecyclerView rows, int position) {
        // Binds a new holder instead of reading laid-out children, so the text does not depend on
        // RecyclerView having laid rows out.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, position);
        if (holder.itemView instanceof TextView) {
            return ((TextView) holder.itemView).getText().toString();
        }
        // A row that is not a TextView must have only TextView children, read in layout order; any
        // other child throws ClassCastException.
        ViewGroup row = (ViewGroup) holder.itemView;
        StringJoiner texts = new StringJoiner(" ");
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText());
        }
        return texts.toString();
    }
}
