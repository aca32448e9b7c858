/*
 * Stand-in for Firebase Realtime Database's reference (Firebase is not served here): a path into
 * the in-memory tree of FirebaseDatabase. Writes take effect at once, and listeners are called on
 * the writing thread before the write returns.
 */
package com.google.firebase.database

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(path: String): DatabaseReference =
        DatabaseReference(database, this.path + FirebaseDatabase.split(path))

    /** Replaces this node with [value] (a map becomes child nodes; null removes the node). */
    fun setValue(value: Any?) = database.write(mapOf(path to value))

    /** Sets each child path of [values] under this node, leaving the other children as they are. */
    fun updateChildren(values: Map<String, Any?>) =
        database.write(values.mapKeys { path + FirebaseDatabase.split(it.key) })

    /** Calls [listener] now and after each change of this node, until it is removed. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener)
        return listener
    }

    /**
     * Removes the listener from every path here, not just this one.
     */
    fun removeEventListener(listener: ValueEventListener) = database.unlisten(listener)
}
