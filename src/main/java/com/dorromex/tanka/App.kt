/*
 * Sets up process-wide services once at startup and keeps the application context in a companion
 * property for code without its own Context. onCreate stores the context first and then
 * initializes the third-party SDKs, the shared OkGo HTTP client and the default pull-to-refresh
 * header and footer, in that order. initOkGo builds one OkHttpClient that every OkGo request then
 * shares. A lifecycle callback object logs activity creation, start and destruction under TAG.
 */
package com.dorromex.tanka

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheEntity
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.mob.MobSDK
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates

/**
 * 全局的Application管理器
 */
class App : MultiDexApplication() {

    /**
     * attachBaseContext runs before onCreate, so secondary dex files are installed before any SDK
     * class is loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        //全局上下文
        var context: Context by Delegates.notNull()
            private set
        private const val TAG = "Crown_App"
    }


    /**
     * Only create, start and destroy are logged, by component class name; the other lifecycle
     * events do nothing.
     */
    private val mActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the SDK calls so anything they trigger that reads App.context finds it
        // set.
        context=applicationContext
        MobSDK.init(this)
        Utils.init(this)
        initOkGo()
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        PreferenceUtils.getAuthenticationStatus()

        DemoHelper.getInstance().init(applicationContext)
        // These are global defaults, so they must be registered before any SmartRefreshLayout is
        // inflated; each lambda runs per layout to build a fresh header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.white, R.color.color_99) //全局设置主题颜色
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setDrawableSize(20f)
        }
    }

    /**
     * Builds the client with debug-only logging, equal timeouts and persistent cookies, then
     * installs it as the OkGo singleton's client.
     */
    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OKGO")
        // BODY level logs full request and response bodies (passwords, tokens), so only a debuggable build logs.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.OFF)
        // Kotlin infix calls bind tighter than !=, so this parses as (flags and FLAG_DEBUGGABLE)
        // != 0.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) builder.addInterceptor(loggingInterceptor)

        // All three timeouts use the same OkGo default, converted to Long for the builder's API.
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
        builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
        // SPCookieStore keeps cookies in SharedPreferences, so session cookies survive app
        // restarts.
        builder.cookieJar(CookieJarImpl(SPCookieStore(this)))
        // With NO_CACHE the cache time has no effect; a failed request is retried up to three more
        // times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .setRetryCount(3)
    }
}
