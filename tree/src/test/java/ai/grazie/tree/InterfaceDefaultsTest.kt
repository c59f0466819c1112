/*
 * Checks the default methods of the tree service interfaces. Each test implements only the
 * abstract member, with objects that return empty trees, and the cancellable objects also record
 * the context they receive.
 */
package ai.grazie.tree

import ai.grazie.model.local.LocalExecutionContext
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class InterfaceDefaultsTest {
  private fun trees(sentences: List<String>) = sentences.map { SentenceWithTreeDependencies.empty(it) }

  @Test
  fun suspendableParsesOneSentence() = runBlocking {
    val service = object : SuspendableTreeDependencyService {
      override suspend fun parse(sentences: List<String>) = trees(sentences)
    }
    // Only the list overload is implemented, so the single-sentence call must go through it and
    // return the one tree.
    assertEquals(SentenceWithTreeDependencies.empty("Hi"), service.parse("Hi"))
  }

  @Test
  fun cancellableServicesPassTheEmptyContext() {
    val contexts = mutableListOf<LocalExecutionContext>()
    val root = object : CancellableTreeDependencyService {
      override fun parse(sentences: List<String>, context: LocalExecutionContext) = trees(sentences).also { contexts += context }
    }
    val blocking = object : ai.grazie.tree.blocking.CancellableTreeDependencyService {
      override fun parse(sentences: List<String>, context: LocalExecutionContext) = trees(sentences).also { contexts += context }
    }
    assertEquals(trees(listOf("a")), root.parse(listOf("a")))
    assertEquals(trees(listOf("b")), blocking.parse(listOf("b")))
    // Both context-free calls must have reached the context overload, so two Empty contexts are
    // recorded.
    assertEquals(listOf(LocalExecutionContext.Empty, LocalExecutionContext.Empty), contexts)
  }

  @Test
  fun dependencyServiceGivesOneResultPerSentenceInOrder() {
    val service = object : DependencyService {
      override fun getDependencies(sentence: String) = SentenceWithDependencies.empty(sentence)
    }
    // Only the single-sentence getDependencies is implemented, so the list form must build its
    // results from it, one per sentence.
    assertEquals(listOf("a", "b"), service.getDependencies(listOf("a", "b")).map { it.text })
  }
}
