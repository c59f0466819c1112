// Stand-in for the outside logging: only the members this project calls. Nothing is logged through it.
package ai.grazie.utils.mpp

class MPPLogger(val name: String)

object LoggerFactory {
  fun create(name: String): MPPLogger = MPPLogger(name)
}
