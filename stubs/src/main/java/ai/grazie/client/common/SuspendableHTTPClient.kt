// Stand-in for the outside suspending HTTP client: only the members this project calls. It posts through the
// JDK's java.net.http client without blocking the caller's thread.
package ai.grazie.client.common

import ai.grazie.client.common.model.RequestOptions
import kotlinx.coroutines.future.await
import java.net.http.HttpResponse

open class SuspendableHTTPClient {
  open suspend fun send(url: String, body: String, options: RequestOptions): HTTPClient.Response =
    HTTPClient.Response(jdkClient.sendAsync(request(url, body, options), HttpResponse.BodyHandlers.ofString()).await().body())

  /** Sends through [client], adding [token] as the request's auth header. */
  class WithV3(private val client: SuspendableHTTPClient, private val token: String) : SuspendableHTTPClient() {
    override suspend fun send(url: String, body: String, options: RequestOptions): HTTPClient.Response =
      client.send(url, body, options.withToken(token))
  }
}
