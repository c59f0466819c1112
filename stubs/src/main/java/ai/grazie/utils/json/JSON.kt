// Stand-in for the outside JSON helper: only the members this project calls, over kotlinx.serialization.
package ai.grazie.utils.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

open class JSON(private val json: Json) {
  fun <T> parse(deserializer: DeserializationStrategy<T>, string: String): T = json.decodeFromString(deserializer, string)

  fun <T> string(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)

  companion object Default : JSON(Json)
}
