/*
 * Carries a response code, a message, and either one user or a user list.
 */
package piano

data class PianoResponse (
    val code:Int? = 0,
    val user:UserResponse? = null,
    var users:ArrayList<UserResponse>? = null,
    val message:String? ="",
    )
