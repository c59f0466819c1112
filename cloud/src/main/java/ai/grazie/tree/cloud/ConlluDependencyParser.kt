/*
 * Builds a dependency tree for a sentence from CoNLL-U output. Each non-comment word row is split
 * into columns, and its form is found in the sentence by moving one running offset past
 * whitespace. Each word becomes a node with its text range, id, head and relation. Forms must
 * occur in the sentence in row order.
 */
package ai.grazie.tree.cloud

import ai.grazie.nlp.tokenizer.word.WhitespaceWordTokenizer
import ai.grazie.text.TextRange
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.SentenceWithTreeDependencies.Node

object ConlluDependencyParser {
  fun parse(sentence: String, conllu: String): SentenceWithTreeDependencies {
    val wordLines = conllu.split("\n")
      .map {it.trim()}
      .filterNot {it.startsWith("#")}
      .map {WordLine.parse(it)}
      .filterNot {it.id.contains("-")}

    val nodes = mutableListOf<Node>()
    var start = 0
    // Every remaining row needs at least eight columns, or WordLine.parse throws
    // ConlluParseException.
    wordLines.forEach {
      // For example, with "Hi  there", start is 2 after "Hi". Skipping lands on 4, so "there" gets
      // range 4..9.
      start = skipWhitespace(sentence, start, it.form)
      nodes += Node(TextRange(start, start + it.form.length), it.id, it.head, it.deprel)
      start += it.form.length
    }

    return SentenceWithTreeDependencies(sentence, nodes)
  }

  class ConlluParseException : Exception()

  private data class WordLine(
    val id: String,
    val form: String,
    val head: String,
    val deprel: String
  ) {
    companion object {
      fun parse(conllu: String): WordLine {
        val parts = WhitespaceWordTokenizer.tokenize(conllu).map { it.token }
        if (parts.size < 8) throw ConlluParseException()
        // Columns: ID, FORM, ..., HEAD (7th), DEPREL (8th)
        return WordLine(parts[0], parts[1], parts[6], parts[7])
      }
    }
  }

  private fun skipWhitespace(text: String, tokenStart: Int, tokenText: String): Int {
    var start = tokenStart
    // The loop stops as soon as the form matches at start, at a non-whitespace character, or at
    // the end of the text.
    while (!text.startsWith(tokenText, start) && start < text.length && isWhitespace(text[start])) {
      start++
    }
    return start
  }

  // Byte order mark and zero-width space count as whitespace too
  private fun isWhitespace(c: Char): Boolean {
    return c.isWhitespace() || c == '\ufeff' || c == '\u200b'
  }
}
