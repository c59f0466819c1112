// Stand-in for the outside language utilities: only the members this project calls.
package ai.grazie.nlp.langs.utils

import ai.grazie.nlp.langs.Language

/** The language's code as the service names it, such as "en". */
fun Language.getServiceName(): String = code
