package ai.grazie.tree

import ai.grazie.model.local.LocalExecutionContext

interface CancellableTreeDependencyService : TreeDependencyService {

    fun parse(sentences: List<String>, context: LocalExecutionContext): List<SentenceWithTreeDependencies>

    /**
     * Callers without a context get LocalExecutionContext.Empty, so both overloads share one
     * implementation.
     */
    override fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> =
        parse(sentences, LocalExecutionContext.Empty)
}
