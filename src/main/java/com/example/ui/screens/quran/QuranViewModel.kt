/*
 * Holds the Quran screen state in one StateFlow: a surah list filtered by search, the selected
 * surah with its loading flag, bookmark ids fed by the repository's flow, and the ayah whose audio
 * is playing. Every change replaces the state through copy, so collectors of uiState see whole
 * snapshots. Audio runs through a single MediaPlayer field, and starting audio, changing or
 * clearing the surah and clearing the view model each call stopAudio first. Display preferences
 * are read from an eagerly started StateFlow and written back through the preferences repository.
 */
package com.example.ui.screens.quran

import android.app.Application
import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.data.model.Ayah
import com.example.data.repository.QuranRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class QuranViewModel(application: Application) : AndroidViewModel(application) {

    private val userPrefsRepo = UserPreferencesRepository(application)
    private val database = AppDatabase.getInstance(application)
    private val quranRepo = QuranRepository(database.bookmarkDao(), application)

    // User Preferences
    val preferences: StateFlow<UserPreferences> = userPrefsRepo.userPreferencesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserPreferences())

    /**
     * The list starts unfiltered, matching an empty search query.
     */
    private val _uiState = MutableStateFlow(QuranUiState(filteredSurahs = quranRepo.getAllSurahs()))
    val uiState: StateFlow<QuranUiState> = _uiState.asStateFlow()

    /**
     * At most one player is held; it is null when nothing is loaded.
     */
    private var mediaPlayer: MediaPlayer? = null

    init {
        // Observe bookmarks continuously
        viewModelScope.launch {
            quranRepo.bookmarksFlow.collect { bookmarks ->
                val ids = bookmarks.map { it.referenceId }.toSet()
                // Each emission replaces both the id set and the list. toggleBookmark looks ids up
                // as surah number, colon, ayah number.
                _uiState.value = _uiState.value.copy(bookmarkedAyahIds = ids, bookmarksList = bookmarks)
            }
        }
    }

    fun onSearchQueryChanged(query: String) {
        val full = quranRepo.getAllSurahs()
        // English name and meaning are compared lowercased and the Arabic name as typed. The
        // number must match exactly, so "12" matches surah 12 by number but not surah 112.
        val normalized = query.trim().lowercase()
        val filtered = if (normalized.isEmpty()) {
            full
        } else {
            full.filter {
                it.englishName.lowercase().contains(normalized) ||
                        it.englishMeaning.lowercase().contains(normalized) ||
                        it.arabicName.contains(normalized) ||
                        it.number.toString() == normalized
            }
        }
        // The raw query is stored untrimmed, so the field keeps what was typed.
        _uiState.value = _uiState.value.copy(searchQuery = query, filteredSurahs = filtered)
    }

    fun selectSurah(number: Int) {
        // Stopping first keeps audio from the previous surah from playing over the new one.
        stopAudio()
        // Clear current selection immediately and show the loading state
        _uiState.value = _uiState.value.copy(currentSurah = null, isLoadingSurah = true, playingAyahNumber = null, isAudioPlaying = false)
        viewModelScope.launch {
            val surah = quranRepo.getSurah(number)
            // Each launch writes its result unconditionally, so with two quick selections the
            // coroutine that finishes last sets currentSurah.
            _uiState.value = _uiState.value.copy(currentSurah = surah, isLoadingSurah = false, playingAyahNumber = null, isAudioPlaying = false)
        }
    }

    fun clearSelectedSurah() {
        stopAudio()
        _uiState.value = _uiState.value.copy(currentSurah = null, isLoadingSurah = false, playingAyahNumber = null, isAudioPlaying = false)
    }

    fun setActiveTab(tab: Int) {
        _uiState.value = _uiState.value.copy(activeTab = tab)
    }

    fun toggleBookmark(ayah: Ayah) {
        val surah = _uiState.value.currentSurah ?: return
        val currentlyBookmarked = _uiState.value.bookmarkedAyahIds.contains("${surah.number}:${ayah.numberInSurah}")
        viewModelScope.launch {
            // The ayah carries isBookmarked from the current id set. This view model changes no
            // bookmark state here: the bookmark fields change only through the bookmarksFlow
            // collector.
            quranRepo.toggleBookmark(surah, ayah.copy(isBookmarked = currentlyBookmarked))
        }
    }

    // Audio handling
    fun toggleAudioPlayback(ayahNumber: Int) {
        val currentPlaying = _uiState.value.playingAyahNumber
        val isPlaying = _uiState.value.isAudioPlaying
        val surah = _uiState.value.currentSurah ?: return
        val ayah = surah.ayahs.firstOrNull { it.numberInSurah == ayahNumber } ?: return

        // A tap on the playing ayah stops it. A tap on another ayah, or on the same ayah while it
        // is still buffering (isAudioPlaying is false), starts playback of that ayah from scratch.
        if (currentPlaying == ayahNumber && isPlaying) {
            stopAudio()
        } else {
            playAyahAudio(ayah)
        }
    }

    private fun playAyahAudio(ayah: Ayah) {
        stopAudio()
        // stopAudio has already reset the state, so an ayah without a URL leaves nothing playing.
        if (ayah.audioUrl.isEmpty()) return

        // Buffering stays true until the prepared listener starts playback.
        _uiState.value = _uiState.value.copy(playingAyahNumber = ayah.numberInSurah, isAudioPlaying = false, isAudioBuffering = true)

        try {
            // Held before it is set up, so the catch below can release it when setting up throws.
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                setDataSource(ayah.audioUrl)
                setOnPreparedListener { mp ->
                    mp.start()
                    _uiState.value = _uiState.value.copy(isAudioPlaying = true, isAudioBuffering = false)
                }
                setOnCompletionListener {
                    _uiState.value = _uiState.value.copy(playingAyahNumber = null, isAudioBuffering = false, isAudioPlaying = false)
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                setOnErrorListener { _, _, _ ->
                    _uiState.value = _uiState.value.copy(playingAyahNumber = null, isAudioBuffering = false, isAudioPlaying = false)
                    true
                }
                // This returns at once, and playback begins in the prepared listener.
                prepareAsync()
            }
        } catch (_: Exception) {
            // setDataSource and the setters can throw. The new player is released and the UI is
            // reset so no ayah stays stuck as buffering.
            mediaPlayer?.release()
            mediaPlayer = null
            _uiState.value = _uiState.value.copy(playingAyahNumber = null, isAudioBuffering = false, isAudioPlaying = false)
        }
    }

    private fun stopAudio() {
        try {
            mediaPlayer?.stop()
        } catch (_: Exception) {
        } finally {
            // This always runs, even when stop throws (a player in its error state), so the player
            // is released and the reference and the playing state are both cleared.
            mediaPlayer?.release()
            mediaPlayer = null
            _uiState.value = _uiState.value.copy(playingAyahNumber = null, isAudioBuffering = false, isAudioPlaying = false)
        }
    }

    fun setFontSize(size: Float) {
        viewModelScope.launch {
            userPrefsRepo.setQuranFontSize(size)
        }
    }

    fun toggleTransliteration() {
        viewModelScope.launch {
            // The current value comes from the cached preferences, which hold the
            // UserPreferences() defaults until the store first emits.
            userPrefsRepo.setShowTransliteration(!preferences.value.showTransliteration)
        }
    }

    fun toggleTranslation() {
        viewModelScope.launch {
            userPrefsRepo.setShowTranslation(!preferences.value.showTranslation)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the player so audio does not outlive the view model.
        stopAudio()
    }
}
