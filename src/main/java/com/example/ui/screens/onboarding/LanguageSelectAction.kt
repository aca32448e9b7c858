/*
 * Click handler for a language option that stores the option's code, not its name, in the shared
 * selected-language state.
 */
package com.example.ui.screens.onboarding

import androidx.compose.runtime.MutableState

internal class LanguageSelectAction(
    private val lang: LanguageOption,
    private val selectedLanguage: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedLanguage.value = lang.code
    }
}
