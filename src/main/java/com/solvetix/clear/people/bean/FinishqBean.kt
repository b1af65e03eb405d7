package com.solvetix.clear.people.bean

import u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15

class FinishqBean(override val itemType: Int) : u8836u9c45u9f15 {
    var aPositionEnum: String? = null
    var itemId: Int? = null
    /**
     * Gives "itemId==itemType", e.g. "5==2", or "null==2" when itemId is unset.
     */
    override fun toString(): String {
        return itemId.toString() + "==" + itemType
    }
}
