/*
 * Stores a context of several elements as a left-leaning chain in which each node adds one element
 * to the right of an older context. Lookup, removal and comparison walk the chain from the newest
 * element back. A node's left side is another node or a single element, never EmptyContext,
 * because minusKey collapses to the lone element when the rest empties; containsChainElement's
 * cast depends on that.
 */
package coroutine.context

import coroutine.context.ElementContext.ContextElement
import coroutine.context.ElementContext.ElementKey
import java.io.Serializable

class CombinedContext constructor(
    private val left: ElementContext,
    private val element: ContextElement,
) : ElementContext, Serializable {

    private fun containsElement(element: ContextElement): Boolean = get(element.key) == element

    private fun containsChainElement(combined: CombinedContext): Boolean {
        var cur = combined;
        while (true) {
            if (!containsElement(cur.element)) return false
            val next = cur.left;
            if (next is CombinedContext) {
                cur = next;
                continue
            }
            return containsElement(next as ContextElement)
        }
    }

    /**
     * Counts elements: one node holds two, and each further node to the left adds one, so ((A, B),
     * C) gives 3.
     */
    private fun size(): Int {
        var cur = this;
        var size = 2;
        while (true) {
            cur = cur.left as? CombinedContext ?: return size;
            size++
        }
    }

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: ElementKey<*>): ElementContext {
        if (element.get(key) != null) return left;
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override operator fun <E : ContextElement> get(key: ElementKey<E>): E? {
        var cur = this;
        while (true) {
            cur.element.get(key)?.let { return it };
            val next = cur.left;
            if (next is CombinedContext) {
                cur = next;
            } else {
                return next.get(key)
            }
        }
    }

    /**
     * Equal when the sizes match and every element of this chain is found under its key in the
     * other, so order does not matter; the hash, a sum over the elements, agrees with that.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsChainElement(
            this
        )

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
}
