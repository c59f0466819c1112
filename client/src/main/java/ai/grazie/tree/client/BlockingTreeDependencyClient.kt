/*
 * Sends sentences to a remote tree service through a blocking HTTP client and turns each returned
 * tree string into a SentenceWithTreeDependencies with ConlluDependencyParser. The constructor
 * picks the endpoint from the auth version and remote type, and rejects plain-http servers other
 * than localhost. parse then serializes a request for that version, sends it through the
 * token-wrapped client and decodes the trees.
 */
package ai.grazie.tree.client

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.HTTPClient.WithV3
import ai.grazie.client.common.model.RequestOptions
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.nlp.langs.Language
import ai.grazie.tree.TreeDependencyService
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.utils.json.JSON
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Deprecated(message = "Consider using SuspendableTreeDependencyClient")
public class BlockingTreeDependencyClient(
    remote: Remote,
    client: HTTPClient,
    private val authVersion: AuthVersion,
    private val language: Language,
    private val parser: String,
    private val options: List<String> = listOf("ensure_proj")
) : TreeDependencyService {

    /**
     * Every request goes through this wrapper, which is built from the remote token. The raw
     * client is not kept.
     */
    private val clientWithAuth = WithV3(client, remote.token)

    private val url = when {
        authVersion == AuthVersion.V4 -> when (remote.type) {
            AuthType.Service -> "${remote.server}/service/v4/tree"
            AuthType.User -> "${remote.server}/user/v4/tree"
        }

        else -> when (remote.type) {
            AuthType.Service -> "${remote.server}/service/v3/tree"
            AuthType.User -> "${remote.server}/user/v3/tree"
        }
    }

    init {
        // Any other plain-http server fails construction with IllegalArgumentException.
        require(remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) {
            "http:// protocol can be used only for local start of Grazie GEC server"
        }
    }

    override fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> {
        // Empty input returns at once and makes no request.
        if (sentences.isEmpty()) return emptyList()
        // A response without content throws NullPointerException at content!!, and a malformed
        // body fails inside JSON parsing.
        val response = when {
            // Only V4 sends the language. Any other version uses the v3 endpoint, whose body has
            // no lang field.
            authVersion == AuthVersion.V4 -> JSON.Default.parse(
                serializer<Response>(),
                clientWithAuth.send(
                    url,
                    JSON.Default.string(serializer<RequestV4>(), RequestV4(sentences, parser, options, language)),
                    RequestOptions()
                ).content!!
            )

            else -> JSON.Default.parse(
                serializer<Response>(),
                clientWithAuth.send(
                    url,
                    JSON.Default.string(serializer<RequestV3>(), RequestV3(sentences, parser, options)),
                    RequestOptions()
                ).content!!
            )
        }
        // Trees are paired with sentences by position. zip stops at the shorter list, so if the
        // response has fewer trees, the extra sentences are dropped without an error.
        return sentences.zip(response.trees) { sentence, tree ->
            ConlluDependencyParser.parse(sentence, tree)
        }
    }

    /**
     * The server string is joined to the path unchanged, so a trailing slash produces a double
     * slash in the url.
     */
    public data class Remote(
        val server: String,
        val token: String,
        val type: AuthType
    )

    /**
     * The field names become the JSON keys of the request body.
     */
    @Serializable
    private data class RequestV3(val texts: List<String>, val parser: String, val options: List<String>)

    @Serializable
    private data class RequestV4(
        val texts: List<String>,
        val parser: String,
        val options: List<String>,
        val lang: Language
    )

    /**
     * Trees are expected in the same order as the texts that were sent.
     */
    @Serializable
    private data class Response(
        val trees: List<String>
    )
}
