/*
 * Relays the framework's clear-credential outcome to a ClearCredentialCallback and logs each
 * branch: a success passes its Void value through unchanged, and a failure is replaced before it
 * is forwarded.
 */
package app.credential.callback

import android.credentials.ClearCredentialStateException
import android.os.OutcomeReceiver
import android.util.Log
import androidx.credentials.exceptions.ClearCredentialUnknownException
import app.signout.ClearCredentialCallback

class ClearCredentialReceiver(
    val callback: ClearCredentialCallback
) : OutcomeReceiver<Void?, ClearCredentialStateException> {

    override fun onResult(v: Void?) {
        Log.i(TAG, "Clear result returned from framework: ")
        callback.onResult(v)
    }

    override fun onError(error: ClearCredentialStateException) {
        Log.i(TAG, "ClearCredentialStateException error returned from framework")
        // The framework exception's type and message are dropped, so on every failure the callback
        // gets a ClearCredentialUnknownException with a null message.
        callback.onError(ClearCredentialUnknownException(null))
    }

    companion object {
        private const val TAG = "CredManProvService"
    }
}
