/*
 * Singleton function object that builds a new DetailscircleChild2Adapter on each call.
 */
package com.dorromex.tanka.ui.fragment

import com.dorromex.tanka.adapter.DetailscircleChild2Adapter

internal object DetailsCircleChildFragmentAdapterFactory : () -> DetailscircleChild2Adapter {
    override fun invoke() = DetailscircleChild2Adapter()
}
