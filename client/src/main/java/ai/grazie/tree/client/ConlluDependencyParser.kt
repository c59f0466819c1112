/*
 * Converts CoNLL-U text into a SentenceWithTreeDependencies by finding each word's form in the
 * sentence text and recording its character range with its id, head id and relation. parseConllu
 * takes the sentence from the "# text" comment line, then hands it to parse. parse reads the
 * tab-separated word rows, drops those whose head is "_", and moves a cursor forward through the
 * sentence, skipping whitespace and invisible characters before each form. Words must appear in
 * sentence order, and any form not found at the cursor raises ConlluParseException.
 */
package ai.grazie.tree.client

import ai.grazie.text.TextRange
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.SentenceWithTreeDependencies.Node

public object ConlluDependencyParser {
    public class ConlluParseException: Exception()

    private data class WordLine(val id: String, val form: String, val head: String, val deprel: String) {
        companion object {
            fun parse(conllu: String): WordLine {
                val row = conllu.split("\t")
                if (row.size < 8) throw ConlluParseException()
                // Only columns 0, 1, 6 and 7 are kept, but rows with fewer than 8 columns are
                // rejected.
                return WordLine(id = row[0], form = row[1], head = row[6], deprel = row[7])
            }
        }
    }

    public fun parseConllu(conllu: String): SentenceWithTreeDependencies {
        val lines = conllu.split("\n").map { it.trim() }.filter { it.isNotEmpty() }
        val textLine = lines.firstOrNull { it.startsWith("# text") } ?: throw IllegalArgumentException("$conllu should have # text comment")
        val sentence = textLine.removePrefix("# text =").trim()
        return parse(sentence, conllu)
    }

    private fun skipWhitespace(text: String, tokenStart: Int, tokenText: String): Int {
        var start = tokenStart
        // The loop stops once the form matches at start, the text ends, or a character that can't
        // be skipped is reached; the check below then decides success.
        while (!text.startsWith(tokenText, start) && start < text.length && (isWhitespace(text[start]) || text[start].isInvisibleSymbol())) {
            start += 1
        }
        if (!text.startsWith(tokenText, start)) throw ConlluParseException()
        return start
    }

    private fun Char.isInvisibleSymbol(): Boolean {
        return this == '\u2060' || this == '\u00ad'
    }

    private fun isWhitespace(c: Char): Boolean {
        return c.isWhitespace() || c == '\uFEFF' || c == '\u200B'
    }

    public fun parse(sentence: String, conllu: String): SentenceWithTreeDependencies {
        val lines = conllu.split("\n").map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }

        // Rows with head "_" are dropped, so they never advance the cursor or become nodes.
        val wordLines = lines.map { WordLine.parse(it) }.filter { it.head != "_" } // skip lines that have no head

        val nodes = mutableListOf<Node>()
        var start = 0

        for (word in wordLines) {
            // For "Hi, you" with forms "Hi", "," and "you", the ranges are 0..2 and 2..3, then the
            // space at 3 is skipped and "you" gets 4..7.
            start = skipWhitespace(sentence, start, word.form)
            nodes.add(Node(
                TextRange(start, start + word.form.length),
                id = word.id,
                headId = word.head,
                dependency = word.deprel
            ))
            start += word.form.length
        }

        return SentenceWithTreeDependencies(sentence, nodes)
    }
}
