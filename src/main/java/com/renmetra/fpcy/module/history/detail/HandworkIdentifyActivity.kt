/*
 * Shows a form where the user checks and corrects values taken from a stored record before sending
 * them for manual recognition. start packs the values into Intent extras, and initData reads them
 * back through convertNull. initData then fills the edit fields and date label, loads the record's
 * image into a zoomable view, and wires the listeners. Text watchers and the date dialog keep the
 * activity's fields equal to what is on screen. The confirm button checks those fields before
 * sending ManualRecognitionRequest, which is given the activity itself rather than the values.
 */
package com.renmetra.fpcy.module.history.detail

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renmetra.fpcy.R
import com.renmetra.fpcy.module.history.detail.request.ManualRecognitionRequest
import com.renmetra.fpcy.preprocess.api.RequestHelper
import com.renmetra.fpcy.preprocess.base.BaseActivity
import com.renmetra.fpcy.widget.FixedCursorEditText
import com.renmetra.fpcy.widget.photoview.PhotoView
import com.frame.core.base.components.Dialog.DateInfo
import com.frame.core.base.components.Dialog.ShowWheelYMDDialogCommon
import com.frame.core.base.utils.AnalyticsUtils
import com.frame.core.base.utils.DateUtils
import com.frame.core.base.utils.ToastUtils
import com.pnikosis.materialishprogress.ProgressWheel

class HandworkIdentifyActivity : BaseActivity() {

    /**
     * Kept raw, without convertNull, and used only to build the image address in initData.
     */
    private var imgUrl: String? = null

    companion object {
        /**
         * The id passed as pk_id is stored under the key "pk_zzstiket", which is the key initData
         * reads it back from.
         */
        fun start(
            context: Context,
            pk_id: String,
            imgUrl: String?,
            fpdm: String?,
            fphm: String?,
            kprq: String?,
            je: String?,
            jym: String?,
        ) {
            // These extra keys must match the ones read in initData. Any nullable value may be
            // null; convertNull turns it into "".
            val intent = Intent(context, HandworkIdentifyActivity::class.java)
            intent.putExtra("pk_zzstiket", pk_id)
            intent.putExtra("fpdm", fpdm)
            intent.putExtra("fphm", fphm)
            intent.putExtra("kprq", kprq)
            intent.putExtra("je", je)
            intent.putExtra("jym", jym)
            intent.putExtra("imgUrl", imgUrl)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_handwork_identify
    }

    /**
     * Hold the current form values. Each starts as "", is set from the Intent in initData, and is
     * then overwritten by the text watchers or the date dialog, so the confirm handler checks what
     * the user last entered.
     */
    var pk_zzstiket: String? = ""
    var fpdm: String? = ""
    var fphm: String? = ""
    var kprq: String? = ""
    var je: String? = ""
    var jym: String? = ""

    override fun initData() {
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = "手工识别"

        pk_zzstiket = convertNull(intent.getStringExtra("pk_zzstiket"))
        fpdm = convertNull(intent.getStringExtra("fpdm"))
        fphm = convertNull(intent.getStringExtra("fphm"))
        kprq = convertNull(intent.getStringExtra("kprq"))
        je = convertNull(intent.getStringExtra("je"))
        jym = convertNull(intent.getStringExtra("jym"))
        // Keep only the last six characters of the check code
        if (!jym.isNullOrEmpty() && jym!!.length > 6) {
            jym = jym!!.substring(jym!!.length - 6)
        }
        imgUrl = intent.getStringExtra("imgUrl")

        // These fields are filled before any watcher is added below, so these calls do not fire
        // the watchers; the activity fields already hold the same values.
        findViewById<FixedCursorEditText>(R.id.et_fpdm).setText(fpdm)
        findViewById<FixedCursorEditText>(R.id.et_fphm).setText(fphm)
        findViewById<FixedCursorEditText>(R.id.et_je).setText(je)
        findViewById<FixedCursorEditText>(R.id.et_jym).setText(jym)
        findViewById<TextView>(R.id.tv_kprq).text = kprq

        findViewById<ImageView>(R.id.rightImg).setImageResource(R.drawable.tips_upload)
        findViewById<ImageView>(R.id.rightImg).setOnClickListener {
            ToastUtils.getInstance().show("支持增值税电子发票、普通发票、专用发票")
        }

        val pvShowImg = findViewById<PhotoView>(R.id.pvShowImg)
        pvShowImg!!.setMaximumScale(100f)

        // The stored image path is appended to a fixed prefix to form the address Glide loads.
        var url = "http://app.example" + imgUrl

        // Both listener methods return false, so Glide still handles the result itself, placing
        // the image in the view or handling the error. On failure only the progress wheel is
        // hidden, so iv_default stays visible behind the toast.
        Glide.with(this)
            .load(url)
            .dontAnimate()
            .fitCenter()
            .listener(object : RequestListener<String, GlideDrawable> {
                override fun onException(
                    e: Exception?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ProgressWheel>(R.id.progress_wheel).visibility = View.GONE
                    ToastUtils.getInstance().show("图片加载失败")
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ProgressWheel>(R.id.progress_wheel).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_default).visibility = View.GONE
                    return false
                }
            })
            .into(findViewById<PhotoView>(R.id.pvShowImg))

        findViewById<FixedCursorEditText>(R.id.et_fpdm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // onTextChanged receives the whole new text in s, so clearing the field leaves ""
                // here and the confirm check then treats it as missing.
                fpdm = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<FixedCursorEditText>(R.id.et_fphm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                fphm = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        var firstInit = 0

        findViewById<FixedCursorEditText>(R.id.et_je).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                je = s.toString()
                // This watcher is added after setText(je), so that call never reaches it.
                // firstInit is local to initData, so the hint is set once, on the first later
                // edit.
                if (firstInit == 0) {
                    firstInit++
                    findViewById<FixedCursorEditText>(R.id.et_je).hint = "请输入金额"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        findViewById<FixedCursorEditText>(R.id.et_jym).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                jym = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // setToday gives the dialog a starting date, which the click handler below replaces
        // whenever kprq already has a value. onSelect writes the chosen date to both the label and
        // kprq, so the confirm check sees it.
        var showwheelYMD = ShowWheelYMDDialogCommon(this).setToday()
            .setListener(object : ShowWheelYMDDialogCommon.WheelSelectCallback {
                override fun onSelect(date: String?, dateInfo: DateInfo?) {
                    findViewById<TextView>(R.id.tv_kprq).text = date
                    kprq = date
                }
            })

        findViewById<TextView>(R.id.tv_kprq).setOnClickListener {
            // stringToDate parses kprq with the pattern yyyy-MM-dd. If that throws, show is
            // skipped because it sits after setDate in the same try, and the format message
            // appears instead of the picker.
            try {
                if (!kprq.isNullOrEmpty()) {
                    showwheelYMD?.setDate(
                        DateUtils.stringToDate(
                            convertNull(kprq),
                            "yyyy-MM-dd"
                        )
                    )
                }
                showwheelYMD?.show()
            } catch (e: Exception) {
                showMessage("开票日期格式异常")
            }
        }

        findViewById<TextView>(R.id.btn_identify).setOnClickListener {
            AnalyticsUtils.onEvent(this@HandworkIdentifyActivity, "hadnwork_identify_confirm")
            // Checks run in this order and stop at the first blank field, so each tap shows at
            // most one message.
            if (fpdm.isNullOrEmpty()) {
                showMessage("请输入发票代码")
                return@setOnClickListener
            }
            if (fphm.isNullOrEmpty()) {
                showMessage("请输入发票号码")
                return@setOnClickListener
            }
            if (kprq.isNullOrEmpty()) {
                showMessage("请输入开票日期")
                return@setOnClickListener
            }

            // Either the amount or the check code must be given
            if (je.isNullOrEmpty() && jym.isNullOrEmpty()) {
                showMessage("请输入金额")
                return@setOnClickListener
            }
            // ManualRecognitionRequest is handed the activity itself rather than the values, which
            // are held in the public fields above.
            RequestHelper.send(ManualRecognitionRequest(this@HandworkIdentifyActivity))
        }

    }

    // Treats empty values and the placeholders "--" and "0.00" as blank
    private fun convertNull(raw: String?): String {
        // For example, null, "", "--" and "0.00" all give "", while "0.01" is returned unchanged.
        // The match is exact, so a value like " -- " with spaces is kept as it is.
        val value = raw ?: return ""
        return if (value.isEmpty() || value == "--" || value == "0.00") "" else value
    }
}
