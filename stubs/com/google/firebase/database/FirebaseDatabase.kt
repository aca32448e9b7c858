/*
 * Stand-in for Firebase Realtime Database (Firebase is not served here): a small working
 * replacement that keeps one in-memory tree for the process. Inner nodes are immutable maps,
 * replaced on every write, so a snapshot never changes after it is taken.
 */
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    private var root: Any? = null
    private val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    /** A reference to the node at [path] ("a/b" is two levels down). */
    fun getReference(path: String): DatabaseReference = DatabaseReference(this, split(path))

    internal fun read(path: List<String>): Any? = synchronized(this) {
        path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) }
    }

    /**
     * Stores each value of [values] at its path (null removes it), then calls every listener whose
     * node now holds something else, with a snapshot of that node.
     */
    internal fun write(values: Map<List<String>, Any?>) {
        val changed = synchronized(this) {
            val before = listeners.map { (path, listener) -> Triple(path, listener, read(path)) }
            // A non-map value is stored as given here, unlike Firebase, which stores a custom
            // object's getters and public fields as children and rejects unsupported types.
            values.forEach { (path, value) -> root = put(root, path, normalize(value)) }
            before.filter { (path, _, old) -> read(path) != old }
                .map { (path, listener) -> listener to DataSnapshot(path.lastOrNull(), read(path)) }
        }
        changed.forEach { (listener, snapshot) -> listener.onDataChange(snapshot) }
    }

    /** Registers [listener] and calls it at once with the node as it is now. */
    internal fun listen(path: List<String>, listener: ValueEventListener) {
        val snapshot = synchronized(this) {
            listeners += path to listener
            DataSnapshot(path.lastOrNull(), read(path))
        }
        // The first call comes on the caller's thread before the method returns, where Firebase
        // calls it later on the main thread.
        listener.onDataChange(snapshot)
    }

    internal fun unlisten(listener: ValueEventListener) {
        synchronized(this) { listeners.removeAll { it.second === listener } }
    }

    /** A new tree with [value] at [path]; a node left empty is removed, as Firebase does. */
    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = (node as? Map<*, *>)?.mapKeys { it.key.toString() } ?: emptyMap()
        val child = put(map[path[0]], path.drop(1), value)
        val updated = if (child == null) map - path[0] else map + (path[0] to child)
        return updated.ifEmpty { null }
    }

    /** Maps become string-keyed maps without null or empty children; other values are kept as given. */
    private fun normalize(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries
            .mapNotNull { (k, v) -> normalize(v)?.let { k.toString() to it } }
            .toMap().ifEmpty { null }
        else -> value
    }

    companion object {
        private val instance = FirebaseDatabase()

        /** The one database of the process. */
        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        internal fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }
    }
}
