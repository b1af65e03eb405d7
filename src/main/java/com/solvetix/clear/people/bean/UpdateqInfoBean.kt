/*
 * Update details, where mustUpdate is kept as text, not a boolean.
 */
package com.solvetix.clear.people.bean

class UpdateqInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: String? = null
}
