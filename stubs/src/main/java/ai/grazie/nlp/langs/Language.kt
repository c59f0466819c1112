// Stand-in for the outside Language enum: only the languages this project names.
package ai.grazie.nlp.langs

enum class Language(val code: String) {
  ENGLISH("en")
}
