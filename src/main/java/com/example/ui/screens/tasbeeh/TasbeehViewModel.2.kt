package com.example.ui.screens.tasbeeh

/**
 * Each entry gives a Latin name, Arabic text, transliteration, English meaning and a count. The
 * three short phrases use 33 and the rest use 100.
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
