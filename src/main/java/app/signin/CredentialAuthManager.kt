/*
 * Runs Google sign-in through Credential Manager, signs out of both Firebase Auth and the stored
 * credential state, and reads the current user as JSON. getCredential and clearCredentialState
 * share requestInProgress, cancellationSignal and requestCounter. A sign-in blocks a second one,
 * and sign-out cancels any pending request. requestCounter acts as a generation number, so token
 * results that arrive after a sign-out are dropped.
 */
package app.signin

import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import app.signin.callback.GetCredentialCallback
import app.signout.ClearCredentialCallback
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import java.security.SecureRandom
import org.json.JSONObject
import site.chatgpt.sss8512.ansit.LauncherActivity
import site.chatgpt.sss8512.ansit.R

/**
 * Coordinates Firebase Auth with Android Credential Manager.
 */
class CredentialAuthManager(val activity: LauncherActivity) {
    @JvmField val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val credentialManager = CredentialManager.create(activity)
    val executor = CallbackExecutor(activity)
    @JvmField var cancellationSignal: CancellationSignal? = null
    @JvmField var requestInProgress = false
    @JvmField var requestCounter = 0
    @JvmField var destroyed = false

    fun getCredential(callback: CredentialCallback) {
        // Overlapping sign-ins, and calls made after destroyed is set, get a wait message with
        // null JSON and start no request.
        if (destroyed || requestInProgress) {
            callback.onResult(null, "انتظر اكتمال تسجيل الدخول الحالي.")
            return
        }
        requestInProgress = true
        // This generation goes to GetCredentialCallback so that its response can be matched
        // against requestCounter, which clearCredentialState increments.
        val currentRequest = ++requestCounter
        cancellationSignal = CancellationSignal()
        // Nonce: 32 random bytes, URL-safe Base64 without padding or line breaks
        val nonceBytes = ByteArray(32)
        SecureRandom().nextBytes(nonceBytes)
        // The 32 bytes encode to 43 characters: ten 3-byte groups give 40 characters, and the last
        // 2 bytes give 3 more because padding is dropped.
        val nonce = Base64.encodeToString(nonceBytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(GetGoogleIdOption(activity.getString(R.string.default_web_client_id), nonce))
            .build()
        credentialManager.getCredentialAsync(
            activity,
            request,
            cancellationSignal,
            executor,
            GetCredentialCallback(this, currentRequest, callback),
        )
    }

    fun clearCredentialState(callback: CredentialCallback) {
        // The generation is bumped and the busy flag cleared before the cancel, so a new sign-in
        // can start at once and older callbacks become stale.
        requestCounter++
        requestInProgress = false
        cancellationSignal?.cancel()
        cancellationSignal = null
        auth.signOut()
        credentialManager.clearCredentialStateAsync(
            ClearCredentialStateRequest(),
            null,
            executor,
            ClearCredentialCallback(this, callback),
        )
    }

    fun getAuthStateJson(): JSONObject {
        val user = auth.currentUser
        return JSONObject().apply {
            // A JSONException from any put is swallowed, leaving whatever keys were already set; a
            // null displayName or email leaves that key out.
            try {
                put("supported", true)
                put("signedIn", user != null)
                put("provider", "google")
                if (user != null) {
                    // For example, project demo and uid abc give firebase:demo:abc.
                    put("userId", "firebase:" + auth.app.options.projectId + ":" + user.uid)
                    put("displayName", user.displayName)
                    put("email", user.email)
                }
            } catch (_: Exception) {
            }
        }
    }

    fun getIdToken(callback: CredentialCallback) {
        val user = auth.currentUser
        if (user == null) {
            callback.onResult(getAuthStateJson(), null)
            return
        }
        // Token reads neither bump the counter nor set requestInProgress, so they can overlap. If
        // the captured value is 3 and a sign-out raises the counter to 4, the listener returns
        // without calling back.
        val currentRequest = requestCounter
        val uid = user.uid
        // false reuses the cached token unless it has expired. The listener is not tied to the
        // activity, which would drop it when the app goes to the background; destroyed is checked.
        user.getIdToken(false)
            .addOnCompleteListener { result ->
                if (currentRequest != requestCounter || destroyed || auth.currentUser?.uid != uid) return@addOnCompleteListener
                // Invalid-user and invalid-credential failures report a signed-out state rather
                // than an error. A success without a token sends an empty idToken.
                when {
                    result.isSuccessful -> callback.onResult(
                        JSONObject().put("supported", true).put("signedIn", true)
                            .put("provider", "google").put("idToken", result.result?.token ?: ""),
                        null,
                    )
                    result.exception is FirebaseAuthInvalidUserException ||
                        result.exception is FirebaseAuthInvalidCredentialsException -> callback.onResult(
                        JSONObject().put("supported", true).put("signedIn", false).put("provider", "google"),
                        null,
                    )
                    else -> callback.onResult(null, result.exception?.message ?: "تعذر الحصول على رمز الدخول.")
                }
            }
    }
}
