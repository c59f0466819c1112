/*
 * Holds a serializable sentence with its dependency tree, stored as a flat list of nodes that each
 * pair a text range with an index, head index and dependency label.
 */
package ai.grazie.tree

import ai.grazie.text.TextRange
import kotlinx.serialization.Serializable

@Serializable
data class SentenceWithDependencies(
  val text: String,
  val tree: List<Node>
) {
  @Serializable
  data class Node(
    val range: TextRange,
    val idx: String,
    val headIdx: String,
    val dependency: String
  )

  companion object {
    /**
     * Wraps the sentence with an empty node list.
     */
    fun empty(sentence: String): SentenceWithDependencies {
      return SentenceWithDependencies(sentence, emptyList())
    }
  }
}
