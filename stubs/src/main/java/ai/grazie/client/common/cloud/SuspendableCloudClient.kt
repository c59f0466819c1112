// Stand-in for the outside cloud client base: only the members this project calls.
package ai.grazie.client.common.cloud

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.meta.tree.model.TreeAPI
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.utils.json.JSON

abstract class SuspendableCloudClient(
  private val serverUrl: String,
  private val authType: AuthType,
  protected val httpClient: SuspendableHTTPClient,
  jsonConfiguration: JSON,
  private vararg val authVersions: AuthVersion,
) {
  /** Takes one version given by name, `authVersions = AuthVersion.V5`, which the vararg form refuses. */
  constructor(serverUrl: String, authType: AuthType, httpClient: SuspendableHTTPClient, jsonConfiguration: JSON, authVersions: AuthVersion) :
    this(serverUrl, authType, httpClient, jsonConfiguration, *arrayOf(authVersions))

  protected val json: JSON = jsonConfiguration

  /** The endpoint: server, auth type, first auth version, then the API's path, such as server + "/user/v3/tree". */
  protected fun url(api: TreeAPI): String =
    "$serverUrl/${authType.name.lowercase()}/${authVersions.first().name.lowercase()}/${api.path}"
}
