/*
 * Returns a new UserProfileChildAdapter on every invoke, wherever a () -> UserProfileChildAdapter
 * is expected.
 */
package com.dorromex.tanka.ui.fragment

import com.dorromex.tanka.adapter.UserProfileChildAdapter

internal object UserProfileChildAdapterFactory : () -> UserProfileChildAdapter {
        override fun invoke(): UserProfileChildAdapter {

            return UserProfileChildAdapter()
        }
}
