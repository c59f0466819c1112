// Stand-in for the outside WhitespaceWordTokenizer: only the members this project calls.
package ai.grazie.nlp.tokenizer.word

object WhitespaceWordTokenizer {
  class Token(val token: String)

  fun tokenize(text: String): List<Token> = text.split(Regex("\\s+")).filter { it.isNotEmpty() }.map { Token(it) }
}
