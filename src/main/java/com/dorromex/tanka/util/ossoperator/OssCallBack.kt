package com.dorromex.tanka.util.ossoperator

/**
 * Result of a batch upload; it may be called on a worker thread.
 */
interface OssCallBack {
    fun onSuccess()
    fun onFailure()
}
