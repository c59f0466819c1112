// Stand-in for the outside TextRange: only the members this project calls.
package ai.grazie.text

import kotlinx.serialization.Serializable

@Serializable
data class TextRange(val start: Int, val endExclusive: Int) {
  fun substring(text: String): String = text.substring(start, endExclusive)
}
