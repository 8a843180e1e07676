/*
 * Fills a bottom dialog of export choices, one row per ExportTypeModel, and a tap on a row's text
 * hands that whole model to ExportInvoiceActivity.setResultType.
 */
package com.renmetra.fpcy.module.history.export

import android.widget.TextView

import com.renmetra.fpcy.R
import com.frame.core.base.components.recycler.adapter.BaseViewHolder
import com.frame.core.base.components.recycler.adapter.SuperBaseAdapter

class BottomTypeDialogAdapter(val activity: ExportInvoiceActivity, datas: List<ExportTypeModel>)
    : SuperBaseAdapter<ExportTypeModel>(activity, datas) {

    // The last entry uses the cancel layout
    override fun getItemViewLayoutId(position: Int, item: ExportTypeModel?):
            Int = if (position != datas.size - 1) R.layout.item_export_type_bottom else R.layout.item_export_type_bottom_cancel

    /**
     * With four items, positions 0 to 2 use item_export_type_bottom and position 3 uses the cancel
     * layout. Both layouts must hold tv_item_type, and the cancel row also reports its model on
     * tap.
     */
    override fun convert(holder: BaseViewHolder?, item: ExportTypeModel, position: Int) {
        val itemView = holder!!.itemView
        itemView.findViewById<TextView>(R.id.tv_item_type).text = item.name
        itemView.findViewById<TextView>(R.id.tv_item_type).setOnClickListener {
            activity.setResultType(item)
        }
    }

}
