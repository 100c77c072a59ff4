/*
 * Creates an array of the requested size whose runtime component type matches the reference
 * array's, with every slot starting as null.
 */
package util.arrays

internal fun <T> newArray(reference: Array<T>, size: Int): Array<T> =
    java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
