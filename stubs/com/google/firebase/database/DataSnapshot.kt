/*
 * Stand-in for Firebase Realtime Database's snapshot (Firebase is not served here): an immutable
 * view of one node of the in-memory tree, a map for an inner node, a plain value for a leaf, or
 * null where nothing is stored.
 */
package com.google.firebase.database

class DataSnapshot(val key: String?, private val value: Any?) {
    fun exists(): Boolean = value != null

    /** The node at a child path ("a/b" walks two levels); a missing one is a snapshot that does not exist. */
    fun child(path: String): DataSnapshot {
        var node: Any? = value
        for (part in path.split('/').filter { it.isNotEmpty() }) {
            node = (node as? Map<*, *>)?.get(part)
        }
        return DataSnapshot(path.substringAfterLast('/'), node)
    }

    fun getValue(): Any? = value

    /** The stored value as the given type; numbers are converted between Int, Long and Double. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: Class<T>): T? {
        val v = value ?: return null
        val boxed = when (type) {
            java.lang.Long::class.java, java.lang.Long.TYPE -> (v as? Number)?.toLong()
            java.lang.Integer::class.java, java.lang.Integer.TYPE -> (v as? Number)?.toInt()
            java.lang.Double::class.java, java.lang.Double.TYPE -> (v as? Number)?.toDouble()
            else -> v
        }
        // Another type gives null here, unlike Firebase, which maps a stored map onto a class's
        // fields and throws when it cannot convert.
        return if (boxed != null && (type.isPrimitive || type.isInstance(boxed))) boxed as T else null
    }
}
