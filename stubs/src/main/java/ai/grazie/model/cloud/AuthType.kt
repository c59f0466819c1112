// Stand-in for the outside auth types: only the members this project calls.
package ai.grazie.model.cloud

enum class AuthType { Service, User }
