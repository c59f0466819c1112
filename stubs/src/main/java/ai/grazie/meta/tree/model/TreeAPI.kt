// Stand-in for the outside tree service API: only the members this project calls.
package ai.grazie.meta.tree.model

import ai.grazie.nlp.langs.Language
import kotlinx.serialization.Serializable

object TreeAPI {
  const val path = "tree"

  @Serializable
  data class Request(val language: Language, val texts: List<String>, val parser: String, val options: List<String>) {
    @Serializable
    data class V3(val texts: List<String>, val parser: String, val options: List<String>)
  }
}
