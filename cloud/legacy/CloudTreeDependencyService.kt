/*
 * Sends sentences to a remote tree endpoint and passes each returned tree string, with its
 * sentence, to ConlluDependencyParser. The constructor checks the server scheme and fixes the
 * service or user URL once. Each parse call then posts texts, parser name and options through the
 * token-authenticated client.
 */
package ai.grazie.tree.cloud

import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.TreeDependencyService
import ai.grazie.utils.mpp.LoggerFactory
import ai.grazie.utils.mpp.MPPLogger
import com.intellij.grazie.client.common.GrazieHTTPClient
import kotlinx.serialization.Serializable

class CloudTreeDependencyService(
        remote: Remote,
        client: GrazieHTTPClient,
        private val parser: String,
        private val options: List<String> = listOf("ensure_proj")
) : TreeDependencyService {
    data class Remote(val server: String, val token: String, val type: GrazieHTTPClient.WithV3Auth.RequestType)

    companion object {
        private val logger: MPPLogger = LoggerFactory.create("ai.grazie.tree.cloud.CloudTreeDependencyService")
    }

    @Serializable
    private data class Request(val texts: List<String>, val parser: String, val options: List<String>)

    @Serializable
    private data class Response(val trees: List<String>)

    private val clientWithAuth = GrazieHTTPClient.WithV3Auth(client, remote.token)

    private val url: String

    init {
        if (!remote.server.startsWith("https://") && !remote.server.startsWith("http://localhost")) {
            throw IllegalArgumentException("http:// protocol can be used only for local start of Grazie GEC server")
        }

        url = when (remote.type) {
            GrazieHTTPClient.WithV3Auth.RequestType.Service -> remote.server + "/service/v3/tree"
            GrazieHTTPClient.WithV3Auth.RequestType.User -> remote.server + "/user/v3/tree"
        }
    }

    override fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> {
        // Empty input returns without any request.
        if (sentences.isEmpty()) return emptyList()

        // The !! throws if send returns null.
        val response = clientWithAuth.send(url, Request(sentences, parser, options), Request.serializer(), Response.serializer())!!

        // zip stops at the shorter list, so if fewer trees come back, the trailing sentences are
        // missing from the result.
        return sentences.zip(response.trees).map { (sentence, tree) ->
            ConlluDependencyParser.parse(sentence, tree)
        }
    }
}
