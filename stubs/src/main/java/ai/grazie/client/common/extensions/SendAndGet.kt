// Stand-in for the outside client extensions: only the members this project calls.
package ai.grazie.client.common.extensions

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestOptions
import ai.grazie.utils.json.JSON
import kotlinx.serialization.serializer

/** Posts [body] as JSON to [url] and reads the reply as [Resp]. */
suspend inline fun <reified Req, reified Resp> SuspendableHTTPClient.sendAndGet(url: String, body: Req): Resp =
  JSON.parse(serializer<Resp>(), send(url, JSON.string(serializer<Req>(), body), RequestOptions()).content!!)
