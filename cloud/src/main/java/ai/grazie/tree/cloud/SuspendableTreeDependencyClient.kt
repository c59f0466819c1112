/*
 * Sends batches of sentences to a remote dependency-tree service and turns the returned trees into
 * parsed sentences. The constructor checks the server address and fixes the endpoint once, based
 * on the API version and the authentication type. Each parse call then builds a V4 request, which
 * also carries the language's service name, or a V3 request. It sends the request through a client
 * that holds the remote token. Each returned tree string is paired with its sentence and parsed as
 * CoNLL-U.
 */
package ai.grazie.tree.cloud

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.extensions.sendAndGet
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.model.cloud.ApiVersion
import ai.grazie.nlp.langs.Language
import ai.grazie.nlp.langs.utils.getServiceName
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.SuspendableTreeDependencyService
import ai.grazie.utils.mpp.LoggerFactory
import ai.grazie.utils.mpp.MPPLogger
import kotlinx.serialization.Serializable

public class SuspendableTreeDependencyClient(
  remote: Remote,
  client: SuspendableHTTPClient,
  private val apiVersion: ApiVersion,
  private val language: Language,
  private val parser: String,
  private val options: List<String> = listOf("ensure_proj")
) : SuspendableTreeDependencyService {
  public data class Remote(public val server: String, public val token: String, public val type: RequestAuthType)

  public companion object {
    private val logger: MPPLogger = LoggerFactory.create("ai.grazie.tree.cloud.CloudTreeDependencyService")
  }

  @Serializable
  private data class RequestV3(val texts: List<String>, val parser: String, val options: List<String>)

  @Serializable
  private data class RequestV4(
    val texts: List<String>,
    val parser: String,
    val options: List<String>,
    val lang: String
  )

  @Serializable
  private data class Response(val trees: List<String>)

  private val clientWithAuth = SuspendableHTTPClient.WithV3(client, remote.token)
  private val url: String

  init {
    // Throws IllegalArgumentException unless the server uses https or is a local http address.
    require(remote.server.startsWith("https://") || remote.server.startsWith("http://localhost")) { "http:// protocol can be used only for local start of Grazie GEC server" }

    // Every version other than V4 falls back to the v3 paths.
    url = if (apiVersion == ApiVersion.V4) {
      when (remote.type) {
        RequestAuthType.Service -> remote.server + "/service/v4/tree"
        RequestAuthType.User -> remote.server + "/user/v4/tree"
      }
    } else {
      when (remote.type) {
        RequestAuthType.Service -> remote.server + "/service/v3/tree"
        RequestAuthType.User -> remote.server + "/user/v3/tree"
      }
    }
  }

  override suspend fun parse(sentences: List<String>): List<SentenceWithTreeDependencies> {
    // An empty batch returns right away, with no network call.
    if (sentences.isEmpty()) return emptyList()

    val response: Response = if (apiVersion == ApiVersion.V4) {
      clientWithAuth.sendAndGet(url, RequestV4(sentences, parser, options, language.getServiceName()))
    } else {
      clientWithAuth.sendAndGet(url, RequestV3(sentences, parser, options))
    }
    // Trees are matched to sentences by position, and zip stops at the shorter list, so a response
    // with fewer trees drops the trailing sentences.
    return sentences.zip(response.trees).map { (s, t) -> ConlluDependencyParser.parse(s, t) }
  }
}
