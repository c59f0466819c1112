/*
 * Sends sentences to a remote tree-dependency endpoint over HTTP and turns the returned strings
 * into SentenceWithTreeDependencies values. The constructor checks the server address and fixes
 * one endpoint URL from the API version and auth type. parse then serializes a V4 or V3 request to
 * JSON, sends it through the token-wrapped client and decodes a Response. Each returned tree
 * string is paired with its input sentence by position and passed to ConlluDependencyParser.parse.
 */
package ai.grazie.tree.cloud

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.HTTPClient.WithV3
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.client.common.model.RequestOptions
import ai.grazie.model.cloud.ApiVersion
import ai.grazie.nlp.langs.Language
import ai.grazie.nlp.langs.utils.getServiceName
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.TreeDependencyService
import ai.grazie.utils.json.JSON
import ai.grazie.utils.mpp.LoggerFactory
import ai.grazie.utils.mpp.MPPLogger
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

public class TreeDependencyClient(
    remote: Remote,
    client: HTTPClient,
    private val apiVersion: ApiVersion,
    private val language: Language,
    private val parser: String,
    private val options: List<String> = listOf("ensure_proj"),
) : TreeDependencyService {

    /**
     * Connection settings: the token goes to the WithV3 wrapper, and the type picks the service or
     * user path segment.
     */
    public data class Remote(val server: String, val token: String, val type: RequestAuthType)

    private val clientWithAuth = WithV3(client, remote.token)
    private val url: String

    init {
        require(remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) {
            "http:// protocol can be used only for local start of Grazie GEC server"
        }

        url = if (apiVersion == ApiVersion.V4) {
            when (remote.type) {
                RequestAuthType.Service -> "${remote.server}/service/v4/tree"
                RequestAuthType.User -> "${remote.server}/user/v4/tree"
            }
        } else {
            when (remote.type) {
                RequestAuthType.Service -> "${remote.server}/service/v3/tree"
                RequestAuthType.User -> "${remote.server}/user/v3/tree"
            }
        }
    }

    override fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> {
        // An empty list returns at once without a network call.
        if (sentences.isEmpty()) return emptyList()

        val response: Response =
            if (apiVersion == ApiVersion.V4) {
                val rs = clientWithAuth.send(
                    url,
                    JSON.string(
                        serializer<RequestV4>(),
                        RequestV4(
                            texts = sentences,
                            parser = parser,
                            options = options,
                            lang = language.getServiceName()
                        )
                    ),
                    RequestOptions(),
                )

                // A null response body throws NullPointerException here.
                JSON.parse(serializer<Response>(), rs.content!!)
            } else {
                val rs = clientWithAuth.send(
                    url,
                    JSON.string(
                        serializer<RequestV3>(),
                        RequestV3(texts = sentences, parser = parser, options = options)
                    ),
                    RequestOptions(),
                )

                JSON.parse(serializer<Response>(), rs.content!!)
            }

        // zip pairs items by position and stops at the shorter list, so if the server returns
        // fewer trees than sentences, the extra sentences are left out of the result.
        return sentences.zip(response.trees).map { (text, tree) -> ConlluDependencyParser.parse(text, tree) }
    }

    @Serializable
    private data class RequestV3(
        val texts: List<String>,
        val parser: String,
        val options: List<String>,
    )

    @Serializable
    private data class RequestV4(
        val texts: List<String>,
        val parser: String,
        val options: List<String>,
        val lang: String,
    )

    @Serializable
    private data class Response(val trees: List<String>)

    public companion object {
        private val logger: MPPLogger = LoggerFactory.create("ai.grazie.tree.cloud.CloudTreeDependencyService")
    }
}
