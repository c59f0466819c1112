// Stand-in for the outside annotation logging: runs its block and logs nothing.
package ai.grazie.client.common.logging

inline fun <T> withAnnotationsLog(block: () -> T): T = block()
