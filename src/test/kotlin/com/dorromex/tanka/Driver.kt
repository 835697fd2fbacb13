package com.dorromex.tanka

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dorromex.tanka.ui.activity.LoginActivity
import com.dorromex.tanka.util.AccountUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import com.lzy.okgo.OkGo
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong

/** Every test of the app: Robolectric, and [Driver.settle] after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun settle() = Driver.settle()
}

/** Drives the app under Robolectric as a user would, against the stand-in server in this JVM. */
object Driver {
    /** The stand-in server; each use points the JVM's proxy settings at it. */
    val server: StubServer get() = StubServer.startForApp()

    private val mobiles = AtomicLong(System.currentTimeMillis() % 100_000_000)

    /** Runs the main looper's due tasks until [cond] holds: the server answers on other threads. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Lets [ms] of the app's clock pass (animations, count-downs, delayed posts). */
    fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private val started = mutableListOf<ActivityController<*>>()

    /** Creates, starts and resumes the activity, as Android does; [settle] destroys it after the test. */
    fun <T : Activity> control(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = control(cls, intent).get()

    /**
     * After a test: lets the app's requests end and destroys its activities, so nothing reaches the next test;
     * then checks that every API request of the test went through TLS (they carry passwords and tokens).
     */
    fun settle() {
        requestsEnd()
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        shadowOf(Looper.getMainLooper()).idle()
        val plain = server.cleartext().toSortedSet().also { server.cleartext().clear() }
        assertEquals("API requests over plain HTTP", sortedSetOf<String>(), plain)
    }

    /** Runs the main looper until the app has no request running or queued. */
    fun requestsEnd() {
        val calls = OkGo.getInstance().okHttpClient.dispatcher()
        waitUntil("the app's requests to end") { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
    }

    /** Starts the activity that the app asked for last, as Android would, after checking its class. */
    fun <T : Activity> follow(cls: Class<T>): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity was started, expected ${cls.simpleName}")
        assertEquals(cls.name, intent.component?.className)
        return launch(cls, intent)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun type(view: View, text: String) = (view as EditText).setText(text)

    fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs [block]; fails if the app crashed in it (an exception in a coroutine reaches the thread's handler, as on a device). */
    fun noCrash(block: () -> Unit) {
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            block()
        } finally {
            thread.uncaughtExceptionHandler = before
        }
        crash?.let { throw AssertionError("the app crashed", it) }
    }

    /** A form POST straight to the stand-in server (for a test's preconditions); the parsed envelope. */
    fun api(path: String, vararg params: Pair<String, Any>): JsonObject {
        server
        val c = URL("https://api.example/index.php/Api/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { o ->
            o.write(params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }.toByteArray())
        }
        return c.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
    }

    /** Registers a new user on the server with the SMS code it sent; returns the user's login data. */
    fun newUser(password: String = "123456"): JsonObject {
        val mobile = "139" + (mobiles.incrementAndGet() % 100_000_000).toString().padStart(8, '0')
        api("PublicApi/smsCode", "mobile" to mobile, "type" to 1)
        val r = api("PublicApi/register", "mobile" to mobile, "password" to password, "cpassword" to password,
            "sms_code" to server.smsCode(mobile)!!)
        assertEquals(r.toString(), 1, r["status"].asInt)
        return r["data"].asJsonObject.apply { addProperty("mobile", mobile) }
    }

    /** Logs in through LoginActivity, as a user does, and waits until the app holds the token. */
    fun login(mobile: String, password: String = "123456") {
        val a = launch(LoginActivity::class.java)
        type(a.findViewById(R.id.et_accous), mobile)
        type(a.findViewById(R.id.et_pwd), password)
        tap(a.findViewById(R.id.btn_logon))
        waitUntil("login") { AccountUtils.isLogin() && AccountUtils.getUserToken().isNotEmpty() }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    /** A new user, logged in through the app; returns the login data. */
    fun loggedInUser(): JsonObject = newUser().also { login(it["mobile"].asString) }

    /** Saves a PNG of what the activity (or a dialog over it) shows, under target/screens. */
    fun snap(name: String, activity: Activity? = null, dialog: Dialog? = null) {
        val v = dialog?.window?.decorView ?: activity!!.window.decorView
        if (v.width == 0 || v.height == 0) return
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The content of the popup window shown last; fails unless it is showing. */
    fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ?.takeIf { it.isShowing }?.contentView ?: throw AssertionError("no popup is showing")

    /** Puts a new picture in the device's Pictures folder and picks it in the picker [host] started for a result. */
    fun pickPicture(host: Activity) {
        val dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        File(dir.apply { mkdirs() }, "p${System.nanoTime()}.png").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val asked = shadowOf(host).nextStartedActivityForResult
        val picker = launch(com.luck.picture.lib.PictureSelectorActivity::class.java, asked.intent)
        val root = picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (root.getChildAt(1) as android.widget.GridView).performItemClick(null, 0, 0)
        tap(root.getChildAt(0))
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Opens MainActivity's mine tab (a user logged in), waits for its user data, taps [id] there; the screen started. */
    fun <T : Activity> fromMine(id: Int, cls: Class<T>): T {
        val main = launch(com.dorromex.tanka.ui.activity.MainActivity::class.java)
        tap(main.findViewById(R.id.rb_me))
        waitUntil("the mine tab") { main.mMineFragment!!.requireView().findViewById<android.widget.TextView>(R.id.tv_name).text.isNotEmpty() }
        tap(main.findViewById(id))
        return follow(cls)
    }

    /** [root] and every view under it (for screens built in code, without ids). */
    fun views(root: View): List<View> = listOf(root) +
        ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The first TextView under [root] whose text is [text]. */
    fun withText(root: View, text: String): android.widget.TextView =
        views(root).filterIsInstance<android.widget.TextView>().first { it.text.toString() == text }

    /** Whether a shown TextView under [root] contains [text]. */
    fun shows(root: View, text: String) = views(root).any { it is android.widget.TextView && it.isShown && it.text.contains(text) }

    /** Whether this toast was shown in the test so far: screens left open by earlier tests may toast after it. */
    fun toasted(text: String) = ShadowToast.showedToast(text)
}
