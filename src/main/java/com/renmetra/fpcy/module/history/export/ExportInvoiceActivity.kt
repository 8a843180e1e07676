/*
 * Lets the user pick a date range and an invoice status, downloads the matching Excel export and
 * offers to share the downloaded file. initData fills both date labels and builds the two bottom
 * sheets and the progress dialog before initListener wires the clicks, so every handler can rely
 * on them. The export button checks the range and asks for storage permission. outputFile then
 * builds the query with getExportParams and hands it to FileDownloader. A successful download
 * stores the file and opens the share sheet, whose choice reaches toShare, while the status
 * sheet's choice reaches setResultType.
 */
package com.renmetra.fpcy.module.history.export

import android.Manifest
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView

import com.renmetra.fpcy.R
import com.renmetra.fpcy.preprocess.api.CommonRequestParams
import com.renmetra.fpcy.preprocess.util.DateFormats
import com.renmetra.fpcy.preprocess.util.PreferenceHelper
import com.renmetra.fpcy.preprocess.base.BaseActivity
import com.renmetra.fpcy.utils.FileDownloader
import com.renmetra.fpcy.utils.ShareUtil
import com.frame.core.base.log.Logger
import com.frame.core.base.components.Dialog.DateInfo
import com.frame.core.base.components.Dialog.ShowWheelYMDDialogCommon
import com.frame.core.base.utils.PermissionUtil

import java.io.File
import java.util.Calendar
import java.util.Date

class ExportInvoiceActivity : BaseActivity() {
    /**
     * Null until the user confirms a start date in the picker; once set, it decides both the
     * picker's opening date and the start of the range check.
     */
    private var startDate: DateInfo? = null
    private var endDate: DateInfo? = null
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var shareDialog: BottomSheetDialog
    private var pd: DownloadProgressDialog? = null

    /**
     * Null means no status has been chosen yet, which getExportParams sends as invstate 0.
     */
    private var mCurrentTypeModel: ExportTypeModel? = null// 票据显示类型:0:全部;2:查验成功;3:查验失败;4:已作废
    /**
     * Cleared at the start of each download, so after a failed download toShare finds null and
     * shares nothing from an earlier export.
     */
    private var mShareFile: File? = null// 分享的文件

    override fun getLayoutId(): Int {
        return R.layout.activity_export_invoice
    }

    override fun initData() {
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.export_str)

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 0)
        // Day 1 of the current month, so the default range runs from the first of this month to
        // today.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        findViewById<TextView>(R.id.tv_export_start_time).text = DateFormats.dateFormat.format(calendar.time)
        findViewById<TextView>(R.id.tv_export_end_time).text = DateFormats.dateFormat.format(Date())

        bottomSheetDialog = createBottomSheetDialog()
        shareDialog = createBottomShareDialog()
        pd = DownloadProgressDialog(this)
        initListener()
    }

    private fun initListener() {
        // Each picker writes the chosen text into its label and stores the DateInfo together, so
        // the label and the stored timestamp change in step.
        val startDatePicker = ShowWheelYMDDialogCommon(this)
                .setToday()
                .setLimit(ShowWheelYMDDialogCommon.DialogLimit.LT_CURRENT)
                .setListener(object : ShowWheelYMDDialogCommon.WheelSelectCallback {
                    override fun onSelect(date: String, dateInfo: DateInfo?) {
                        findViewById<TextView>(R.id.tv_export_start_time).text = date
                        startDate = dateInfo
                    }

                })

        val endDatePicker = ShowWheelYMDDialogCommon(this)
                .setToday()
                .setLimit(ShowWheelYMDDialogCommon.DialogLimit.LT_CURRENT)
                .setListener(object : ShowWheelYMDDialogCommon.WheelSelectCallback {
                    override fun onSelect(date: String, dateInfo: DateInfo?) {
                        findViewById<TextView>(R.id.tv_export_end_time).text = date
                        endDate = dateInfo
                    }

                })

        findViewById<TextView>(R.id.tv_export_start_time).setOnClickListener {
            // Reopens on the last confirmed date, or on today before any pick.
            startDatePicker.setDate(if (startDate == null) Date() else startDate!!.date)
                    .show()
        }
        findViewById<TextView>(R.id.tv_export_end_time).setOnClickListener {
            endDatePicker.setDate(if (endDate == null) Date() else endDate!!.date)
                    .show()
        }

        findViewById<TextView>(R.id.btn_upload).setOnClickListener {
            // An unpicked start counts as the first of the month its label shows, and an unpicked
            // end as the current time.
            val startTime = if (startDate == null)
                DateFormats.dateFormat.parse(findViewById<TextView>(R.id.tv_export_start_time).text.toString()).time
            else startDate!!.timestamp
            val endTime = if (endDate == null) Date().time else endDate!!.timestamp
            // Equal dates pass, so a single-day export is allowed; only a start later than the end
            // is rejected.
            if (startTime > endTime) {
                showMessage("开始日期应不大于结束日期")
                return@setOnClickListener
            }

            // 102 is only the request code; the download is started solely from onGranted.
            PermissionUtil.requestPermissions(this@ExportInvoiceActivity, 102, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionUtil.PermissionCallback {
                override fun onGranted() {
                    outputFile()
                }

            })
        }

        findViewById<TextView>(R.id.tv_export_type_select).setOnClickListener {
            bottomSheetDialog.show()
        }
    }

    // 开始下载Excel
    private fun outputFile() {
        mShareFile = null
        // Passed to the downloader together with the URL; "default" is used when no value is
        // stored.
        val pkUserregister = PreferenceHelper.getString("pk_userregister", "default")
        // The query takes the dates from the labels' current text, not from the DateInfo values
        // checked in the click handler; both are set together in onSelect.
        val url = "https://app.example/invoice/downloadexcel.json?" + getExportParams()

        Logger.e("url", url)
        // pd is set in initData before any listener exists, so it is non-null here.
        pd!!.show()
        FileDownloader.getInstance().downloadFile(url, pkUserregister, object : FileDownloader.DownloadListener {
            override fun onProgress(progress: Int) {

            }

            // Hides the progress dialog before opening the share sheet, then keeps the file for
            // toShare.
            override fun onSuccess(file: File) {
                pd!!.hide()
                mShareFile = file
                shareDialog.show()
            }

            override fun onFailed() {
                pd!!.hide()
                showMessage("下载文件失败,请重试")
            }

        })
    }

    // 拼接导出请求参数
    private fun getExportParams(): String {
        val commonRequestParams = CommonRequestParams()
        // Extra params are merged into the app params map, so on a duplicate key the extra value
        // replaces the app value.
        val map = commonRequestParams.getAppParams() as HashMap<Any?, Any?>
        map.putAll(commonRequestParams.getExtraParams())

        val builder = StringBuffer()
        // Every entry ends with "&", so the fixed fields can follow directly; their order follows
        // HashMap iteration and is not fixed.
        for (key in map) {
            builder.append(key.key).append("=").append(key.value)
                    .append("&")
        }
        // With app params {a=1} and no type chosen, the result is a=1&beginDate=<start
        // label>&endDate=<end label>&invstate=0.
        val params = builder.append("beginDate=").append(findViewById<TextView>(R.id.tv_export_start_time).text.toString())
                .append("&").append("endDate=").append(findViewById<TextView>(R.id.tv_export_end_time).text.toString())
                .append("&").append("invstate=").append(if (mCurrentTypeModel == null) "0" else mCurrentTypeModel!!.type.toString())
                .toString()
        return params
    }

    /**
     * 底部弹出 dialog
     */
    private fun createBottomSheetDialog(): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet, null, false)
        bottomSheetDialog.setContentView(view)

        val recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val list = ArrayList<ExportTypeModel>()
        // Codes 0, 2, 3 and 4 become the invstate value; 5 is the cancel row that setResultType
        // ignores.
        list.add(ExportTypeModel("全部", 0))
        list.add(ExportTypeModel("查验成功", 2))
        list.add(ExportTypeModel("查验异常", 3))
        list.add(ExportTypeModel("作废", 4))
        list.add(ExportTypeModel("取消", 5))

        val adapter = BottomTypeDialogAdapter(this, list)
        recyclerView.adapter = adapter
        return bottomSheetDialog
    }

    /**
     * 底部弹出分享方式 dialog,带头部视图
     */
    private fun createBottomShareDialog(): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet, null, false)
        bottomSheetDialog.setContentView(view)

        val recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        // Four columns for the share targets; codes 0 and 1 match the WeChat and QQ branches in
        // toShare.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        val list = ArrayList<ExportTypeModel>()
        list.add(ExportTypeModel("微信", 0))
        list.add(ExportTypeModel("QQ", 1))


        val adapter = BottomShareDialogAdapter(this, list)
        val headView = LayoutInflater.from(this).inflate(R.layout.item_share_header, null, false)
        // The header is added to the adapter before it is attached to the list.
        adapter.addHeaderView(headView)
        recyclerView.adapter = adapter
        return bottomSheetDialog
    }

    /**
     * Takes a row of the status sheet; the sheet is dismissed whichever row it is.
     */
    fun setResultType(typeModel: ExportTypeModel) {
        // 选择"取消"时不更新显示的类型
        if (5 != typeModel.type) {
            mCurrentTypeModel = typeModel
            findViewById<TextView>(R.id.tv_export_type_select).text = typeModel.name
        }
        bottomSheetDialog.dismiss()
    }

    fun toShare(type: Int) {
        // With no downloaded file the sheet just closes. The message appears when the chosen app
        // is not installed, or for any code other than 0 or 1.
        if (mShareFile != null) {
            if (type == 0 && ShareUtil.isWeChatInstalled(this)) {
                ShareUtil.shareFileToWeChat(this,mShareFile!!)
            } else if (type == 1 && ShareUtil.isQQInstalled(this)) {
                ShareUtil.shareFileToQQ(this, mShareFile!!)
            } else {
                showMessage("请确认是否安装了QQ或微信")
            }
        }
        shareDialog.dismiss()
    }

    /**
     * Walks every installed package and compares names ignoring case. It returns true on the first
     * match and false when none matches, including for an empty list.
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)
        for (i in pinfo.indices) {
            if (pinfo[i].packageName.equals(packageName, ignoreCase = true))
                return true
        }
        return false
    }
}
