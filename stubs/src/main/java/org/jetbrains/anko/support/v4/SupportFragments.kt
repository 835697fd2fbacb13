/** Stand-in for Anko (package org.jetbrains.anko.support.v4), on androidx Fragments: only what the app calls. */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun Fragment.toast(message: CharSequence): Toast = requireActivity().toast(message)

fun Fragment.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = requireActivity().alert(message, title, init)
