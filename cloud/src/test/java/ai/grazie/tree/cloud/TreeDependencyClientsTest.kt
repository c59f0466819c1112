/*
 * Runs the blocking and suspendable cloud tree clients against a TreeServer on the loopback
 * address, once for each ApiVersion, and checks each reply with the shared assertion. A last test
 * checks that a plain HTTP URL to another host is refused when the client is built.
 */
package ai.grazie.tree.cloud

import ai.grazie.client.common.HTTPClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.model.RequestAuthType
import ai.grazie.model.cloud.ApiVersion
import ai.grazie.nlp.langs.Language
import ai.grazie.tree.SentenceWithTreeDependencies
import ai.grazie.tree.server.TreeServer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TreeDependencyClientsTest {
  companion object {
    /**
     * The server starts once for the class, and port 0 lets it pick a free port.
     */
    private val server = "http://localhost:${TreeServer.start().address.port}"
  }

  private val sentences = listOf("I can't go home now.", "The dog  barks.")

  // Each node's range cuts one word out of its sentence, in order, and one node is the root.
  private fun assertTrees(trees: List<SentenceWithTreeDependencies>) {
    assertEquals(sentences, trees.map { it.text })
    for (sentence in trees) {
      // The double space in the second sentence must fall between ranges, not inside them.
      assertEquals(sentence.text.filterNot { it.isWhitespace() }, sentence.tree.joinToString("") { it.range.substring(sentence.text) })
      assertEquals(1, sentence.tree.count { it.headId == "0" })
    }
  }

  @Test
  fun blockingClientParsesThroughV3AndV4() {
    // ApiVersion.entries holds V3 and V4, so each client is tried under both.
    for (version in ApiVersion.entries) {
      val remote = TreeDependencyClient.Remote(server, "token", RequestAuthType.Service)
      assertTrees(TreeDependencyClient(remote, HTTPClient(), version, Language.ENGLISH, "parser").parse(sentences))
    }
  }

  @Test
  fun suspendableClientParsesThroughV3AndV4() = runBlocking {
    for (version in ApiVersion.entries) {
      // The suspendable client uses User auth where the blocking one uses Service, so both auth
      // types are exercised.
      val remote = SuspendableTreeDependencyClient.Remote(server, "token", RequestAuthType.User)
      assertTrees(SuspendableTreeDependencyClient(remote, SuspendableHTTPClient(), version, Language.ENGLISH, "parser").parse(sentences))
    }
  }

  @Test
  fun plainHttpServerOtherThanLocalhostIsRefused() {
    assertThrows<IllegalArgumentException> {
      TreeDependencyClient(TreeDependencyClient.Remote("http://example.com", "token", RequestAuthType.User), HTTPClient(), ApiVersion.V3, Language.ENGLISH, "parser")
    }
  }
}
