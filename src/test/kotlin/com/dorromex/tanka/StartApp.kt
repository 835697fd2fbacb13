package com.dorromex.tanka

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.dorromex.tanka.Driver.follow
import com.dorromex.tanka.Driver.later
import com.dorromex.tanka.Driver.snap
import com.dorromex.tanka.Driver.waitUntil
import com.dorromex.tanka.ui.activity.MainActivity
import com.dorromex.tanka.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start (the README's start command runs this): Robolectric creates App from the manifest,
 * the launcher activity starts, the user grants what it asks for, and the splash runs through to
 * MainActivity. A PNG of each screen shown goes to target/screens.
 */
class StartApp : AppTest() {
    @Test
    fun launcherRunsSplashThroughToMainWithItsFourTabs() {
        Driver.server
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Driver.launch(SplashActivity::class.java, launch)
        snap("1-splash", splash)

        later(3_100) // the splash animation, then the permission request
        val asked = shadowOf(splash).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.RECORD_AUDIO))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        val skip = splash.findViewById<TextView>(R.id.tv_time)
        waitUntil("the start picture") { skip.visibility == View.VISIBLE }
        later(1_000)
        assertTrue(skip.text.toString(), skip.text.startsWith("跳过"))
        val secs = { skip.text.filter(Char::isDigit).toString().toInt() }
        val first = secs()
        snap("2-splash-ad", splash)
        later(1_000)
        assertTrue("counts down from $first", secs() < first)
        later(4_000)
        val main: Activity = follow(MainActivity::class.java)
        snap("3-main", main)
        ShadowDialog.getLatestDialog()?.let { snap("4-main-agreement", dialog = it) }
        for (tab in intArrayOf(R.id.rb_home, R.id.rb_circle, R.id.rb_message, R.id.rb_me)) {
            assertEquals(View.VISIBLE, main.findViewById<View>(tab).visibility)
        }
    }
}
