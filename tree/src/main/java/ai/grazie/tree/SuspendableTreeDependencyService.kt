/*
 * Suspending dependency-tree parsing; the single-sentence form delegates to the batch form.
 */
package ai.grazie.tree

interface SuspendableTreeDependencyService {
    suspend fun parse(sentences: List<String>): List<SentenceWithTreeDependencies>

    /**
     * single() throws unless the batch parse returns exactly one result.
     */
    suspend fun parse(sentence: String): SentenceWithTreeDependencies = parse(listOf(sentence)).single()
}
