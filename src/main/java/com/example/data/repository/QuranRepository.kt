package com.example.data.repository

import android.content.Context
import com.example.data.local.dao.BookmarkDao
import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.Ayah
import com.example.data.model.Surah
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The surah index is fixed in memory in ALL_SURAHS; ayah text comes from the bundled asset
 * "quran.json", which may hold only some surahs. Every bookmark this class reads or writes uses the
 * type "QURAN", with "surah:ayah" as its reference.
 */
class QuranRepository(private val bookmarkDao: BookmarkDao, private val context: Context) {

    /**
     * Built once and shared by every collector. The type "QURAN" matches the one written in
     * toggleBookmark, so every saved ayah shows up here.
     */
    val bookmarksFlow: Flow<List<BookmarkEntity>> = bookmarkDao.getBookmarksByType("QURAN")

    /**
     * All 114 surahs in mushaf order, so a surah's index is its number minus one. Every entry
     * has an empty ayahs list; use getSurah for the text.
     */
    fun getAllSurahs(): List<Surah> = ALL_SURAHS

    /**
     * Returns null only for a number outside 1..114. Otherwise the result is the listed surah with
     * ayahs replaced by those found in the asset, in file order, or an empty list when the asset
     * has none for it. Reads and parses the asset on Dispatchers.IO on every call; a missing or
     * malformed asset throws rather than returning null.
     */
    suspend fun getSurah(number: Int): Surah? = withContext(Dispatchers.IO) {
        val surah = ALL_SURAHS.firstOrNull { it.number == number } ?: return@withContext null
        val text = context.assets.open("quran.json").bufferedReader().use { it.readText() }
        val entries = JSONObject(text).getJSONArray("surahs")
        val ayahs = mutableListOf<Ayah>()
        for (i in 0 until entries.length()) {
            val entry = entries.getJSONObject(i)
            if (entry.getInt("number") != number) continue
            val items = entry.getJSONArray("ayahs")
            for (j in 0 until items.length()) {
                val item = items.getJSONObject(j)
                // Audio and the global number are optional in the file, as they are in Ayah.
                ayahs += Ayah(
                    numberInSurah = item.getInt("number"),
                    arabicText = item.getString("arabic"),
                    transliteration = item.getString("transliteration"),
                    translation = item.getString("translation"),
                    audioUrl = item.optString("audio", ""),
                    globalNumber = item.optInt("global", 0)
                )
            }
            // Only the first entry for this number is used.
            break
        }
        surah.copy(ayahs = ayahs)
    }

    /**
     * ayah.isBookmarked is the caller's state before the toggle: false adds, true removes. The
     * delete always runs first, so the table never holds two rows for one ayah.
     */
    suspend fun toggleBookmark(surah: Surah, ayah: Ayah) {
        val ref = "${surah.number}:${ayah.numberInSurah}"
        bookmarkDao.deleteBookmarkByRef(ref, "QURAN")
        if (!ayah.isBookmarked) {
            // The row keeps its own copy of the texts, so the bookmark list needs no lookup.
            bookmarkDao.insertBookmark(
                BookmarkEntity(
                    type = "QURAN",
                    referenceId = ref,
                    title = "${surah.englishName} ${surah.number}:${ayah.numberInSurah}",
                    subtitle = surah.arabicName,
                    detailArabic = ayah.arabicText,
                    detailEnglish = ayah.translation
                )
            )
        }
    }

    companion object {
        /**
         * Built once and shared by all instances. Ayah counts follow the Hafs numbering and add up
         * to 6236.
         */
        private val ALL_SURAHS: List<Surah> = listOf(
            Surah(1, "الفاتحة", "Al-Fatihah", "The Opening", "Meccan", 7),
            Surah(2, "البقرة", "Al-Baqarah", "The Cow", "Medinan", 286),
            Surah(3, "آل عمران", "Ali 'Imran", "The Family of Imran", "Medinan", 200),
            Surah(4, "النساء", "An-Nisa", "The Women", "Medinan", 176),
            Surah(5, "المائدة", "Al-Ma'idah", "The Table Spread", "Medinan", 120),
            Surah(6, "الأنعام", "Al-An'am", "The Cattle", "Meccan", 165),
            Surah(7, "الأعراف", "Al-A'raf", "The Heights", "Meccan", 206),
            Surah(8, "الأنفال", "Al-Anfal", "The Spoils of War", "Medinan", 75),
            Surah(9, "التوبة", "At-Tawbah", "The Repentance", "Medinan", 129),
            Surah(10, "يونس", "Yunus", "Jonah", "Meccan", 109),
            Surah(11, "هود", "Hud", "Hud", "Meccan", 123),
            Surah(12, "يوسف", "Yusuf", "Joseph", "Meccan", 111),
            Surah(13, "الرعد", "Ar-Ra'd", "The Thunder", "Medinan", 43),
            Surah(14, "إبراهيم", "Ibrahim", "Abraham", "Meccan", 52),
            Surah(15, "الحجر", "Al-Hijr", "The Rocky Tract", "Meccan", 99),
            Surah(16, "النحل", "An-Nahl", "The Bee", "Meccan", 128),
            Surah(17, "الإسراء", "Al-Isra", "The Night Journey", "Meccan", 111),
            Surah(18, "الكهف", "Al-Kahf", "The Cave", "Meccan", 110),
            Surah(19, "مريم", "Maryam", "Mary", "Meccan", 98),
            Surah(20, "طه", "Ta-Ha", "Ta-Ha", "Meccan", 135),
            Surah(21, "الأنبياء", "Al-Anbiya", "The Prophets", "Meccan", 112),
            Surah(22, "الحج", "Al-Hajj", "The Pilgrimage", "Medinan", 78),
            Surah(23, "المؤمنون", "Al-Mu'minun", "The Believers", "Meccan", 118),
            Surah(24, "النور", "An-Nur", "The Light", "Medinan", 64),
            Surah(25, "الفرقان", "Al-Furqan", "The Criterion", "Meccan", 77),
            Surah(26, "الشعراء", "Ash-Shu'ara", "The Poets", "Meccan", 227),
            Surah(27, "النمل", "An-Naml", "The Ant", "Meccan", 93),
            Surah(28, "القصص", "Al-Qasas", "The Stories", "Meccan", 88),
            Surah(29, "العنكبوت", "Al-'Ankabut", "The Spider", "Meccan", 69),
            Surah(30, "الروم", "Ar-Rum", "The Romans", "Meccan", 60),
            Surah(31, "لقمان", "Luqman", "Luqman", "Meccan", 34),
            Surah(32, "السجدة", "As-Sajdah", "The Prostration", "Meccan", 30),
            Surah(33, "الأحزاب", "Al-Ahzab", "The Confederates", "Medinan", 73),
            Surah(34, "سبأ", "Saba", "Sheba", "Meccan", 54),
            Surah(35, "فاطر", "Fatir", "The Originator", "Meccan", 45),
            Surah(36, "يس", "Ya-Sin", "Ya-Sin", "Meccan", 83),
            Surah(37, "الصافات", "As-Saffat", "Those Ranged in Ranks", "Meccan", 182),
            Surah(38, "ص", "Sad", "The Letter Sad", "Meccan", 88),
            Surah(39, "الزمر", "Az-Zumar", "The Groups", "Meccan", 75),
            Surah(40, "غافر", "Ghafir", "The Forgiver", "Meccan", 85),
            Surah(41, "فصلت", "Fussilat", "Explained in Detail", "Meccan", 54),
            Surah(42, "الشورى", "Ash-Shura", "The Consultation", "Meccan", 53),
            Surah(43, "الزخرف", "Az-Zukhruf", "The Ornaments of Gold", "Meccan", 89),
            Surah(44, "الدخان", "Ad-Dukhan", "The Smoke", "Meccan", 59),
            Surah(45, "الجاثية", "Al-Jathiyah", "The Kneeling", "Meccan", 37),
            Surah(46, "الأحقاف", "Al-Ahqaf", "The Sand Dunes", "Meccan", 35),
            Surah(47, "محمد", "Muhammad", "Muhammad", "Medinan", 38),
            Surah(48, "الفتح", "Al-Fath", "The Victory", "Medinan", 29),
            Surah(49, "الحجرات", "Al-Hujurat", "The Private Rooms", "Medinan", 18),
            Surah(50, "ق", "Qaf", "The Letter Qaf", "Meccan", 45),
            Surah(51, "الذاريات", "Adh-Dhariyat", "The Scattering Winds", "Meccan", 60),
            Surah(52, "الطور", "At-Tur", "The Mount", "Meccan", 49),
            Surah(53, "النجم", "An-Najm", "The Star", "Meccan", 62),
            Surah(54, "القمر", "Al-Qamar", "The Moon", "Meccan", 55),
            Surah(55, "الرحمن", "Ar-Rahman", "The Most Merciful", "Medinan", 78),
            Surah(56, "الواقعة", "Al-Waqi'ah", "The Inevitable Event", "Meccan", 96),
            Surah(57, "الحديد", "Al-Hadid", "The Iron", "Medinan", 29),
            Surah(58, "المجادلة", "Al-Mujadilah", "The Pleading Woman", "Medinan", 22),
            Surah(59, "الحشر", "Al-Hashr", "The Gathering", "Medinan", 24),
            Surah(60, "الممتحنة", "Al-Mumtahanah", "The Woman Examined", "Medinan", 13),
            Surah(61, "الصف", "As-Saff", "The Ranks", "Medinan", 14),
            Surah(62, "الجمعة", "Al-Jumu'ah", "Friday", "Medinan", 11),
            Surah(63, "المنافقون", "Al-Munafiqun", "The Hypocrites", "Medinan", 11),
            Surah(64, "التغابن", "At-Taghabun", "Mutual Loss and Gain", "Medinan", 18),
            Surah(65, "الطلاق", "At-Talaq", "Divorce", "Medinan", 12),
            Surah(66, "التحريم", "At-Tahrim", "The Prohibition", "Medinan", 12),
            Surah(67, "الملك", "Al-Mulk", "The Dominion", "Meccan", 30),
            Surah(68, "القلم", "Al-Qalam", "The Pen", "Meccan", 52),
            Surah(69, "الحاقة", "Al-Haqqah", "The Inevitable Reality", "Meccan", 52),
            Surah(70, "المعارج", "Al-Ma'arij", "The Ascending Ways", "Meccan", 44),
            Surah(71, "نوح", "Nuh", "Noah", "Meccan", 28),
            Surah(72, "الجن", "Al-Jinn", "The Jinn", "Meccan", 28),
            Surah(73, "المزمل", "Al-Muzzammil", "The Wrapped One", "Meccan", 20),
            Surah(74, "المدثر", "Al-Muddaththir", "The Cloaked One", "Meccan", 56),
            Surah(75, "القيامة", "Al-Qiyamah", "The Resurrection", "Meccan", 40),
            Surah(76, "الإنسان", "Al-Insan", "Man", "Medinan", 31),
            Surah(77, "المرسلات", "Al-Mursalat", "Those Sent Forth", "Meccan", 50),
            Surah(78, "النبأ", "An-Naba", "The Great News", "Meccan", 40),
            Surah(79, "النازعات", "An-Nazi'at", "Those Who Pull Out", "Meccan", 46),
            Surah(80, "عبس", "'Abasa", "He Frowned", "Meccan", 42),
            Surah(81, "التكوير", "At-Takwir", "The Folding Up", "Meccan", 29),
            Surah(82, "الانفطار", "Al-Infitar", "The Splitting", "Meccan", 19),
            Surah(83, "المطففين", "Al-Mutaffifin", "Those Who Give Short Measure", "Meccan", 36),
            Surah(84, "الانشقاق", "Al-Inshiqaq", "The Tearing Apart", "Meccan", 25),
            Surah(85, "البروج", "Al-Buruj", "The Constellations", "Meccan", 22),
            Surah(86, "الطارق", "At-Tariq", "The Night Visitor", "Meccan", 17),
            Surah(87, "الأعلى", "Al-A'la", "The Most High", "Meccan", 19),
            Surah(88, "الغاشية", "Al-Ghashiyah", "The Overwhelming Event", "Meccan", 26),
            Surah(89, "الفجر", "Al-Fajr", "The Dawn", "Meccan", 30),
            Surah(90, "البلد", "Al-Balad", "The City", "Meccan", 20),
            Surah(91, "الشمس", "Ash-Shams", "The Sun", "Meccan", 15),
            Surah(92, "الليل", "Al-Layl", "The Night", "Meccan", 21),
            Surah(93, "الضحى", "Ad-Duha", "The Morning Brightness", "Meccan", 11),
            Surah(94, "الشرح", "Ash-Sharh", "The Opening Up", "Meccan", 8),
            Surah(95, "التين", "At-Tin", "The Fig", "Meccan", 8),
            Surah(96, "العلق", "Al-'Alaq", "The Clinging Clot", "Meccan", 19),
            Surah(97, "القدر", "Al-Qadr", "The Night of Decree", "Meccan", 5),
            Surah(98, "البينة", "Al-Bayyinah", "The Clear Evidence", "Medinan", 8),
            Surah(99, "الزلزلة", "Az-Zalzalah", "The Earthquake", "Medinan", 8),
            Surah(100, "العاديات", "Al-'Adiyat", "The Chargers", "Meccan", 11),
            Surah(101, "القارعة", "Al-Qari'ah", "The Striking Calamity", "Meccan", 11),
            Surah(102, "التكاثر", "At-Takathur", "The Rivalry in Increase", "Meccan", 8),
            Surah(103, "العصر", "Al-'Asr", "Time", "Meccan", 3),
            Surah(104, "الهمزة", "Al-Humazah", "The Slanderer", "Meccan", 9),
            Surah(105, "الفيل", "Al-Fil", "The Elephant", "Meccan", 5),
            Surah(106, "قريش", "Quraysh", "Quraysh", "Meccan", 4),
            Surah(107, "الماعون", "Al-Ma'un", "Small Kindnesses", "Meccan", 7),
            Surah(108, "الكوثر", "Al-Kawthar", "Abundance", "Meccan", 3),
            Surah(109, "الكافرون", "Al-Kafirun", "The Disbelievers", "Meccan", 6),
            Surah(110, "النصر", "An-Nasr", "The Help", "Medinan", 3),
            Surah(111, "المسد", "Al-Masad", "The Palm Fibre", "Meccan", 5),
            Surah(112, "الإخلاص", "Al-Ikhlas", "Sincerity", "Meccan", 4),
            Surah(113, "الفلق", "Al-Falaq", "The Daybreak", "Meccan", 5),
            Surah(114, "الناس", "An-Nas", "Mankind", "Meccan", 6)
        )
    }
}
