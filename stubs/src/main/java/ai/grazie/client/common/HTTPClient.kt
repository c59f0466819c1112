// Stand-in for the outside blocking HTTP client: only the members this project calls. It posts through the
// JDK's java.net.http client.
package ai.grazie.client.common

import ai.grazie.client.common.model.RequestOptions
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

open class HTTPClient {
  class Response(val content: String?)

  open fun send(url: String, body: String, options: RequestOptions): Response =
    Response(jdkClient.send(request(url, body, options), HttpResponse.BodyHandlers.ofString()).body())

  /** Sends through [client], adding [token] as the request's auth header. */
  class WithV3(private val client: HTTPClient, private val token: String) : HTTPClient() {
    override fun send(url: String, body: String, options: RequestOptions): Response =
      client.send(url, body, options.withToken(token))
  }
}

internal val jdkClient: HttpClient = HttpClient.newHttpClient()

internal fun request(url: String, body: String, options: RequestOptions): HttpRequest =
  HttpRequest.newBuilder(URI(url))
    .header("Content-Type", "application/json")
    .apply { options.headers.forEach { (name, value) -> header(name, value) } }
    .POST(HttpRequest.BodyPublishers.ofString(body))
    .build()

internal fun RequestOptions.withToken(token: String) = copy(headers = headers + ("Authorization" to "Bearer $token"))
