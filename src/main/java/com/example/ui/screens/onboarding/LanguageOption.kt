/*
 * A language choice keyed by code, with native and English names and flag.
 */
package com.example.ui.screens.onboarding

data class LanguageOption(val code: String, val nativeName: String, val englishName: String, val flag: String)
