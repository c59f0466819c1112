// Stand-in for the outside LocalExecutionContext: only the members this project calls.
package ai.grazie.model.local

class LocalExecutionContext {
  companion object {
    val Empty = LocalExecutionContext()
  }
}
