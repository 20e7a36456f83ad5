package scopes

import scope.Scope

// Walks the given scopes and every scope linked from them, keeping first-visit order.
fun collectScopes(scopes: List<Scope>): Set<Scope> =
    LinkedHashSet<Scope>().also { visited ->
        val queue = ArrayDeque(scopes.reversed())
        while (queue.isNotEmpty()) {
            // Taking from the end makes this depth-first, and the reversal above makes the first
            // given scope visited first.
            val current = queue.removeLast()
            // A scope queued twice is skipped here, so cycles end.
            if (!visited.add(current)) continue
            current.linkedScopes.forEach { parent ->
                if (parent !in visited) queue.add(parent)
            }
        }
    }
