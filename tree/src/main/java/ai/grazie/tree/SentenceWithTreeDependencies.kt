/*
 * Holds a sentence's text with its dependency-tree nodes as serializable data, and turns a list of
 * such sentences into a ConlluBatch holding one newline-joined string per sentence.
 */
package ai.grazie.tree

import ai.grazie.text.TextRange
import ai.grazie.tree.model.ConlluLineFormatter
import kotlinx.serialization.Serializable

@Serializable
data class SentenceWithTreeDependencies(
  val text: String,
  val tree: List<Node>
) {
  @Serializable
  data class Node(val range: TextRange, val id: String, val headId: String, val dependency: String)

  @Serializable
  data class ConlluBatch(val trees: List<String>)

  companion object {
    /**
     * The sentence gets no nodes, so joinToString in toConlluBatch yields an empty string for it.
     */
    fun empty(sentence: String) = SentenceWithTreeDependencies(sentence, emptyList())

    // One CoNLL-U line per node: id, form, unused columns, head, relation
    fun toConlluBatch(deps: List<SentenceWithTreeDependencies>) = ConlluBatch(deps.map { s ->
      s.tree.joinToString("\n", transform = ConlluLineFormatter(s))
    })
  }
}
