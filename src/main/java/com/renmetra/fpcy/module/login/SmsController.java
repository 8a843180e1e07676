/*
 * Shows a picture captcha in a modal dialog and passes its button taps to a caller-supplied
 * SmsCallback. The constructor builds the dialog and shows it at once with the first SMSDao. After
 * a refresh the caller passes the new picture to setData; on submit it reads the clicked points
 * from getPointList. The dialog and the captcha views are the only state the controller holds.
 */
package com.renmetra.fpcy.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.frame.core.base.utils.ScreenUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.login.model.SMSDao;

import java.util.ArrayList;

/**
 * The picture captcha asked before an SMS code is sent: the picture in a CodeLayout with its hint,
 * a refresh button that asks for a new picture, and a submit button for the clicked points.
 */
public class SmsController {

    /**
     * Neither method changes the dialog itself, so the callback decides whether to reset, replace
     * the picture or dismiss.
     */
    public interface SmsCallback {
        void onRefresh();

        void onSubmit();
    }

    private final Dialog dialog;
    private final CodeLayout codeLayout;
    private final TextView hintView;

    public SmsController(Activity activity, SMSDao model, final SmsCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sms_code, null);
        codeLayout = view.findViewById(R.id.sms_code_layout);
        hintView = view.findViewById(R.id.sms_hint);
        // The picture keeps the captcha's 5:2 shape, which CodeLayout scales the points by.
        int width = ScreenUtils.getScreenWidth(activity) - CodeLayout.horizontalMargin;
        // Integer division truncates; for example a width of 1000 gives a height of 400.
        codeLayout.setImageLayout(width, width * 2 / 5);
        view.findViewById(R.id.sms_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRefresh();
            }
        });
        view.findViewById(R.id.sms_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSubmit();
            }
        });
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // setData runs before show, so the first picture and hint are already in place when the
        // dialog appears.
        setData(model);
        dialog.show();
    }

    /**
     * Shows a new picture and its hint; the points clicked on the old one are dropped.
     */
    public void setData(SMSDao model) {
        hintView.setText(model.getHint());
        codeLayout.clearPoints();
        codeLayout.setImgBg(model.getFile());
    }

    /**
     * Read this before calling setData or reset, because both clear the points.
     */
    public ArrayList<GridBounds> getPointList() {
        return codeLayout.getPointList();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Drops the clicked points.
     */
    public void reset() {
        codeLayout.clearPoints();
    }
}
