/*
 * Draws a Jetpack Compose zakat calculator that reads a calculation state from ZakatViewModel and
 * sends every edit back to it. Each input keeps its raw text in local state and passes a parsed
 * Double to the matching update method. The view model then produces a new calculation, and the
 * collected state recomposes the summary card. The reset action clears both the local texts and
 * the view model, and the two nisab chips call toggleNisabStandard. The private toInputText
 * extension turns stored amounts into the text that first fills each field.
 */
package com.example.ui.screens.zakat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.Gold
import com.example.ui.theme.GoldLight
import com.example.ui.theme.Green
import com.example.ui.theme.TextMuted
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * Stateless apart from the eight remembered field texts: every figure shown comes from
 * viewModel.calculation, and every change goes out through a viewModel method, so the screen does
 * no zakat arithmetic itself. onBack is only forwarded to the back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZakatScreen(
    viewModel: ZakatViewModel,
    onBack: () -> Unit
) {
    // collectAsState is called without an initial value, so calculation must be a StateFlow whose
    // current value is used at once. The by delegate reads the latest value, and each new emission
    // recomposes whatever reads calc.
    val calc by viewModel.calculation.collectAsState()
    // Remembered so one formatter is built per composition, not on every recomposition. Locale.US
    // currency formatting gives a dollar sign, grouping and two decimals, e.g. 1234.5 becomes
    // "$1,234.50".
    val currencyFormat = remember { NumberFormat.getCurrencyInstance(Locale.US) }

    // Local states for controlled text inputs, started from the view model's values so the fields
    // match the totals when the screen is built again, as after a rotation.
    var cashText by remember { mutableStateOf(calc.cashOnHandAndBank.toInputText()) }
    // remember has no keys, so calc is read into these texts only on first composition. Later
    // changes to calc never rewrite a field, which is why the reset handler must clear each text
    // itself.
    var gold24kText by remember { mutableStateOf(calc.gold24kGrams.toInputText()) }
    var gold22kText by remember { mutableStateOf(calc.gold22kGrams.toInputText()) }
    var silverText by remember { mutableStateOf(calc.silverGrams.toInputText()) }
    var investmentsText by remember { mutableStateOf(calc.investmentsAndShares.toInputText()) }
    var inventoryText by remember { mutableStateOf(calc.businessInventory.toInputText()) }
    var owedText by remember { mutableStateOf(calc.moneyOwedToYou.toInputText()) }
    var debtsText by remember { mutableStateOf(calc.debtsAndLiabilities.toInputText()) }

    // The lambda's padding is applied to the LazyColumn below, so the first card starts under the
    // top bar instead of behind it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Zakat Calculator",
                        style = MaterialTheme.typography.titleLarge
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.testTag("zakat_back_button")
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                actions = {
                    IconButton(
                        onClick = {
                            cashText = ""
                            gold24kText = ""
                            gold22kText = ""
                            silverText = ""
                            investmentsText = ""
                            inventoryText = ""
                            owedText = ""
                            debtsText = ""
                            viewModel.reset()
                        },
                        modifier = Modifier.testTag("zakat_reset_button")
                    ) {
                        // The click handler above blanks all eight text states before calling
                        // viewModel.reset(). Because the texts were seeded only once by remember,
                        // skipping this would leave the old numbers visible while the totals drop.
                        Icon(Icons.Default.Refresh, contentDescription = "Reset", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.background)
                .testTag("zakat_screen_content"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Summary Card
            item {
                // The whole card's palette hangs on calc.isEligibleForZakat: green when eligible,
                // the theme surface otherwise. Each text inside checks the same flag, so its
                // colour stays readable against whichever background is in use.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (calc.isEligibleForZakat) Green else MaterialTheme.colorScheme.surface
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                ) {
                    Column(
                        modifier = Modifier.padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 2.5% in this label is fixed text. The figure under it is shown as
                        // calc.zakatPayable arrives, so the rate the view model uses is not
                        // checked against the label.
                        Text(
                            "TOTAL ZAKAT DUE (2.5%)",
                            style = MaterialTheme.typography.labelSmall.copy(
                                color = if (calc.isEligibleForZakat) GoldLight else TextMuted,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.2.sp
                            )
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        // Formatted with the remembered currency instance, e.g. a zakatPayable of
                        // 250 shows as "$250.00".
                        Text(
                            text = currencyFormat.format(calc.zakatPayable),
                            style = MaterialTheme.typography.displaySmall.copy(
                                color = if (calc.isEligibleForZakat) Color.White else Green,
                                fontWeight = FontWeight.Bold
                            )
                        )

                        Spacer(modifier = Modifier.height(14.dp))

                        // SpaceAround splits the spare width into equal shares around the two
                        // columns, so net wealth and nisab sit centred in their halves whatever
                        // their text lengths.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Net Wealth
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    "Net Wealth",
                                    style = MaterialTheme.typography.labelSmall.copy(
                                        color = if (calc.isEligibleForZakat) Color.White.copy(alpha = 0.8f) else TextMuted
                                    )
                                )
                                // calc.netWealth is shown as given; whether debts are already
                                // taken off is decided in the view model, not here.
                                Text(
                                    text = currencyFormat.format(calc.netWealth),
                                    style = MaterialTheme.typography.titleMedium.copy(
                                        color = if (calc.isEligibleForZakat) Color.White else MaterialTheme.colorScheme.onSurface,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }

                            // Nisab Threshold
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    "Nisab Threshold",
                                    style = MaterialTheme.typography.labelSmall.copy(
                                        color = if (calc.isEligibleForZakat) Color.White.copy(alpha = 0.8f) else TextMuted
                                    )
                                )
                                // Drawn in the gold colours on either background, to set the
                                // threshold apart from the net wealth figure beside it.
                                Text(
                                    text = currencyFormat.format(calc.nisabThreshold),
                                    style = MaterialTheme.typography.titleMedium.copy(
                                        color = if (calc.isEligibleForZakat) GoldLight else Gold,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(10.dp))

                        // In the below-nisab text, the first $ is a literal dollar sign and the
                        // second starts the template. toInt drops the fraction and no currency
                        // format is applied, so 612.9 shows as "$612" and 5000.0 as "$5000",
                        // unlike the "$5,000.00" shown above.
                        Text(
                            text = if (calc.isEligibleForZakat) {
                                "✓ Your net wealth is above Nisab. Zakat is due if held for 1 lunar year."
                            } else {
                                "Your net wealth is currently below Nisab threshold ($${calc.nisabThreshold.toInt()})."
                            },
                            style = MaterialTheme.typography.labelSmall.copy(
                                color = if (calc.isEligibleForZakat) Color.White.copy(alpha = 0.9f) else TextMuted
                            )
                        )
                    }
                }
            }

            // Nisab Switcher Card
            item {
                // The only control for the nisab standard. Its selection is read back from
                // calc.useSilverNisab rather than kept locally, so the chips always match the view
                // model.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            "Nisab Calculation Standard",
                            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // The two selected flags are negations of one boolean, so exactly one
                            // chip is highlighted. onClick passes a fixed true or false rather
                            // than the negation of the current flag, so tapping the
                            // already-selected chip sends the same value again.
                            FilterChip(
                                selected = calc.useSilverNisab,
                                onClick = { viewModel.toggleNisabStandard(true) },
                                label = { Text("Silver Standard (595g)") },
                                modifier = Modifier.weight(1f)
                            )
                            // With weights 1f and 0.7f, the gold chip gets 0.7/1.7 of the row
                            // width left after the 8dp gap (about 41%) and the silver chip about
                            // 59%.
                            FilterChip(
                                selected = !calc.useSilverNisab,
                                onClick = { viewModel.toggleNisabStandard(false) },
                                label = { Text("Gold Standard (85g)") },
                                modifier = Modifier.weight(0.7f)
                            )
                        }
                    }
                }
            }

            // Assets Input Group
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Column(
                        modifier = Modifier.padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            "Zakatable Assets",
                            style = MaterialTheme.typography.titleMedium.copy(
                                color = Green,
                                fontWeight = FontWeight.Bold
                            )
                        )

                        // Cash & Savings
                        OutlinedTextField(
                            value = cashText,
                            onValueChange = {
                                cashText = it
                                viewModel.updateCash(it.toDoubleOrNull() ?: 0.0)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Cash & Bank Balances ($)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(14.dp)
                        )

                        // Gold (24k & 22k)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // The gold amounts are grams, not dollars, and the two purities go to
                            // separate update methods. Any conversion to money happens in the view
                            // model. Equal weights give each field half the row after the 10dp
                            // gap.
                            OutlinedTextField(
                                value = gold24kText,
                                onValueChange = {
                                    gold24kText = it
                                    viewModel.updateGold24k(it.toDoubleOrNull() ?: 0.0)
                                },
                                modifier = Modifier.weight(1f),
                                label = { Text("Gold (24k) grams") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                shape = RoundedCornerShape(14.dp)
                            )
                            // Same parse-and-forward pattern as the 24k field, sending to
                            // updateGold22k.
                            OutlinedTextField(
                                value = gold22kText,
                                onValueChange = {
                                    gold22kText = it
                                    viewModel.updateGold22k(it.toDoubleOrNull() ?: 0.0)
                                },
                                modifier = Modifier.weight(1f),
                                label = { Text("Gold (22k) grams") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                shape = RoundedCornerShape(14.dp)
                            )
                        }

                        // Silver grams
                        OutlinedTextField(
                            value = silverText,
                            onValueChange = {
                                silverText = it
                                viewModel.updateSilver(it.toDoubleOrNull() ?: 0.0)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Silver grams") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(14.dp)
                        )

                        // Investments, inventory & money owed
                        OutlinedTextField(
                            value = investmentsText,
                            onValueChange = {
                                investmentsText = it
                                viewModel.updateInvestments(it.toDoubleOrNull() ?: 0.0)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Stocks, Bonds & Investments ($)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(14.dp)
                        )

                        // Dollar amount sent to updateBusinessInventory; an empty or unparsable
                        // field counts as 0.0.
                        OutlinedTextField(
                            value = inventoryText,
                            onValueChange = {
                                inventoryText = it
                                viewModel.updateBusinessInventory(it.toDoubleOrNull() ?: 0.0)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Business Inventory & Goods ($)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(14.dp)
                        )

                        // Dollar amount sent to updateMoneyOwed, with the same 0.0 fallback for
                        // text that does not parse.
                        OutlinedTextField(
                            value = owedText,
                            onValueChange = {
                                owedText = it
                                viewModel.updateMoneyOwed(it.toDoubleOrNull() ?: 0.0)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Money Owed to You ($)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(14.dp)
                        )
                    }
                }
            }

            // Liabilities / Debts Group
            item {
                // Debts sit in their own card to keep them apart from the asset fields. Only
                // updateDebts receives this value; how it is taken off is left to the view model.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Column(
                        modifier = Modifier.padding(18.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            "Deductible Liabilities",
                            style = MaterialTheme.typography.titleMedium.copy(
                                color = Color(0xFFD32F2F),
                                fontWeight = FontWeight.Bold
                            )
                        )

                        // Same text-then-parse pattern as the asset fields. An empty field sends
                        // 0.0, so clearing it removes any deduction previously sent.
                        OutlinedTextField(
                            value = debtsText,
                            onValueChange = {
                                debtsText = it
                                viewModel.updateDebts(it.toDoubleOrNull() ?: 0.0)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Outstanding Debts / Loans ($)") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            shape = RoundedCornerShape(14.dp)
                        )
                    }
                }
            }

            // Bottom spacing
            item {
                // The list's spacedBy puts a 16dp gap before this spacer, and contentPadding adds
                // 16dp after it. The debts card therefore ends 56dp above the bottom of the
                // scrolled list.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * An amount as its field shows it: empty for zero, else the number without trailing zeros, so
 * 100.0 gives "100" and 1.0E7 gives "10000000".
 */
private fun Double.toInputText(): String = when {
    // For a Double, == compares IEEE values, so both 0.0 and -0.0 give an empty field. A fresh or
    // reset screen then shows blank inputs instead of a "0" the user would have to delete.
    this == 0.0 -> ""
    isFinite() -> BigDecimal.valueOf(this).stripTrailingZeros().toPlainString()
    else -> toString()
}
