/*
 * Binds each ExportTypeModel to a share row in the same layout, showing an icon picked by its type
 * and its name as the label. A tap on the row reports the item's type number to
 * ExportInvoiceActivity.toShare.
 */
package com.renmetra.fpcy.module.history.export

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renmetra.fpcy.R
import com.frame.core.base.components.recycler.adapter.BaseViewHolder
import com.frame.core.base.components.recycler.adapter.SuperBaseAdapter

class BottomShareDialogAdapter(val activity: ExportInvoiceActivity, datas: List<ExportTypeModel>)
    : SuperBaseAdapter<ExportTypeModel>(activity, datas) {

    override fun getItemViewLayoutId(position: Int, item: ExportTypeModel?): Int = R.layout.item_export_share_bottom

    override fun convert(holder: BaseViewHolder?, item: ExportTypeModel, position: Int) {
        val itemView = holder!!.itemView
        // Only type 1 shows logo_qq; type 0 and every other value fall back to logo_wx.
        if (item.type == 0) {
            itemView.findViewById<ImageView>(R.id.ivShareIcon).setImageResource(R.drawable.logo_wx)
        } else if (item.type == 1) {
            itemView.findViewById<ImageView>(R.id.ivShareIcon).setImageResource(R.drawable.logo_qq)
        } else {
            itemView.findViewById<ImageView>(R.id.ivShareIcon).setImageResource(R.drawable.logo_wx)
        }
        itemView.findViewById<TextView>(R.id.tvShareName).text = item.name
        // The listener is on the whole row layout, not just the icon or label, and passes only the
        // type number, not the model.
        itemView.findViewById<LinearLayout>(R.id.llShareLayout).setOnClickListener {
            activity.toShare(item.type)
        }

    }
}
