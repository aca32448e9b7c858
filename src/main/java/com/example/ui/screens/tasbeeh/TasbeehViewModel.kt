/*
 * Counts taps for a chosen dhikr and stores finished or abandoned rounds as log rows. All screen
 * data sits in one TasbeehUiState flow. User actions update that flow synchronously, while two
 * collectors started in init copy the logs and today's total from the DAO into it. Writes go
 * through saveLog, and savedCount keeps any tap from being stored twice. Database calls run as
 * coroutines in viewModelScope.
 */
package com.example.ui.screens.tasbeeh

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.entity.TasbeehLogEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TasbeehViewModel(application: Application) : AndroidViewModel(application) {
    private val db = AppDatabase.getInstance(application)
    private val dao = db.tasbeehDao()

    /**
     * Every action reads the current value and publishes a copy, so the fields it does not touch
     * keep their values.
     */
    private val _uiState = MutableStateFlow(TasbeehUiState())
    val uiState: StateFlow<TasbeehUiState> = _uiState.asStateFlow()

    companion object {
        val PRESETS: List<DhikrPreset> = DEFAULT_DHIKR_PRESETS
    }

    /** Taps of the current count already saved in a log, so that each tap is saved once. */
    private var savedCount = 0

    init {
        // Collect all saved logs
        viewModelScope.launch {
            // Each emission replaces only the list and keeps the counter fields as they are at
            // that moment.
            dao.getAllLogs().collect { list ->
                _uiState.value = _uiState.value.copy(logs = list)
            }
        }

        // Collect total count for today
        viewModelScope.launch {
            // The date key is fixed when this coroutine starts, in the same ISO form that saveLog
            // writes.
            val today = LocalDate.now().toString()
            dao.getTodayTotalCount(today).collect { total ->
                _uiState.value = _uiState.value.copy(totalToday = total ?: 0)
            }
        }
    }

    fun increment() {
        val state = _uiState.value
        val nextCount = state.currentCount + 1
        _uiState.value = state.copy(currentCount = nextCount)

        // The round is saved once, when the count reaches the target; the count itself keeps
        // rising.
        if (nextCount >= state.targetCount && state.targetCount > 0 && savedCount == 0) {
            saveLog(nextCount)
        }
    }

    fun reset() {
        val state = _uiState.value
        // After that round, a reset at 40 saves 40 - 33 = 7, and a reset at exactly 33 saves
        // nothing.
        if (state.currentCount > savedCount) {
            // Taps not saved yet are logged before resetting, and none saves nothing.
            saveLog(state.currentCount - savedCount)
        }
        savedCount = 0
        _uiState.value = state.copy(currentCount = 0)
    }

    fun selectPreset(preset: DhikrPreset) {
        val state = _uiState.value
        // Save the taps not saved yet first, if any
        if (state.currentCount > savedCount) {
            saveLog(state.currentCount - savedCount)
        }
        savedCount = 0
        // The new preset's default target replaces any target set through setTarget, and the sheet
        // closes.
        _uiState.value = state.copy(
            currentCount = 0,
            selectedDhikr = preset,
            targetCount = preset.defaultTarget,
            showPresetsSheet = false
        )
    }

    /**
     * The value is taken as is. Zero or below turns off the target save in increment and makes
     * progress 0.
     */
    fun setTarget(target: Int) {
        _uiState.value = _uiState.value.copy(targetCount = target)
    }

    fun setShowPresetsSheet(show: Boolean) {
        _uiState.value = _uiState.value.copy(showPresetsSheet = show)
    }

    fun setShowHistoryDialog(show: Boolean) {
        _uiState.value = _uiState.value.copy(showHistoryDialog = show)
    }

    /**
     * Only the database is cleared here. The logs and totalToday fields change only when the
     * collectors receive new values.
     */
    fun clearHistory() {
        viewModelScope.launch {
            dao.clearAll()
        }
    }

    /**
     * Preset and target come from the state at call time, the count is added to savedCount, and
     * the insert runs asynchronously in viewModelScope.
     */
    private fun saveLog(count: Int) {
        // This is set before the insert is launched, so a later tap or reset already treats these
        // taps as saved.
        savedCount += count
        val state = _uiState.value
        val log = TasbeehLogEntity(
            dhikrTitle = state.selectedDhikr.title,
            dhikrArabic = state.selectedDhikr.arabic,
            count = count,
            target = state.targetCount,
            dateKey = LocalDate.now().toString()
        )
        viewModelScope.launch {
            dao.insertLog(log)
        }
    }
}

/**
 * The first entry is the default selection in TasbeehUiState.
 */
val DEFAULT_DHIKR_PRESETS = listOf(
    DhikrPreset("SubhanAllah", "سُبْحَانَ اللَّهِ", "Subḥānallāh", "Glory be to Allah", 33),
    DhikrPreset("Alhamdulillah", "الْحَمْدُ لِلَّهِ", "Al-ḥamdu lillāh", "All praise is for Allah", 33),
    DhikrPreset("Allahu Akbar", "اللَّهُ أَكْبَرُ", "Allāhu Akbar", "Allah is the Greatest", 33),
    DhikrPreset("Astaghfirullah", "أَسْتَغْفِرُ اللَّهَ", "Astaghfirullāh", "I seek forgiveness from Allah", 100),
    DhikrPreset("La ilaha illallah", "لَا إِلَٰهَ إِلَّا اللَّهُ", "Lā ilāha illallāh", "None has the right to be worshipped except Allah", 100),
    DhikrPreset("Salawat on the Prophet", "اللَّهُمَّ صَلِّ عَلَىٰ مُحَمَّدٍ", "Allāhumma ṣalli ‘alā Muḥammad", "O Allah, send blessings upon Muhammad", 100),
    DhikrPreset("SubhanAllahi wa bihamdihi", "سُبْحَانَ اللَّهِ وَبِحَمْدِهِ", "Subḥānallāhi wa biḥamdih", "Glory be to Allah and His is the praise", 100),
    DhikrPreset("La hawla wa la quwwata", "لَا حَوْلَ وَلَا قُوَّةَ إِلَّا بِاللَّهِ", "Lā ḥawla wa lā quwwata illā billāh", "There is no might nor power except with Allah", 100)
)
