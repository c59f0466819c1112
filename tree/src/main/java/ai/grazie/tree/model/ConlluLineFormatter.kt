package ai.grazie.tree.model

import ai.grazie.tree.SentenceWithTreeDependencies

// Formats a node as one tab-separated CoNLL-U line, with unused columns as "_".
internal class ConlluLineFormatter(private val sentence: SentenceWithTreeDependencies) : (SentenceWithTreeDependencies.Node) -> CharSequence {
    override fun invoke(node: SentenceWithTreeDependencies.Node): CharSequence {
        // Ten columns: ID, FORM, four blanks, HEAD, DEPREL, then DEPS and MISC blank.
        return "${node.id}\t${node.range.substring(sentence.text)}\t_\t_\t_\t_\t${node.headId}\t${node.dependency}\t_\t_"
    }
}
