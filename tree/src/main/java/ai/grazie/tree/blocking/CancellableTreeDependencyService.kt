/*
 * Adds a context-taking parse to the tree dependency service, and the plain parse delegates to it
 * with an empty context.
 */
package ai.grazie.tree.blocking

import ai.grazie.model.local.LocalExecutionContext
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.TreeDependencyService

public interface CancellableTreeDependencyService : TreeDependencyService {
    public fun parse(sentences: List<String>, context: LocalExecutionContext): List<SentenceWithTreeDependencies>

    /**
     * Implementers need only supply the context-taking overload.
     */
    override fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> = parse(sentences, LocalExecutionContext.Empty)
}
