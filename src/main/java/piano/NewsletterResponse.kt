/*
 * Holds the group list returned by the newsletter subscription call.
 */
package piano

data class NewsletterResponse(
    val groups:ArrayList<String>,
)
