/*
 * Runs the blocking, suspendable and multi-language tree clients against a TreeServer started on
 * the loopback address, and checks every reply with one shared assertion. The server starts once,
 * in the companion object, and all tests share its port. Two more tests check that a plain HTTP
 * URL to another host is refused when the client is built, and that empty input gives an empty
 * list.
 */
package ai.grazie.tree.client

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.cloud.AuthVersion
import ai.grazie.nlp.langs.Language
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.server.TreeServer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

@Suppress("DEPRECATION")
class TreeDependencyClientsTest {
  companion object {
    /**
     * Port 0 lets start pick a free port, which is read back here to build the URL.
     */
    private val server = "http://localhost:${TreeServer.start().address.port}"
  }

  /**
   * The double space in the second sentence checks that ranges skip extra whitespace.
   */
  private val sentences = listOf("I can't go home now.", "The dog  barks.")

  // Each node's range cuts one word out of its sentence, in order, and one node is the root.
  private fun assertTrees(trees: List<SentenceWithTreeDependencies>) {
    assertEquals(sentences, trees.map { it.text })
    for (sentence in trees) {
      // For example, "The dog  barks." must give "Thedogbarks." when the text of every range is
      // joined.
      assertEquals(sentence.text.filterNot { it.isWhitespace() }, sentence.tree.joinToString("") { it.range.substring(sentence.text) })
      assertEquals(1, sentence.tree.count { it.headId == "0" })
    }
  }

  private fun blockingClient(server: String, version: AuthVersion) =
    BlockingTreeDependencyClient(BlockingTreeDependencyClient.Remote(server, "token", AuthType.Service), HTTPClient(), version, Language.ENGLISH, "parser")

  @Test
  fun blockingClientParsesThroughV3AndV4() {
    for (version in listOf(AuthVersion.V3, AuthVersion.V4)) assertTrees(blockingClient(server, version).parse(sentences))
  }

  @Test
  fun suspendableClientParses() = runBlocking {
    assertTrees(SuspendableTreeDependencyClient(server, AuthType.User, SuspendableHTTPClient()).parse(sentences))
  }

  @Test
  fun multiClientParsesInTheLanguageGiven() = runBlocking {
    assertTrees(SuspendableMultiTreeDependencyClient(server, AuthType.User, SuspendableHTTPClient()).parse(Language.ENGLISH, sentences))
  }

  @Test
  fun plainHttpServerOtherThanLocalhostIsRefused() {
    assertThrows<IllegalArgumentException> { blockingClient("http://example.com", AuthVersion.V4) }
  }

  @Test
  fun emptyInputSendsNothing() = runBlocking {
    // Nothing listens on port 1, so these calls pass only if an empty list is returned without
    // sending a request.
    val closed = "http://localhost:1"
    assertEquals(emptyList<SentenceWithTreeDependencies>(), blockingClient(closed, AuthVersion.V3).parse(emptyList()))
    assertEquals(emptyList<SentenceWithTreeDependencies>(), SuspendableTreeDependencyClient(closed, AuthType.User, SuspendableHTTPClient()).parse(emptyList()))
    assertEquals(emptyList<SentenceWithTreeDependencies>(), SuspendableMultiTreeDependencyClient(closed, AuthType.User, SuspendableHTTPClient()).parse(Language.ENGLISH, emptyList()))
  }
}
