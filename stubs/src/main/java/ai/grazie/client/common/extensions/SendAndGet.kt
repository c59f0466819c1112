// Stand-in for the outside client extensions: only the members this project calls.
package ai.grazie.client.common.extensions

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestOptions
import ai.grazie.utils.json.JSON
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

/** Posts [body] as JSON to [url] and returns the response. */
suspend fun <Req> SuspendableHTTPClient.sendAndGet(
  url: String, body: Req, requestSerializer: KSerializer<Req>, options: RequestOptions, json: JSON
): HTTPClient.Response = send(url, json.string(requestSerializer, body), options)

/** Posts [body] as JSON to [url] and reads the reply with [responseSerializer]. */
suspend fun <Req, Resp> SuspendableHTTPClient.sendAndGet(
  url: String, body: Req, requestSerializer: KSerializer<Req>, responseSerializer: KSerializer<Resp>, options: RequestOptions, json: JSON
): Resp = json.parse(responseSerializer, sendAndGet(url, body, requestSerializer, options, json).content!!)

/** Posts [body] as JSON to [url] and reads the reply as [Resp]. */
suspend inline fun <reified Req, reified Resp> SuspendableHTTPClient.sendAndGet(url: String, body: Req): Resp =
  sendAndGet(url, body, serializer<Req>(), serializer<Resp>(), RequestOptions(), JSON)
