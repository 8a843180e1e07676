/*
 * Checks and serializes points picked on a code grid: isValid needs at least
 * CodeLayout.maxVisiblePoints entries, and formatPoints writes each point's left and top,
 * truncated to Int, as "left:top" pairs.
 */
package com.renmetra.fpcy.module.login

class ImageCodeListData {

    companion object {
        fun isValid(arrayList: ArrayList<GridBounds>): Boolean {
            if (arrayList.size >= CodeLayout.maxVisiblePoints) {
                return true
            }
            return false
        }

        fun formatPoints(arrayList: ArrayList<GridBounds>): String {
            val sBuffer = StringBuilder()
            for (i in 0 until arrayList.size) {
                val point = arrayList.get(i)
                sBuffer.append(point.left.toInt()).append(":").append(point.top.toInt()).append(",")
            }
            // Cuts off the trailing comma, so (10.7, 20) and (30, 40) give "10:20,30:40". The list
            // must be non-empty, or the end index becomes -1.
            return sBuffer.toString().substring(0, sBuffer.toString().length - 1)
        }
    }
}
