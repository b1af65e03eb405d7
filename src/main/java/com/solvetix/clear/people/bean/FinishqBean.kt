/*
 * A list item with a fixed itemType. toString gives "null==2" when itemId is unset.
 */
package com.solvetix.clear.people.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FinishqBean(override val itemType: Int) : MultiItemEntity {
    var aPositionEnum: String? = null
    var itemId: Int? = null
    override fun toString(): String {
        return itemId.toString() + "==" + itemType
    }
}
