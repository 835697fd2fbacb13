package com.dorromex.tanka

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorromex.tanka.util.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * The push service's receiver (declared in the manifest): a push that arrives has the message tab
 * reload its counts.
 */
class JPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = MessageEvent()
        event.setMesage("推送通知")
        EventBus.getDefault().post(event)
    }
}
