/*
 * Parses sentences into dependency trees; the list overload calls the single-sentence method for
 * each sentence, keeping their order.
 */
package ai.grazie.tree

interface DependencyService {
  fun getDependencies(sentences: List<String>) = sentences.map { sentence -> getDependencies(sentence) }

  fun getDependencies(sentence: String): SentenceWithDependencies
}
