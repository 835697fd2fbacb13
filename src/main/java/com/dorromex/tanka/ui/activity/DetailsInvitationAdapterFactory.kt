/*
 * Gives a new DetailsInvitationAdapter on every invoke, as a no-argument function.
 */
package com.dorromex.tanka.ui.activity

import com.dorromex.tanka.adapter.DetailsInvitationAdapter

internal object DetailsInvitationAdapterFactory : Function0<DetailsInvitationAdapter?> {
    override fun invoke() = DetailsInvitationAdapter()
}
