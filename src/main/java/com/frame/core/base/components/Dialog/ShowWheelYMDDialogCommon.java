/*
 * Builds a year, month and day wheel dialog through chained setters and shows it with show, which
 * must come after setToday, since setToday creates the calendar and records today's year, month
 * and day in GMT+8. The calendar gives the date the wheels start on, which setDate can move. The
 * recorded today fixes the year range of ten either side and is the anchor for the DialogLimit.
 * Under a limit, each wheel's change listener snaps a value that crosses today back to today, the
 * year and month listeners also resize the day wheel, and confirm hands a yyyy-MM-dd string and a
 * DateInfo to the optional listener.
 */
package com.frame.core.base.components.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.frame.core.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Package com.frame.core.base.components.Dialog
 * @Description: 显示选择日期的对话框
 */
public class ShowWheelYMDDialogCommon {
    private Context context;
    private Display display;
    /**
     * With the default NO_LIMIT the listeners only resize the day wheel.
     */
    private DialogLimit limit = DialogLimit.NO_LIMIT;
    /**
     * Null until setToday; holds the date the wheels start on.
     */
    private Calendar calendar;
    /**
     * These three hold today in GMT+8 as set by setToday, month 1-based; setDate leaves them
     * alone, so the year range and the limit stay tied to today.
     */
    private int year;
    private int month;
    private int day;

    public WheelSelectCallback listener;

    /**
     * 设置默认显示的日期
     */
    public ShowWheelYMDDialogCommon setToday() {
        // The zone is forced to GMT+8, so near midnight today may differ by one day from the
        // device's local date.
        calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        return this;
    }

    /**
     * 设置默认显示的日期
     */
    public ShowWheelYMDDialogCommon setDate(Date date) {
        // Needs setToday first, since calendar is null before it. Only the starting date moves:
        // with today 2024-03-07 and GT_CURRENT, starting on 2025-01-01 still snaps back only dates
        // before 2024-03-07.
        calendar.setTime(date);
        return this;
    }

    /**
     * 设置可选择日期的范围
     */
    public ShowWheelYMDDialogCommon setLimit(DialogLimit limit) {
        // The listeners read this field each time they fire, so the latest value set is the one
        // applied.
        this.limit = limit;
        return this;
    }

    /**
     * 设置选择监听
     */
    public ShowWheelYMDDialogCommon setListener(WheelSelectCallback listener) {
        // The callback may stay null; confirm then only closes the dialog.
        this.listener = listener;
        return this;
    }

    /**
     * Length of the month the wheels start on, the one set on calendar.
     */
    private int getMaxDayOfMonth() {
        return calendar.getActualMaximum(Calendar.DATE);
    }

    public ShowWheelYMDDialogCommon(Context context) {
        this.context = context;
        // The display's height is read later for the window's y offset.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 显示
     */
    public void show() {
        View view = View.inflate(context, R.layout.time_choose_nyr, null);
        TextView cancel = view.findViewById(R.id.include_dialog_cancel);
        TextView confirm = view.findViewById(R.id.include_dialog_confirm);
        final NumberPicker yearPicker = view.findViewById(R.id.nyr_year);
        final NumberPicker monthPicker = view.findViewById(R.id.nyr_month);
        final NumberPicker dayPicker = view.findViewById(R.id.nyr_day);

        // Start values come from calendar, so they follow setDate, unlike year, month and day.
        int cy = calendar.get(Calendar.YEAR);
        int cm = calendar.get(Calendar.MONTH) + 1;
        final int cd = calendar.get(Calendar.DATE);

        // Range is ten years either side of today, e.g. 2014 to 2034 when today's year is 2024.
        yearPicker.setMaxValue(year + 10);
        yearPicker.setMinValue(year - 10);
        yearPicker.setValue(cy);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (DialogLimit.GT_CURRENT == limit) {
                    // NumberPicker.setValue does not call the change listener, so after snapping
                    // the year this listener checks month and day itself.
                    if (newVal < year) yearPicker.setValue(year);
                }
                if (DialogLimit.LT_CURRENT == limit) {
                    if (newVal > year) yearPicker.setValue(year);
                }
                // Back in the current year, the month and then the day are held to the limit
                // again, and the day range follows the year and month.
                if (yearPicker.getValue() == year) {
                    if (DialogLimit.GT_CURRENT == limit && monthPicker.getValue() < month) monthPicker.setValue(month);
                    if (DialogLimit.LT_CURRENT == limit && monthPicker.getValue() > month) monthPicker.setValue(month);
                }
                dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), monthPicker.getValue()));
                if (yearPicker.getValue() == year && monthPicker.getValue() == month) {
                    if (DialogLimit.GT_CURRENT == limit && dayPicker.getValue() < day) dayPicker.setValue(day);
                    if (DialogLimit.LT_CURRENT == limit && dayPicker.getValue() > day) dayPicker.setValue(day);
                }
            }
        });
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(cm);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Month bounds apply only in today's year; e.g. with GT_CURRENT and today in
                // March, scrolling to 1 in that year snaps to 3, while in the next year 1 stays.
                if (yearPicker.getValue() == year) {
                    if (DialogLimit.GT_CURRENT == limit) {
                        if (newVal < month) monthPicker.setValue(month);
                    }
                    if (DialogLimit.LT_CURRENT == limit) {
                        if (newVal > month) monthPicker.setValue(month);
                    }
                }

                // The day range follows the month the wheel ends on, and back in the current
                // month the day is held to the limit; for example, month 4 gives 30 days.
                dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), monthPicker.getValue()));
                if (yearPicker.getValue() == year && monthPicker.getValue() == month) {
                    if (DialogLimit.GT_CURRENT == limit && dayPicker.getValue() < day) dayPicker.setValue(day);
                    if (DialogLimit.LT_CURRENT == limit && dayPicker.getValue() > day) dayPicker.setValue(day);
                }
            }
        });
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Starts with the length of the month the wheels start on.
        dayPicker.setMaxValue(getMaxDayOfMonth());
        dayPicker.setMinValue(1);
        dayPicker.setValue(cd);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // These shadow the outer start values and hold the wheels' current year and month.
                int cy = yearPicker.getValue();
                int cm = monthPicker.getValue();

                // Day bounds apply only in today's year and month; e.g. with LT_CURRENT and today
                // the 7th, scrolling to 9 snaps to 7.
                if ((cy == year) && (cm == month)) {
                    if (DialogLimit.GT_CURRENT == limit) {
                        if (newVal < day) dayPicker.setValue(day);
                    }
                    if (DialogLimit.LT_CURRENT == limit) {
                        if (newVal > day) dayPicker.setValue(day);
                    }

                }
            }
        });
        dayPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });

        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = display.getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside, like cancel, closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The month wheel is 1-based while GregorianCalendar takes 0-based months, hence
                // the - 1 below; the milliseconds are midnight of that day in the device's default
                // time zone.
                String rv = String.format("%d-%02d-%02d", yearPicker.getValue(),
                        monthPicker.getValue(), dayPicker.getValue());

                // The listener is optional. The dialog closes either way. The DateInfo holds the
                // picked day's milliseconds, so its timestamp field is set as well as its date.
                if (listener != null) listener.onSelect(rv, new DateInfo(new GregorianCalendar(yearPicker.getValue(),
                        monthPicker.getValue() - 1, dayPicker.getValue()).getTimeInMillis()));
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    /**
     * 某年某月的天数
     */
    public static int getDaysInMonth(int year, int month) {
        // February has 29 days only when year % 4 == 0 and year % 100 != 0, e.g. 2024; any month
        // outside 1 to 12 gives 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (year % 4 == 0 && year % 100 != 0) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                return 30;
        }
    }

    /**
     * 可选日期相对当前日期的限制
     */
    public enum DialogLimit {
        /**
         * GT_CURRENT keeps the picked date on or after today, LT_CURRENT keeps it on or before
         * today, and NO_LIMIT applies no bound beyond the wheel ranges.
         */
        GT_CURRENT, LT_CURRENT, NO_LIMIT
    }

    /**
     * 选择回调
     */
    public interface WheelSelectCallback {
        /**
         * @param ymd  yyyy-mm-dd 的格式
         * @param date DateInfo
         */
        void onSelect(String ymd, DateInfo date);
    }
}
