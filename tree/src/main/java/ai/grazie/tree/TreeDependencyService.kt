/*
 * Blocking contract that parses a list of sentences into dependency trees.
 */
package ai.grazie.tree

interface TreeDependencyService {
    fun parse(sentences: List<String>): List<SentenceWithTreeDependencies>
}
