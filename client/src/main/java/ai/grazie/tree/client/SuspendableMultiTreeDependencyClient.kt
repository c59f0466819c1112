/*
 * Sends a batch of sentences, with a language, parser name and option list, to the tree endpoint
 * and turns each returned CoNLL-U tree into a SentenceWithTreeDependencies. The request goes
 * through the inherited HTTP client inside withAnnotationsLog. The response body is decoded as a
 * ConlluBatch, and its trees are matched to the input sentences by position.
 */
package ai.grazie.tree.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.cloud.SuspendableCloudClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.logging.withAnnotationsLog
import ai.grazie.client.common.model.RequestOptions
import ai.grazie.meta.tree.model.TreeAPI
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.nlp.langs.Language
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.suspendable.SuspendableMultiTreeDependencyService
import ai.grazie.utils.json.JSON
import kotlinx.serialization.serializer

public class SuspendableMultiTreeDependencyClient(
    serverUrl: String,
    authType: AuthType,
    httpClient: SuspendableHTTPClient,
    private val parser: String = "gml-all-trf-v4",
    private val options: List<String> = listOf("ensure_proj"),
) : SuspendableCloudClient(
    serverUrl, authType, httpClient,
    jsonConfiguration = JSON.Default,
    authVersions = AuthVersion.V5
), SuspendableMultiTreeDependencyService {
    override suspend fun parse(language: Language, sentences: List<String>): List<SentenceWithTreeDependencies> {
        // An empty input returns at once without sending any request.
        if (sentences.isEmpty()) return listOf()
        val request = TreeAPI.Request(language, sentences, parser, options)
        val response = withAnnotationsLog {
            httpClient.sendAndGet(
                url(TreeAPI),
                request,
                serializer<TreeAPI.Request>(),
                RequestOptions(),
                json
            )
        }
        // A response with no content throws a NullPointerException here.
        val content = response.content!!
        val batch = JSON.Default.parse(serializer<SentenceWithTreeDependencies.ConlluBatch>(), content)
        // zip stops at the shorter list, so extra trees or sentences are dropped. Each tree is
        // parsed against the caller's sentence text, not its own "# text" comment.
        return sentences.zip(batch.trees).map { (sentence, tree) -> ConlluDependencyParser.parse(sentence, tree) }
    }
}
