/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.example.ui.screens.onboarding

internal object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
