/*
 * A font choice keyed by id, with display name, subtitle and sample.
 */
package com.example.ui.screens.onboarding

data class FontOption(val id: String, val name: String, val subtitle: String, val sampleText: String)
