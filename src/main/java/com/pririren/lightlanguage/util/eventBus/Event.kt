/*
 * Event bus message made of an integer code and an optional payload.
 */
package com.pririren.lightlanguage.util.eventBus

data class Event(var code:Int,var t:Any? = null)
