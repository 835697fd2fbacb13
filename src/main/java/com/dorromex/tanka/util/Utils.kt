package com.dorromex.tanka.util

import android.app.Application

/**
 * Holds the Application for the other utilities; App.onCreate calls init first.
 */
object Utils {
    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    fun getApp(): Application = app
}
