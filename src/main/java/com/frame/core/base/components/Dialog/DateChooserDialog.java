/*
 * Builds and shows a dialog with two NumberPickers for a year from 2000 up to the current year and
 * a month from 1 to 12. When the current year is chosen, the month is capped at the current month.
 * The constructor stores the current year in the static currentYear and opens the dialog at once.
 * Results reach callers only through the static listener, which is read when Confirm is pressed
 * and when the dialog closes. On Confirm the year and month are sent as a string such as 2023-05,
 * a display string with 年 and 月, and a DateInfo for the first day of that month.
 */
package com.frame.core.base.components.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.frame.core.base.R;
import com.frame.core.base.utils.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateChooserDialog {

    /**
     * Static, so every instance and every show() call share one listener; setting it on one
     * instance replaces it for all.
     */
    public static OnDateSelectListener listener;

    /**
     * Upper bound that the year and month change listeners clamp against; it is set only by the
     * constructor, so a direct show() call uses whatever value was stored last.
     */
    public static int currentYear;

    public DateChooserDialog(Activity context) {

        // Current year as formatted by DateUtils.YEAR_FORMAT and parsed to an int; it is stored
        // before show() because the pickers and their listeners read it.
        currentYear = Integer.parseInt(DateUtils.YEAR_FORMAT.format(new Date()));
        DateChooserDialog.show(context);
    }

    /**
     * show() already ran in the constructor, but the listener is read only at Confirm and dismiss
     * time, so setting it right after construction still reaches those callbacks.
     */
    public void setListener(OnDateSelectListener listener) {
        DateChooserDialog.listener = listener;
    }

    public static void show(final Activity activity) {
        // The picker's upper year and starting month come from this calendar fixed to GMT+8,
        // separately from currentYear.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the 1..12 picker range; May is 4 and
        // becomes 5.
        final int month = c.get(Calendar.MONTH) + 1;
        View ywView = activity.getLayoutInflater().inflate(R.layout.time_choose_dialog, null);
        final TextView cancelText = ywView.findViewById(R.id.include_dialog_cancel);
        final TextView confirmText = ywView.findViewById(R.id.include_dialog_confirm);
        final NumberPicker yearPicker = ywView.findViewById(R.id.year);
        final NumberPicker monthPicker = ywView.findViewById(R.id.startMonth);

        // Only years from 2000 to the current one can be selected or displayed.
        yearPicker.setMaxValue(year);
        yearPicker.setMinValue(2000);
        yearPicker.setValue(year);

        //初始值为当前月份
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(month);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearPicker.setValue(currentYear);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        //年份不超过当前年份
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This only has an effect when currentYear is below the picker's maximum. For
                // example, with currentYear 2023 and a maximum of 2024, moving to 2024 snaps back
                // to 2023.
                if (newVal > currentYear) {
                    yearPicker.setValue(currentYear);
                }
            }
        });
        //当前年份下月份不超过当前月份
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The month cap applies only while the year picker shows currentYear, and earlier
                // years allow all 12 months. For example, in May of that year, scrolling to 7
                // snaps back to 5.
                if (yearPicker.getValue() == currentYear) {
                    if (newVal > month) {
                        monthPicker.setValue(month);
                    }
                }

            }
        });
        //月份1-9显示为01-09
        monthPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });

        // The content view spans the full width and wraps its height; the frame style and the
        // animation below come from the app's resources.
        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(ywView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 以下两句使对话框水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel only dismisses. The dismiss listener below still calls
                // listener.onDismiss, but onSelect is not called on this path.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both strings zero-pad the month: year 2023 and month 5 give 2023-05 and
                // 2023年05月.
                String date = String.format("%d-%02d", yearPicker.getValue(), monthPicker.getValue());
                String showTextChinese = String.format("%d年%02d月", yearPicker.getValue(), monthPicker.getValue());

                // onSelect runs before dismiss, so the caller gets the selection first and
                // onDismiss right after; the two-argument DateInfo constructor fixes the day at 1.
                listener.onSelect(date, showTextChinese, new DateInfo(yearPicker.getValue(), monthPicker.getValue()));
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close, whether by Cancel, Confirm, back or a touch outside, so on
                // Confirm it follows onSelect.
                listener.onDismiss(dialog);
            }
        });
        dialog.show();
    }

    public static interface OnDateSelectListener {
        void onSelect(String date, String dateForShow, DateInfo dateInfo);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * Value holder handed to onSelect; the two-argument constructor used above leaves day, hour,
     * branch, second and timeMillis at 0.
     */
    public static class DateInfo {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int branch;
        public int second;
        public Date date;
        public long timeMillis;

        public DateInfo(int year, int month) {
            this.year = year;
            this.month = month;
            // The Date constructor takes years since 1900 and a 0-based month in the default time
            // zone, so (2023, 5) becomes midnight on 1 May 2023 local time.
            this.date = new Date(year - 1900, month - 1, 1);
        }

        public DateInfo(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.date = new Date(year - 1900, month - 1, day);
        }

        public DateInfo(int year, int month, int day, int hour, int branch, int second) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.branch = branch;
            this.second = second;
            // branch fills the Date constructor's minutes slot.
            this.date = new Date(year - 1900, month - 1, day, hour, branch, second);
        }

        public int getYear() {
            return year;
        }

        /**
         * These setters change only their own field. date is not rebuilt, so getDate and
         * getTimeMillis keep the values from the constructor.
         */
        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getBranch() {
            return branch;
        }

        public void setBranch(int branch) {
            this.branch = branch;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public long getTimeMillis() {
            // Every constructor sets date, so the stored timeMillis is returned only after
            // setDate(null).
            if (date != null) {
                return date.getTime();
            } else {
                return timeMillis;
            }
        }

        public void setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return "DateInfo{" +
                    "year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", branch=" + branch +
                    ", second=" + second +
                    '}';
        }
    }


}
