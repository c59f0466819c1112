// Stand-in for the outside request model: only the members this project calls.
package ai.grazie.client.common.model

data class RequestOptions(val headers: Map<String, String> = emptyMap())

enum class RequestAuthType { Service, User }
