/*
 * Callbacks for a request's success, error and loading messages; onLoading does nothing by
 * default.
 */
package net.symetra.mobile.droid.helper.interfaces

interface Request {

    fun onSuccess(responseMessage: String)

    fun onError(message: String)

    fun onLoading(loadingMessage: String) { }

}
