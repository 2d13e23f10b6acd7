/*
 * Builds a debate summary from a JSON object whose "content" field holds HTML. Name and slug are
 * copied across, then regular expressions pull argument blocks, the total vote text and the option
 * labels out of that markup. objectFromJson fills the protected setters and list fields directly,
 * and it returns null when no vote count is found.
 */
package com.mitevia.mitevia.utilities

import org.json.JSONException
import org.json.JSONObject

open class DebateSynthesisMitevia {

    var name: String? = null
        protected set
    var slug: String? = null
        protected set

    /**
     * Read-only view over optionsDebateLocal; objectFromJson replaces that list as a whole rather
     * than adding to it.
     */
    val optionsDebate: List<String> get() = optionsDebateLocal
    protected var optionsDebateLocal: List<String> = mutableListOf()
    val arguments: ArrayList<Argument> = ArrayList()
    var totalVotesCount: String? = null
        protected set

    val urlComment: String? = null

    companion object {
        /**
         * Returns the text of every non-overlapping match in order, or an empty list when nothing
         * matches.
         */
        private fun returnValuesFromString(pattern: String, contentForSearching: String): List<String> {
            val regex = Regex(pattern)
            val matchResult = regex.findAll(contentForSearching)

            return matchResult.map { it.value }.toList().ifEmpty { listOf() }
        }
        fun objectFromJson(jsonObject: JSONObject): DebateSynthesisMitevia? {

            val debateSyntthesisMitevia = DebateSynthesisMitevia()

            return try {

                debateSyntthesisMitevia.name = jsonObject.optString("name")
                debateSyntthesisMitevia.slug = jsonObject.optString("slug")
                //PARA LOS ARGUMENTOS
                val patternArgument = jsonObject.optString("content")
                // Each match runs from an author-box marker to the closing anchor after
                // link_arguments_read_more; the [^+] classes keep a match from crossing a plus
                // sign.
                val argumentsFinded = returnValuesFromString("(author-box\\\">)[^+]*?(?:\\\"link_arguments_read_more\\\"[^+]*?<\\/a>)", patternArgument)

                for (stringArgument in argumentsFinded) {
                    val varArgument = Argument()
                    // Argument parses its own fields from the matched HTML, and arguments keeps
                    // them in the order they appear in the content.
                    varArgument.objectFromString(stringArgument)
                    debateSyntthesisMitevia.arguments.add(varArgument)
                }
                
                if (!argumentsFinded.isEmpty()) {

                }

                val patternDates = jsonObject.optString("content")

                if (returnValuesFromString("(?<=\\\"show-result\\\"><span>)[^+]+?(?=<\\/span>)", patternDates).isEmpty()) {

                }
                //PARA LOS DATOS

                val content = jsonObject.optString("content")
                // Content must hold at least one show-result span. Otherwise no debate is built
                // and null is returned.
                // For example, `"show-result"><span>1,234 votos</span>` captures "1,234 votos".
                debateSyntthesisMitevia.totalVotesCount = returnValuesFromString("(?<=\\\"show-result\\\"><span>)[^+]+?(?=<\\/span>)", content).firstOrNull()?.replace("[\\w|\\s]", "") ?: return null

                val opcionesFormateadas: MutableList<String> = mutableListOf()
                val contentOpcion = jsonObject.optString("content")

                // The lookbehind starts each match just after "RW, so the rest of the attribute
                // and the tag end are still in the matched text.
                val opcionesArray = returnValuesFromString("(?<=\"RW)[^+]*?(?=<\\/div>)", contentOpcion)

                for (opcion in opcionesArray) {
                    // Keeps the text between the first and second '>'; for example -opt">Sí gives
                    // Sí. A match without '>' would throw IndexOutOfBoundsException, which the
                    // JSONException handler does not catch.
                    opcionesFormateadas.add(opcion.split(">")[1])
                }

                debateSyntthesisMitevia.optionsDebateLocal = opcionesFormateadas

                debateSyntthesisMitevia
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }
}
