// Stand-in for the outside API versions: only the members this project calls.
package ai.grazie.model.cloud

enum class ApiVersion { V3, V4 }
