/*
 * Shows a blocking dialog whose image runs a frame animation; show and hide keep the dialog and
 * the animation in step.
 */
package com.renmetra.fpcy.module.history.export;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renmetra.fpcy.R;

public class DownloadProgressDialog {
    private AnimationDrawable animation;
    private Dialog dialog;

    public DownloadProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_download, null);
        ImageView imageView = view.findViewById(R.id.iv_anim_progress);
        // The image's drawable in this layout must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animation = (AnimationDrawable) imageView.getDrawable();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Back presses and outside taps cannot close it, so only hide() dismisses it.
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
        animation.start();
    }

    public void hide () {
        dialog.dismiss();
        animation.stop();
    }
}
