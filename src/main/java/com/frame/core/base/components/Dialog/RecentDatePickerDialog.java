/*
 * Shows a year, month and day wheel dialog as soon as it is constructed and, on confirm, passes
 * the picked date as a yyyy-MM-dd string to the static listener. The wheels start on today's date
 * as read in GMT+8, and changing the month resizes the day wheel through getDaysInMonth. Since
 * show runs in the constructor, setListener is called afterwards, which works because the listener
 * is read only when confirm is pressed.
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
 * @Description: 年月日选择对话框，年份从五年前开始
 */
public class RecentDatePickerDialog {
    /**
     * Static, so it is shared by every instance: the listener set last receives the result of
     * whichever dialog is confirmed, and it must be non-null by then because confirm calls it
     * directly.
     */
    public static RecentDateListener listener;

    public RecentDatePickerDialog(Activity context) {
        show(context);
    }

    public void setListener(RecentDateListener listener) {
        RecentDatePickerDialog.listener = listener;
    }

    public interface RecentDateListener {
        /**
         * @param date yyyy-mm-dd 的格式
         */
        void onSelect(String date);
    }

    /**
     * Length of the current month in the device's default time zone, e.g. 30 in April; used only
     * for the day wheel's starting maximum.
     */
    public static int getCurrentMonthMaxDay() {
        Calendar mCal = Calendar.getInstance(Locale.CHINA);
        return mCal.getActualMaximum(Calendar.DATE);
    }

    public static void show(Activity context) {

        Calendar calendar = Calendar.getInstance();
        // Today is read in GMT+8 whatever the device zone; Calendar.MONTH is 0-based, hence the +
        // 1 below.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        final int cy = calendar.get(Calendar.YEAR);
        final int cm = calendar.get(Calendar.MONTH) + 1;
        final int cd = calendar.get(Calendar.DATE);

        View view = context.getLayoutInflater().inflate(R.layout.time_choose_nyr, null);
        TextView cancel = view.findViewById(R.id.include_dialog_cancel);
        TextView confirm = view.findViewById(R.id.include_dialog_confirm);
        final NumberPicker yearPicker = view.findViewById(R.id.nyr_year);
        final NumberPicker monthPicker = view.findViewById(R.id.nyr_month);
        final NumberPicker dayPicker = view.findViewById(R.id.nyr_day);

        // The years run from five years before the current one to five years after it; a current
        // year of 2022 gives 2017 to 2027.
        yearPicker.setMaxValue(cy + 5);
        yearPicker.setMinValue(cy - 5);
        yearPicker.setValue(cy);
        // Blocks focus to the wheel's inner text field, so no keyboard opens and values change
        // only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(cm);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only a month change resizes the day wheel. NumberPicker.setMaxValue pulls a
                // larger current value down, so day 31 becomes 30 when the month moves to 4.
                dayPicker.setMaxValue(getDaysInMonth(yearPicker.getValue(), newVal));
            }
        });
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, e.g. 7 shows as 07.
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dayPicker.setMaxValue(getCurrentMonthMaxDay());
        dayPicker.setMinValue(1);
        dayPicker.setValue(cd);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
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
        // Tapping outside closes the dialog without calling the listener, as cancel does.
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
                // Builds e.g. 2024-03-07 from wheels at 2024, 3 and 7.
                String rv = String.format("%d-%02d-%02d", yearPicker.getValue(),
                        monthPicker.getValue(), dayPicker.getValue());
                listener.onSelect(rv);
                dialog.dismiss();
                // The click is reported to the Sensors Data auto-track helper after the dialog is
                // dismissed.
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
                // A year divisible by 4 and not by 100 gives February 29 days, e.g. 2024; others
                // give 28, e.g. 2023 or 1900. Months outside 1 to 12 fall to the default of 30.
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
