/*
 * Sends sentences to a remote dependency-parsing endpoint and turns the returned CoNLL-U trees
 * into per-sentence dependency structures. Each call posts one V3 request carrying the parser name
 * and options fixed at construction, then pairs every input sentence with the tree at the same
 * position in the response.
 */
package ai.grazie.tree.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.cloud.SuspendableCloudClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.model.RequestOptions
import ai.grazie.meta.tree.model.TreeAPI
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.SentenceWithTreeDependencies.ConlluBatch
import ai.grazie.tree.SuspendableTreeDependencyService
import ai.grazie.utils.json.JSON
import kotlinx.serialization.serializer

public class SuspendableTreeDependencyClient(
    serverUrl: String, authType: AuthType, httpClient: SuspendableHTTPClient,
    private val parser: String = "gml-supar-ewt-bert-aug-v3",
    private val options: List<String> = listOf("ensure_proj")
) : SuspendableCloudClient(serverUrl, authType, httpClient, JSON.Default, AuthVersion.V3, AuthVersion.V4, AuthVersion.V5),
    SuspendableTreeDependencyService {
    override suspend fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> {
        // An empty list returns at once, with no HTTP request.
        if (sentences.isEmpty())
            return emptyList()
        val response = httpClient.sendAndGet(
            url(TreeAPI),
            TreeAPI.Request.V3(sentences, parser, options),
            serializer<TreeAPI.Request.V3>(),
            serializer<ConlluBatch>(),
            RequestOptions(),
            json
        )
        // zip stops at the shorter list, so 3 sentences with 2 returned trees yield 2 results.
        return sentences.zip(response.trees).map { (sentence, tree) -> ConlluDependencyParser.parse(sentence, tree) }
    }
}
