/*
 * Tests the date dialogs and type menus by driving their views directly. Each dialog is found as
 * the latest dialog Robolectric recorded, its wheels are set or turned by id, and its confirm
 * button is clicked; the listener output gathered in picked is then checked. All date dialogs but
 * ShowWheelYMDDialogCommon are shown by their constructors, since their wheels are read without a
 * call to show. The menus are checked the same way, through the latest popup window and a click on
 * one of its rows.
 */
package com.frame.core.base.components;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.frame.core.base.R;
import com.frame.core.base.components.Dialog.DateChooserDialog;
import com.frame.core.base.components.Dialog.DateInfo;
import com.frame.core.base.components.Dialog.RecentDatePickerDialog;
import com.frame.core.base.components.Dialog.ShowWheelYMDDialogCommon;
import com.frame.core.base.components.Dialog.YearPickerDialog;
import com.frame.core.base.components.Dialog.YmdPickerDialog;
import com.frame.core.base.components.menu.TypeDropdownMenu;
import com.frame.core.base.components.menu.TypeItem;
import com.frame.core.base.components.menu.TypePopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersAndMenusTest {

    private Activity activity;
    /**
     * Gathers listener output across all dialogs of one test, so later assertions index past
     * earlier entries; e.g. the year dialog's result sits at 2, after the chooser's two entries.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Always the dialog shown last, so every helper acts on the most recently created dialog.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets a wheel without notifying its change listener; NumberPicker fits the value into its
     * range, by clamping or wrapping, so the returned picker shows the value actually kept.
     */
    private NumberPicker picker(int id, int value) {
        NumberPicker picker = dialog().findViewById(id);
        picker.setValue(value);
        return picker;
    }

    /** Turns a wheel as a user does: its listener hears of the new value. */
    private NumberPicker scroll(int id, int value) {
        NumberPicker picker = dialog().findViewById(id);
        int old = picker.getValue();
        // NumberPicker.setValue never calls the change listener, so the listener recorded by the
        // shadow is called by hand with the old and new values, as a user's scroll would.
        picker.setValue(value);
        ((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, old, value);
        return picker;
    }

    private int value(int id) {
        return ((NumberPicker) dialog().findViewById(id)).getValue();
    }

    private void confirm() {
        dialog().findViewById(R.id.include_dialog_confirm).performClick();
        // The click may post work such as the dismissal or the listener call; idling the main
        // looper runs it before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthAndYearPickersHandOverThePickedDate() {
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        new DateChooserDialog(activity).setListener(new DateChooserDialog.OnDateSelectListener() {
            @Override
            public void onSelect(String date, String dateForShow, DateChooserDialog.DateInfo dateInfo) {
                // Joins the four reported forms of the date so that one string checks them all;
                // year 2015 with month 3 gives the value asserted below, where this month counts
                // from 1 and the date falls on the first.
                picked.add(date + " " + dateForShow + " " + dateInfo.getMonth() + " "
                        + new SimpleDateFormat("yyyy-MM-dd").format(dateInfo.getDate()));
            }

            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                picked.add("dismissed");
            }
        });
        assertEquals(thisYear, value(R.id.year));
        picker(R.id.year, 2015);
        picker(R.id.startMonth, 3);
        confirm();
        assertEquals("2015-03 2015年03月 3 2015-03-01", picked.get(0));
        // Confirming also dismisses the chooser, which reports this after the selection.
        assertEquals("dismissed", picked.get(1));

        new YearPickerDialog(activity).setListener(new YearPickerDialog.YearSelectListener() {
            @Override
            public void onSelected(String date) {
                picked.add(date);
            }

            @Override
            public void onDismissed() {
            }
        });
        assertEquals(thisYear, value(R.id.year));
        picker(R.id.year, 2012);
        confirm();
        assertEquals("2012", picked.get(2));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void dayPickersHandOverThePickedDay() {
        // Taken in GMT+8, the zone in which the day pickers are expected to open on today.
        final int thisYear = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.YEAR);
        YmdPickerDialog ymd = new YmdPickerDialog(activity);
        ymd.setListener((YmdPickerDialog.StringSelectListener) picked::add);
        // it opens on this year, and later years can be picked
        assertEquals(thisYear, value(R.id.nyr_year));
        assertEquals(thisYear + 1, picker(R.id.nyr_year, thisYear + 1).getValue());
        // 0 lies below any year the wheel offers, so the wheel settles on a value of its own,
        // clamped or wrapped; that value is read back rather than assumed.
        int year = picker(R.id.nyr_year, 0).getValue();
        picker(R.id.nyr_month, 12);
        picker(R.id.nyr_day, 9);
        confirm();
        assertEquals(year + "-12-09", picked.get(0));

        new RecentDatePickerDialog(activity).setListener(picked::add);
        assertEquals(thisYear, value(R.id.nyr_year));
        year = picker(R.id.nyr_year, 0).getValue();
        picker(R.id.nyr_month, 2);
        picker(R.id.nyr_day, 28);
        confirm();
        assertEquals(year + "-02-28", picked.get(1));

        final DateInfo[] info = new DateInfo[1];
        // This dialog needs an explicit show() and reports a DateInfo beside the text.
        new ShowWheelYMDDialogCommon(activity).setToday().setListener((ymdText, date) -> {
            picked.add(ymdText);
            info[0] = date;
        }).show();
        year = picker(R.id.nyr_year, 0).getValue();
        picker(R.id.nyr_month, 7);
        picker(R.id.nyr_day, 1);
        confirm();
        assertEquals(year + "-07-01", picked.get(2));
        // This DateInfo counts months from 0, as Calendar does, so July is 6, unlike the chooser's
        // 1-based month above.
        assertEquals(6, info[0].getMonth());
    }

    @Test
    public void dayPickersHoldTheirLimitsAsTheWheelsTurn() {
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar months count from 0, so 1 is added before comparing with the month wheel, which
        // shows 1 to 12.
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DATE);

        // from today on: February snaps back to this month, and the days follow the month shown
        new YmdPickerDialog(activity);
        // February falls before today's month unless it is January or February, so the wheel moves
        // back to the current month; either way the day wheel's maximum must match the month left
        // showing, e.g. 30 for June.
        scroll(R.id.nyr_month, 2);
        assertEquals(YmdPickerDialog.getDaysInMonth(year, value(R.id.nyr_month)), ((NumberPicker) dialog().findViewById(R.id.nyr_day)).getMaxValue());
        // 1 January of next year, then back to this year: today again
        scroll(R.id.nyr_year, year + 1);
        scroll(R.id.nyr_month, 1);
        scroll(R.id.nyr_day, 1);
        // Going back to this year puts 1 January before today, so month and day return to today's,
        // e.g. 6 and 15 on 15 June; on 1 January itself nothing needs to move.
        scroll(R.id.nyr_year, year);
        assertEquals(month, value(R.id.nyr_month));
        assertEquals(day, value(R.id.nyr_day));

        // With GT_CURRENT the wheel dialog must pass the same February check.
        new ShowWheelYMDDialogCommon(activity).setToday().setLimit(ShowWheelYMDDialogCommon.DialogLimit.GT_CURRENT).show();
        scroll(R.id.nyr_month, 2);
        assertEquals(ShowWheelYMDDialogCommon.getDaysInMonth(year, value(R.id.nyr_month)), ((NumberPicker) dialog().findViewById(R.id.nyr_day)).getMaxValue());

        // up to today: 31 December of last year, then back to this year: today again
        new ShowWheelYMDDialogCommon(activity).setToday().setLimit(ShowWheelYMDDialogCommon.DialogLimit.LT_CURRENT).show();
        scroll(R.id.nyr_year, year - 1);
        scroll(R.id.nyr_month, 12);
        scroll(R.id.nyr_day, 31);
        // 31 December of this year lies after today, so the wheels return to today's month and
        // day.
        scroll(R.id.nyr_year, year);
        assertEquals(month, value(R.id.nyr_month));
        assertEquals(day, value(R.id.nyr_day));
    }

    private ListView shownList(View anchor) {
        // The latest popup window the application shadow recorded, whichever menu showed it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.type_listview);
    }

    private void clickRow(ListView list, int position) {
        // The row is built through the adapter rather than taken from the list's children, so no
        // layout pass is needed; performItemClick then calls the item click listener with that
        // row's position and id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void menusHandTheChosenItemToTheirListener() {
        View anchor = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor);
        final List<TypeItem> chosen = new ArrayList<>();

        // Items are added as text plus type id, and the chosen TypeItem carries both back.
        TypePopupMenu popup = new TypePopupMenu(activity, 2);
        popup.add("全部", 0);
        popup.add("作废", 4);
        popup.setListener((view, id, item) -> chosen.add(item));
        popup.show(anchor);
        clickRow(shownList(anchor), 1);
        assertEquals("作废", chosen.get(0).getText());
        assertEquals(4, chosen.get(0).getTypeId());
        assertFalse(popup.isShowing());

        TypeDropdownMenu dropdown = new TypeDropdownMenu(activity, 2);
        dropdown.add("扫描", 0);
        dropdown.add("识别", 1);
        dropdown.setListener(new TypeDropdownMenu.OnMenuListener() {
            @Override
            public void onItemSelected(View view, long id, TypeItem item) {
                chosen.add(item);
            }

            @Override
            public void onShowChanged(boolean show) {
            }
        });
        dropdown.show(anchor);
        clickRow(shownList(anchor), 1);
        assertEquals("识别", chosen.get(1).getText());
        // getSelected gives 1 here, which is both the row index and the type id of the chosen
        // item.
        assertEquals(1, dropdown.getSelected());
    }
}
