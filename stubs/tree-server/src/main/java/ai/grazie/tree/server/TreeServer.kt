// Stand-in for the remote dependency-tree service, which can't be had here. It answers a POST to any path
// ending in /tree whose JSON body lists the sentences in `texts`, and parses every text as one sentence with
// Stanford CoreNLP's English model; the other fields (parser, options, lang) are not read. The reply is
// {"trees": [...]}: one CoNLL-U tree a text, in the order sent. A body it cannot read gets status 400.
package ai.grazie.tree.server

import com.sun.net.httpserver.HttpServer
import edu.stanford.nlp.ling.CoreAnnotations
import edu.stanford.nlp.pipeline.Annotation
import edu.stanford.nlp.pipeline.StanfordCoreNLP
import edu.stanford.nlp.semgraph.SemanticGraphCoreAnnotations
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Properties

object TreeServer {
  private val pipeline = StanfordCoreNLP(Properties().apply {
    setProperty("annotators", "tokenize,ssplit,pos,depparse")
    setProperty("ssplit.isOneSentence", "true")
    setProperty("tokenize.options", "invertible=true")
  })

  /** Starts the server on the loopback address; port 0 takes a free one. */
  fun start(port: Int = 0): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
    createContext("/") { exchange ->
      exchange.use {
        val texts = runCatching {
          Json.parseToJsonElement(it.requestBody.readBytes().decodeToString())
            .jsonObject.getValue("texts").jsonArray.map { text -> text.jsonPrimitive.content }
        }.getOrNull()
        val (status, reply) = when {
          it.requestMethod != "POST" || !it.requestURI.path.endsWith("/tree") -> 404 to ""
          texts == null -> 400 to "the body must be a JSON object with a list of sentences in texts"
          else -> 200 to JsonObject(mapOf("trees" to JsonArray(texts.map { text -> JsonPrimitive(tree(text)) }))).toString()
        }
        val bytes = reply.encodeToByteArray()
        it.responseHeaders.add("Content-Type", if (status == 200) "application/json" else "text/plain")
        it.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        it.responseBody.write(bytes)
      }
    }
    start()
  }

  /** A `# text` line, then one line a token: ID, FORM, HEAD (0 for the root) and DEPREL, the rest `_`. */
  private fun tree(text: String): String {
    val document = Annotation(text).also { pipeline.annotate(it) }
    val lines = mutableListOf("# text = $text")
    for (sentence in document.get(CoreAnnotations.SentencesAnnotation::class.java)) {
      val graph = sentence.get(SemanticGraphCoreAnnotations.BasicDependenciesAnnotation::class.java)
      for (token in sentence.get(CoreAnnotations.TokensAnnotation::class.java)) {
        val edge = graph.getNodeByIndexSafe(token.index())?.let { graph.getIncomingEdgesSorted(it).firstOrNull() }
        lines += "${token.index()}\t${token.originalText()}\t_\t_\t_\t_\t${edge?.governor?.index() ?: 0}\t${edge?.relation ?: "root"}\t_\t_"
      }
    }
    return lines.joinToString("\n")
  }
}

fun main(args: Array<String>) {
  val server = TreeServer.start(args[0].toInt())
  println("Tree service stand-in listening on http://localhost:${server.address.port}")
}
