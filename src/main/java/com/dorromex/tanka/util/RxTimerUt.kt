/*
 * Disables the TextView, then counts down once per period, setting its text on the main thread,
 * and re-enables it with 获取验证码 when the range completes.
 */
package com.dorromex.tanka.util

import android.annotation.SuppressLint
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 验证码倒计时: tv stays disabled and shows 重新获取(n) until the count ends.
 */
object RxTimerUt {

    @SuppressLint("CheckResult")
    fun countDown(start: Long, count: Long, initialDelay: Long, period: Long, tv: TextView) {
        tv.isEnabled = false
        Observable.intervalRange(start, count, initialDelay, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tv.text = "重新获取(${count - (it - start)})" }, {}, {
                    tv.isEnabled = true
                    tv.text = "获取验证码"
                })
    }
}
