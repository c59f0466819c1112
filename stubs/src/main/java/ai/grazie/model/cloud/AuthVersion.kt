// Stand-in for the outside auth versions: only the members this project calls.
package ai.grazie.model.cloud

enum class AuthVersion { V3, V4, V5 }
