/*
 * Generic callback that delivers a result of type T when work finishes.
 */
package net.symetra.mobile.droid.helper.interfaces

interface OnWorkCompleteCallback<T> {
    fun onWorkComplete(tParam: T)
}
