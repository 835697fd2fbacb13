package com.dorromex.tanka

import android.os.Looper
import com.dorromex.tanka.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun splash() {
        StubServer.startForApp()
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("started " + a)
    }
}
