/*
 * Shows a year, month and day wheel dialog as soon as it is constructed, limited to today and
 * later dates in GMT+8, and on confirm passes the yyyy-MM-dd string to whichever static listeners
 * are set. The year wheel spans today's year to five after it. The year, month and day change
 * listeners each snap a value before today back to today, and the year and month listeners also
 * resize the day wheel through getDaysInMonth. Two listener kinds are kept: a plain string
 * callback and a DateSelectCallback that also gets a DateInfo parsed from the same string.
 */
package com.frame.core.base.components.Dialog;

import android.app.Activity;
import android.app.Dialog;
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
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description: 年月日选择对话框，只能选择今天及以后的日期
 */
public class YmdPickerDialog {
    /**
     * Both listeners are static and shared by every instance; setListener picks which one to set
     * by the argument's type, and either may stay null.
     */
    public static StringSelectListener stringListener;
    public static DateSelectCallback listener;

    /**
     * show runs before any listener can be set, so setListener is called on the returned object;
     * the listeners are read only at confirm.
     */
    public YmdPickerDialog(Activity context) {
        show(context);

    }

    public void setListener(StringSelectListener listener) {
        YmdPickerDialog.stringListener = listener;
    }

    public void setListener(DateSelectCallback listener) {
        YmdPickerDialog.listener = listener;
    }

    public interface StringSelectListener {
        void onSelect(String date);
    }

    public interface YmdSelectCallback {
        void onSelect(String date, String dateForShow, DateChooserDialog.DateInfo dateInfo);
    }


    /**
     * Length of the current month in the device's default time zone, e.g. 31 in January; only the
     * day wheel's starting maximum uses it.
     */
    public static int getCurrentMonthMaxDay() {
        Calendar mCal = Calendar.getInstance(Locale.CHINA);
        return mCal.getActualMaximum(Calendar.DATE);
    }

    public static void show(Activity context) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Today in GMT+8, month made 1-based; the listeners below capture these finals as the
        // lower bound.
        final int cy = calendar.get(Calendar.YEAR);
        final int cm = calendar.get(Calendar.MONTH) + 1;
        final int cd = calendar.get(Calendar.DATE);

        View view = context.getLayoutInflater().inflate(R.layout.time_choose_nyr, null);
        TextView cancel = view.findViewById(R.id.include_dialog_cancel);
        TextView confirm = view.findViewById(R.id.include_dialog_confirm);
        final NumberPicker yearPicker = view.findViewById(R.id.nyr_year);
        final NumberPicker monthPicker = view.findViewById(R.id.nyr_month);
        final NumberPicker dayPicker = view.findViewById(R.id.nyr_day);

        // The years run from the current year to five years after it, so earlier years cannot be
        // picked.
        yearPicker.setMaxValue(cy + 5);
        yearPicker.setMinValue(cy);
        yearPicker.setValue(cy);
        // Blocks focus to the inner text field so values change only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Back in the current year, a month or day before today snaps back to it, and the
                // day range follows the year (February).
                if (newVal == cy && monthPicker.getValue() < cm) monthPicker.setValue(cm);
                dayPicker.setMaxValue(getDaysInMonth(newVal, monthPicker.getValue()));
                // NumberPicker.setMaxValue pulls a larger day down, e.g. 29 becomes 28 when the
                // year moves from 2024 to 2025 with February shown. setValue does not call the day
                // listener, so the day bound is checked here.
                if (newVal == cy && monthPicker.getValue() == cm && dayPicker.getValue() < cd) dayPicker.setValue(cd);
            }
        });

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(cm);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Months before today's are blocked only in today's year; e.g. with today in June,
                // scrolling to 3 in that year snaps to 6, while in later years 3 stays.
                if (yearPicker.getValue() == cy) {
                    if (newVal < cm) {
                        monthPicker.setValue(cm);
                    }
                }

                // The day range follows the month the wheel ends on; for example, month 2 in a
                // year divisible by 4 and not by 100 gives 29. Back in this month, a day before
                // today snaps back to it.
                dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), monthPicker.getValue()));
                if (yearPicker.getValue() == cy && monthPicker.getValue() == cm && dayPicker.getValue() < cd) dayPicker.setValue(cd);
            }
        });
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dayPicker.setMaxValue(getCurrentMonthMaxDay());
        dayPicker.setMinValue(1);
        dayPicker.setValue(cd);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                int y = yearPicker.getValue();
                int m = monthPicker.getValue();

                // Only in today's year and month can a day be too early; e.g. with today the 15th,
                // scrolling to 10 snaps to 15.
                if ((y == cy) && (m == cm)) {
                    if (newVal < cd) {
                        dayPicker.setValue(cd);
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
        lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

        dialog.onWindowAttributesChanged(lp);
        // Outside taps and cancel close the dialog without calling either listener.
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
                // Builds e.g. 2025-01-09 from wheels at 2025, 1 and 9.
                String rv = String.format("%d-%02d-%02d", yearPicker.getValue(),
                        monthPicker.getValue(), dayPicker.getValue());
                // The string listener runs first, then the DateSelectCallback, which gets the same
                // string twice plus a DateInfo built from it, whose timestamp stays 0.
                if (stringListener != null) {
                    stringListener.onSelect(rv);
                }
                if (listener != null) {
                    listener.onSelect(rv, rv, new DateInfo(rv));
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.show();
    }

    public static int getDaysInMonth(int year, int month) {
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
                // February has 29 days only for a year divisible by 4 and not by 100, e.g. 2028;
                // months outside 1 to 12 give 30.
                if (year % 4 == 0 && year % 100 != 0) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                return 30;
        }
    }
}
