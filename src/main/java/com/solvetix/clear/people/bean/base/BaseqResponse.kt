package com.solvetix.clear.people.bean.base

/**
 * The backend's answer: code 200 means success, data holds the payload.
 */
class BaseqResponse<T>(val code: Int, val message: String?, val data: T)
