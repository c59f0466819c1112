/*
 * Suspending contract that parses sentences into dependency trees for a language the caller names.
 */
package ai.grazie.tree.suspendable

import ai.grazie.nlp.langs.Language
import ai.grazie.tree.SentenceWithTreeDependencies

public interface SuspendableMultiTreeDependencyService {
    public suspend fun parse(language: Language, sentences: List<String>): List<SentenceWithTreeDependencies>
}
