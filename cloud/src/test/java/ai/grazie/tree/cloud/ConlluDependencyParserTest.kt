/*
 * Checks the cloud CoNLL-U reader on a tree with a multiword line. It also checks that writing the
 * parsed tree back gives only the word lines, and that a line with too few columns throws.
 */
package ai.grazie.tree.cloud

import ai.grazie.text.TextRange
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.SentenceWithTreeDependencies.Node
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConlluDependencyParserTest {
  private val wordLines = listOf(
    "1\tDo\t_\t_\t_\t_\t3\taux\t_\t_",
    "2\tn't\t_\t_\t_\t_\t3\tadvmod\t_\t_",
    "3\tstop\t_\t_\t_\t_\t0\troot\t_\t_"
  )
  /**
   * The 1-2 line has a range as its ID, so parse drops it, and the # text line is dropped as a
   * comment.
   */
  private val conllu = (listOf("# text = Don't  stop", "1-2\tDon't\t_\t_\t_\t_\t_\t_\t_\t_") + wordLines).joinToString("\n")

  @Test
  fun readsMultiwordTreeAndWritesItBack() {
    val tree = ConlluDependencyParser.parse("Don't  stop", conllu)
    assertEquals(
      listOf(
        Node(TextRange(0, 2), "1", "3", "aux"),
        Node(TextRange(2, 5), "2", "3", "advmod"),
        Node(TextRange(7, 11), "3", "0", "root")
      ),
      tree.tree
    )
    // One string is expected for the single tree, holding the three word lines.
    assertEquals(listOf(wordLines.joinToString("\n")), SentenceWithTreeDependencies.toConlluBatch(listOf(tree)).trees)
  }

  @Test
  fun shortWordLineThrows() {
    assertThrows<ConlluDependencyParser.ConlluParseException> {
      // This line has seven columns, one short of DEPREL, so WordLine.parse throws.
      ConlluDependencyParser.parse("Do", "1\tDo\t_\t_\t_\t_\t0")
    }
  }
}
