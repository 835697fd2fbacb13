package com.dorromex.tanka.ui.fragment

import com.dorromex.tanka.adapter.HomeChildAdapter

/**
 * Adapter 工厂
 */
private val HomeChildAdapterFactory = { HomeChildAdapter() }
