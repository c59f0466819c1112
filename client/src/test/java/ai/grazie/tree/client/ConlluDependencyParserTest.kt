/*
 * Checks the client-side CoNLL-U reader in three cases: a sentence read from its # text line with
 * a multiword line that has no head, input without that line being refused, and a form that cannot
 * be found in the sentence.
 */
package ai.grazie.tree.client

import ai.grazie.text.TextRange
import ai.grazie.tree.SentenceWithTreeDependencies.Node
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConlluDependencyParserTest {
  @Test
  fun readsSentenceFromTextLineAndSkipsLinesWithoutHead() {
    val tree = ConlluDependencyParser.parseConllu(
      "# text = Don't  stop\n1-2\tDon't\t_\t_\t_\t_\t_\t_\t_\t_\n1\tDo\t_\t_\t_\t_\t3\taux\t_\t_\n2\tn't\t_\t_\t_\t_\t3\tadvmod\t_\t_\n3\tstop\t_\t_\t_\t_\t0\troot\t_\t_"
    )
    assertEquals("Don't  stop", tree.text)
    // Do and n't take 0..2 and 2..5 with no gap between them, and the two spaces after n't are
    // skipped, so stop starts at 7.
    assertEquals(
      listOf(Node(TextRange(0, 2), "1", "3", "aux"), Node(TextRange(2, 5), "2", "3", "advmod"), Node(TextRange(7, 11), "3", "0", "root")),
      tree.tree
    )
  }

  @Test
  fun treeWithoutTextLineIsRefused() {
    assertThrows<IllegalArgumentException> { ConlluDependencyParser.parseConllu("1\tstop\t_\t_\t_\t_\t0\troot\t_\t_") }
  }

  @Test
  fun formNotInSentenceThrows() {
    assertThrows<ConlluDependencyParser.ConlluParseException> {
      // After Go the search for later starts at 2. It skips the space and then meets n, so
      // skipWhitespace throws.
      ConlluDependencyParser.parse("Go now", "1\tGo\t_\t_\t_\t_\t0\troot\t_\t_\n2\tlater\t_\t_\t_\t_\t1\tadvmod\t_\t_")
    }
  }
}
