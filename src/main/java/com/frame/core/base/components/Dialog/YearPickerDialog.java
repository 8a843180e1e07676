/*
 * Shows a single year wheel dialog as soon as it is constructed, reports the confirmed year as a
 * string to the static listener, and also tells that listener of every dismissal. The wheel starts
 * on the current year in GMT+8 and spans 2000 to that year. The constructor records currentYear
 * only after show returns, and the wheel's change listener reads it when the user scrolls, to snap
 * later years back.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description: 年份选择对话框
 */
public class YearPickerDialog {
    /**
     * Static and shared by every instance; it is called without a null check on confirm and on
     * each dismissal, so it must be set before the dialog closes.
     */
    public static YearSelectListener listener;
    /**
     * Zero until the constructor runs; it is read in the device's default time zone, while the
     * wheel's own top year is read in GMT+8.
     */
    public static int currentYear = 0;

    public YearPickerDialog(Activity context) {
        show(context);
        currentYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
    }

    public void setListener(YearSelectListener listener) {
        YearPickerDialog.listener = listener;
    }

    public interface YearSelectListener {
        void onSelected(String date);

        void onDismissed();
    }

    public static void show(Activity context) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int y = calendar.get(Calendar.YEAR);

        View view = context.getLayoutInflater().inflate(R.layout.time_choose_n, null);
        TextView cancel = view.findViewById(R.id.include_dialog_cancel);
        TextView confirm = view.findViewById(R.id.include_dialog_confirm);
        final NumberPicker yearPicker = view.findViewById(R.id.year);

        // The selectable years run from 2000 to y, the current year.
        yearPicker.setMaxValue(y);
        yearPicker.setMinValue(2000);
        yearPicker.setValue(y);
        // Blocks focus to the wheel's text field so the year can only be scrolled, not typed.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal > currentYear) {
                    yearPicker.setValue(currentYear);
                }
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
        // An outside tap closes the dialog without onSelected, though onDismissed still runs.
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
                // Gives e.g. "2024" for the year 2024.
                String rv = String.format("%d", yearPicker.getValue());
                listener.onSelected(rv);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Fires for every close, whether cancel, an outside tap or confirm, so a confirm delivers
        // onSelected and then onDismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });

        dialog.show();
    }
}
