package com.renmetra.fpcy.module.history.export

/**
 * One choice of a bottom sheet: its label and its code (an invoice state, or a share target).
 */
class ExportTypeModel(val name: String, val type: Int)
