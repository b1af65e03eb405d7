package com.solvetix.clear.people.api

import u9b1au8836u77e1u7cf4.u9f47u7c72u9c45u8836u7c72u7ac8u9b1au98b1u7675

/**
 * hostType goes to getService on the first read of service; that instance is then reused.
 */
class RetrofitqClient(hostType: Int) : BaseqRetrofitClient() {

    /**
     * 获取 ApiService
     */
    val service by lazy { getService(ApiqService::class.java, hostType) }

    /**
     * 设置 Client 公用属性
     */
    override fun handleBuilder(builder: u9f47u7c72u9c45u8836u7c72u7ac8u9b1au98b1u7675.u8836u9c45u9f15) {
        builder.鼕蠶鱅爩鬚蠶鬚 = u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15.鬚鬚鷙貜籲
    }
}
