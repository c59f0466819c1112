/*
 * Parses the command-line sentences as English with the multi-language client and prints each
 * sentence with its CoNLL-U tree, one block per sentence.
 */
package ai.grazie.tree.example

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.model.cloud.AuthType
import ai.grazie.nlp.langs.Language
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.client.SuspendableMultiTreeDependencyClient
import kotlinx.coroutines.runBlocking

/** Arguments: the tree service's URL, then the sentences. Prints each sentence's tree as CoNLL-U. */
fun main(args: Array<String>): Unit = runBlocking {
    val client = SuspendableMultiTreeDependencyClient(args[0], AuthType.User, SuspendableHTTPClient())
    val sentences = client.parse(Language.ENGLISH, args.drop(1))
    // zip pairs each parsed sentence with its tree string by position. The extra newline leaves a
    // blank line after each block.
    sentences.zip(SentenceWithTreeDependencies.toConlluBatch(sentences).trees) { sentence, tree ->
        println("# text = ${sentence.text}\n$tree\n")
    }
}
