/*
 * Adapter for the suggestion list on the finish screen. The init block maps item type 2 to the
 * card layout and registers tv_gl_scan for child clicks, so the host handles the button through
 * the adapter's child-click listener. convert then fills the title, content and button texts for
 * each item by its itemId.
 */
package com.solvetix.clear.people.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvetix.clear.people.R
import com.solvetix.clear.people.bean.FinishqBean

/**
 * Suggestion cards on the result screen, one per feature id; the button is tv_gl_scan.
 */
class FinishqAdapter(data: MutableList<FinishqBean>) : BaseMultiItemQuickAdapter<FinishqBean, BaseViewHolder>(data) {

    init {
        // Only items that report itemType 2 have a registered layout here.
        addItemType(2, R.layout.item_finish_card)
        addChildClickViewIds(R.id.tv_gl_scan)
    }

    override fun convert(holder: BaseViewHolder, item: FinishqBean) {
        // Only ids 1, 2, 4, 5, 7 and 11 have their own texts. Any other id, for example 3, gets
        // the else card.
        val card = when (item.itemId) {
            1 -> arrayOf("病毒查杀", "定期查杀，保护手机安全", "去查杀")
            2 -> arrayOf("超强省电", "关闭耗电应用，延长续航", "去省电")
            4 -> arrayOf("深度清理", "清理手机深层垃圾", "去清理")
            5 -> arrayOf("微信专清", "清理微信缓存垃圾", "去清理")
            7 -> arrayOf("手机加速", "结束后台应用，释放内存", "去加速")
            11 -> arrayOf("电池降温", "降低电池温度", "去降温")
            else -> arrayOf("垃圾清理", "定期清理，手机更流畅", "去清理")
        }
        holder.setText(R.id.tv_gl_title, card[0])
        holder.setText(R.id.tv_gl_content, card[1])
        holder.setText(R.id.tv_gl_scan, card[2])
    }
}
