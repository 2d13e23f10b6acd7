// Stand-in for the Piano ID SDK's sign-in results (io.piano.android.id.models): the token that the
// account server handed to the sign-in screen.
package io.piano.android.id.models

data class PianoIdToken(val accessToken: String, val expiresIn: Int)

sealed class PianoIdAuthResult

data class PianoIdAuthSuccessResult(val token: PianoIdToken, val isNewUser: Boolean) : PianoIdAuthResult()
