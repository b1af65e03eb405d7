package com.solvetix.clear.people.bean

/**
 * 反馈
 */
class FeedbackqBean {
    /**
     * Only feedbackType has a default, 1; every other field starts null.
     */
    var contactInformation: String? = null//	联系方式	string
    var content: String? = null//	反馈内容	string
    var appSource: String? = null//	应用标识	string
    /**
     * 反馈类型
     */
    var feedbackType: Int = 1
    var deviceId: String? = null
    var appVersion: String? = null
}
