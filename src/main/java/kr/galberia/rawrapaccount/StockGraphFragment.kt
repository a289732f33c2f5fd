/*
 * Shows price graphs and a risk summary for the account item selected in the chain. When the
 * selection changes, updateSelectedChain fills the risk panel and opens a loading dialog. It then
 * loads the daily line graph and, from that load's completion callback, the period stick graph,
 * closing the dialog after the second one. Each tab row is backed by an OptionGroup whose selected
 * GraphOption supplies the arguments passed to dataFetcher.fetchPrices. Tapping a tab highlights
 * it, changes the selection and reloads only that graph. The binding is created in onCreateView,
 * so graph loads must run after it.
 */
package kr.galberia.rawrapaccount

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.GraphBinding
import kr.galberia.rawrapaccount.AccountRepository.AccountItem
import org.json.JSONArray

class StockGraphFragment : BaseChainFragment(), JsonExtensions {

    /**
     * Parameters for one price request, passed as given to fetchPrices. label is a var so that the
     * third daily option can be relabelled from the item's day count.
     */
    class GraphOption(
        var label: String?, val period: String,
        val count: Int, val limit: Int? = null
    )

    /**
     * Links a row of tab views to options by index: tab i selects options[i], so both arrays are
     * built in the same order.
     */
    private class OptionGroup(
        val options: Array<GraphOption>,
        private var selectedIndex: Int,
        var tabViews: Array<View>? = null
    ) {
        /**
         * Reads the index set by the constructor or by the most recent select call.
         */
        val selected: GraphOption get() = options[selectedIndex]
        fun select(index: Int): GraphOption {
            selectedIndex = index
            return selected
        }
    }

    companion object {
        /**
         * The position stored here is read back in onCreate to mark this page's slot.
         */
        fun newInstance(position: Int): StockGraphFragment {
            return StockGraphFragment().apply {
                arguments = Bundle().apply { putInt("position", position) }
            }
        }
    }

    /**
     * Acts only when the base class reports an update and the item is non-null; the base result is
     * returned unchanged either way.
     */
    override fun updateSelectedChain(item: AccountItem?, force: Boolean): Boolean {
        val updated = super.updateSelectedChain(item, force)
        if (updated && item != null) {
            getBaseActivity()?.let { act ->
                try {
                    // If this throws, one more attempt is posted 100 ms later on the main looper,
                    // with the same activity, binding and item.
                    showDailyOption(act, binding, item)
                } catch (e: Exception) {
                    // Try again shortly on the main thread
                    Handler(Looper.getMainLooper()).postDelayed({
                        showDailyOption(act, binding, item)
                    }, 100)
                }
            }
            // The not-plan message is shown whether or not the graphs loaded.
            if (!item.isPlan) {
                getBaseActivity()?.showDialog(MsgDialogFragment.newInstance(0,  getString(R.string.not_plan)), "not_plan")
            }
        }
        return updated
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getInt returns 0 for a missing key, so arguments without a position select
        // position 0.
        arguments?.getInt("position")?.let { setSelectedPosition(it) }
        // Only the fragment at the selected position triggers a chain refresh on creation.
        if(isSelectedPosition()) {
            refreshChain()
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GraphBinding

    /**
     * The type argument is the fourth string delivered by the fetch callback in loadPeriodGraph.
     */
    fun parseStrings(values: JSONArray, type: String) = toStringArray(values, type)
    fun parseFloats(values: JSONArray, type: String) = toDeltaFloatArray(values, type)

    /**
     * Four options, one for each cumulate tab, starting on the second. The fourth has no label and
     * a limit of 50. The third's label is overwritten per item in showDailyOption.
     */
    private val dayOptions = OptionGroup(
        arrayOf(
            GraphOption("1 week", "days", 1),
            GraphOption("1 month", "days", 1),
            GraphOption("1 year", "days", 1),
            GraphOption(null, "days", 1, 50)
        ), 1
    )
    /**
     * Three options, one for each period tab, starting on the second; the last asks for months in
     * steps of 3.
     */
    private val periodOptions = OptionGroup(
        arrayOf(
            GraphOption("16 week", "week", 1),
            GraphOption("16 month", "month", 1),
            GraphOption("4 year", "month", 3)
        ), 1
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GraphBinding.inflate(layoutInflater, container, false)

        // Tab arrays must be set before bindListeners, which iterates them; a null array would
        // leave the tabs without click listeners.
        dayOptions.tabViews = arrayOf(
            binding.cumulateLayout.tab1Button, binding.cumulateLayout.tab2Button,
            binding.cumulateLayout.tab3Button, binding.cumulateLayout.tab4Button
        )
        periodOptions.tabViews = arrayOf(
            binding.periodLayout.tab1Button, binding.periodLayout.tab2Button,
            binding.periodLayout.tab3Button
        )
        // Sets the compare toggle icon from the current user's flag, if there is a user.
        user?.let { setToggleState(it.isCompare) }
        bindListeners(binding)

        return binding.root
    }

    /**
     * Does nothing when the tab array is null; otherwise the activity marks clickedView among the
     * views using the two drawables.
     */
    private fun highlightTab(tabViews: Array<View>?, clickedView: View) {
        tabViews?.let {
            (activity as BaseActivity).setSelectedView(
                it, clickedView,
                R.drawable.btn_graph_tab_selector, R.drawable.btn_graph_tab_s_selector
            )
        }
    }

    private fun showDailyOption(activity: BaseActivity, binding: GraphBinding, item: AccountItem) {
        val dayCount = item.day
        val period = buildPeriodTitle(dayCount)
        // Index 2 is the third daily tab: its request label and its visible text both come from
        // buildPeriodTitle.
        dayOptions.options[2].label = period.first
        binding.cumulateLayout.tab3Button.text = period.second
        bindRiskLayout(activity, binding, item)

        activity.showDialog(LoadingDialogFragment(), "loading")
        // Both initial loads pass refresh false. The period load starts only inside the daily
        // completion, and the dialog is removed inside the period completion.
        loadDailyGraph(binding, dayOptions.selected, false) {
            loadPeriodGraph(binding, periodOptions.selected, false) {
                activity.removeFragment("loading")
            }
        }
    }

    /**
     * The change value is (returns.valuation - change.valuation) / totalAssets * 100. For example,
     * 1100 and 1000 with a total of 2000 give 5.0. It is 0.0 unless both budget and total are
     * positive, which also avoids dividing by zero.
     */
    private fun bindRiskLayout(activity: BaseActivity, binding: GraphBinding, item: AccountItem) {
        val riskLayout = binding.riskLayout
        val returns = item.returns
        val change = item.change
        val total = returns.totalAssets
        val weight = returns.weight
        val zeroColor = activity.getColorCompat(R.color.g4)
        val upColor = activity.getColorCompat(R.color.g4)
        val downColor = activity.getColorCompat(R.color.p3)
        val percent = getString(R.string.percent)

        val valueChangeTextView = riskLayout.stockChangeTextView
        val valueChangeImageView = riskLayout.stockChangeImageView

        val budget = item.budget
        activity.setValueColorIcon(
            valueChangeTextView, valueChangeImageView,
            if (budget > 0 && total > 0) (returns.valuation - change.valuation).toDouble() / total * 100 else 0.0,
            zeroColor, upColor, downColor,
            android.R.color.transparent, R.drawable.up_w,
            R.drawable.down
        )
        // weight is a fraction: 0.25 is shown as the formatted 25 followed by the percent string,
        // and the same raw fraction drives the progress icon.
        riskLayout.stockTextView.text = activity.formatDecimal(weight * 100.0) + percent
        riskLayout.iconProgressView.set(weight)
        riskLayout.iconProgressView.refresh()
        // Clears the cumulative graph before the new data arrives.
        binding.cumulateLayout.graphView.resetGraph()
    }

    /**
     * Picks the third daily tab's title by day count: 50 gives 3 month, 150 gives 6 month, and 200
     * or more gives 1 year.
     */
    private fun buildPeriodTitle(dayCount: Int): Pair<String, String> {
        return when {
            dayCount < 100 -> Pair("3 month", getString(R.string.graph_cumulate_tab_3_1))
            dayCount < 200 -> Pair("6 month", getString(R.string.graph_cumulate_tab_3_2))
            else -> Pair("1 year", getString(R.string.graph_cumulate_tab_3_3))
        }
    }

    /**
     * Returns its argument so that the caller can update the icon and store the flag in one
     * expression.
     */
    private fun setToggleState(isOn: Boolean): Boolean {
        binding.cumulateLayout.compareButton.setImageResource(
            if (isOn) R.drawable.toggle_on else R.drawable.toggle_off
        )
        return isOn
    }

    private fun bindListeners(binding: GraphBinding) {
        binding.cumulateLayout.compareButton.setOnClickListener {
            // Flips the flag on user when there is one; the daily graph reloads with refresh true
            // either way.
            user?.let { it.isCompare = setToggleState(!it.isCompare) }
            loadDailyGraph(binding, dayOptions.selected)
        }
        dayOptions.tabViews?.forEachIndexed { i, view ->
            view.setOnClickListener {
                highlightTab(dayOptions.tabViews, view)
                // select(i) updates the group before the load, so later loads such as
                // showDailyOption reuse this tab's option.
                loadDailyGraph(binding, dayOptions.select(i))
            }
        }
        periodOptions.tabViews?.forEachIndexed { i, view ->
            view.setOnClickListener {
                highlightTab(periodOptions.tabViews, view)
                loadPeriodGraph(binding, periodOptions.select(i))
            }
        }
    }

    /**
     * Does nothing when no chain item is selected or dataFetcher is null, in which case the
     * callback is not invoked.
     */
    private fun requestGraphData(
        option: GraphOption,
        refresh: Boolean,
        callback: (JSONArray, JSONArray, JSONArray, String) -> Unit
    ) {
        selectedChain?.let { item ->
            dataFetcher?.fetchPrices(
                item.id, option.label, option.period, option.count,
                option.limit, refresh, callback
            )
        }
    }

    private fun loadDailyGraph(
        binding: GraphBinding, option: GraphOption,
        refresh: Boolean = true, onCompletion: (() -> Unit)? = null
    ) {
        requestGraphData(option, refresh) { date, price, kp2, first ->
            val graphView = binding.cumulateLayout.graphView
            // Removes the previous series so that redrawing does not stack lines.
            graphView.clearSeries(false)

            getBaseActivity()?.also { act ->
                val (xValues, trendValues, buyLine) =
                    if (first.isNotEmpty()) {
                        // A non-empty first string adds a leading point: first goes into the dates
                        // and 0.0 into both value arrays, each at index 0.
                        Triple(
                            act.insertStringAt(date, 0, first),
                            act.insertDoubleAt(price, 0, 0.0),
                            act.insertDoubleAt(kp2, 0, 0.0)
                        )
                    } else {
                        Triple(date, price, kp2)
                    }

                // Each array needs more than two entries to draw; otherwise the cumulate view
                // shows "-".
                if (xValues.length() > 2 && trendValues.length() > 2 && buyLine.length() > 2) {
                    val x = act.getStringValues(xValues)
                    val trend = act.getFloatValues(trendValues, trendValues.getDouble(0).toFloat())
                    val buy = act.getFloatValues(buyLine, buyLine.getDouble(0).toFloat())
                    val lineWidth = act.resources.getDimension(R.dimen.graph_cumulate_line)
                    graphView.setXText(x)
                    // The trend series is added twice with different styles, before and after the
                    // optional buy series.
                    graphView.addSeries(
                        trend, LineGraphView.SeriesStyle(
                            act.getColorCompat(R.color.p1_a_25), 0f, true
                        )
                    )
                    // The compare flag is read from getUserSessionOrNew(), not from `user`, which
                    // the toggle flips.
                    if (act.getUserSessionOrNew().isCompare)
                        graphView.addSeries(
                            buy, LineGraphView.SeriesStyle(
                                act.getColorCompat(R.color.g1), lineWidth, false, true
                            )
                        )
                    graphView.addSeries(
                        trend, LineGraphView.SeriesStyle(
                            act.getColorCompat(R.color.w), lineWidth, false, true
                        )
                    )
                    val layout = binding.cumulateLayout
                    // Delta is the trend's last value minus its first. For example, [1, 4, 2]
                    // gives 1.0.
                    val delta = if (trend.isEmpty()) 0.0 else
                        trend.last().toDouble() - trend.first()
                    // The background is chosen from the sign of delta through setValueBackground.
                    act.setValueBackground(
                        layout.nowTextView, delta,
                        R.drawable.round_talk_8_p1_a_45,
                        R.drawable.round_talk_8_s2,
                        R.drawable.round_talk_8_p1_a_45
                    )
                    // Appends the percent string to nowTextView's current text.
                    layout.nowTextView.text =
                        layout.nowTextView.text.toString() + act.getString(R.string.percent)
                    act.setImageByValue(
                        layout.nowImageView, delta,
                        R.drawable.triangle_right_p1_40,
                        R.drawable.triangle_right_s2,
                        R.drawable.triangle_right_p1_40
                    )
                } else {
                    binding.cumulateLayout.nowTextView.text = "-"
                }
            }
            // Runs whether or not a graph was drawn, so the chained period load and dialog removal
            // still happen.
            onCompletion?.invoke()
        }
    }

    private fun loadPeriodGraph(
        binding: GraphBinding, option: GraphOption,
        refresh: Boolean = true, onCompletion: (() -> Unit)? = null
    ) {
        requestGraphData(option, refresh) { date, price, kp2, first ->
            val graphView = binding.periodLayout.graphView
            graphView.clearSeries(false)
            // Drawing needs at least one date and one price; otherwise both period labels show
            // "-".
            if (date.length() > 0 && price.length() > 0) {
                getBaseActivity()?.also { act ->
                    val x = parseStrings(date, first)
                    val values = parseFloats(price, first)
                    // With two or more values, toUpDownArrays splits them around 0f into two
                    // series, each drawn in its own colour. With one value, the series is drawn as
                    // [0, value] against the labels "", "" and x[0].
                    if (values.size > 1) {
                        val upAndDown = act.toUpDownArrays(values, 0f)
                        val stickWidth = act.resources.getDimension(R.dimen.graph_period_line)
                        val balanceStyle = StickGraphView.StickStyle(
                            act.getColorCompat(R.color.w), stickWidth, false
                        )
                        // Labels first: the bars are laid out against them as they are added.
                        graphView.setXText(x)
                        graphView.addSeries(
                            upAndDown[0], StickGraphView.StickStyle(
                                act.getColorCompat(R.color.s1), stickWidth, true
                            ), balanceStyle, true
                        )
                        graphView.addSeries(
                            upAndDown[1], StickGraphView.StickStyle(
                                act.getColorCompat(R.color.p3), stickWidth, true
                            ), balanceStyle, true
                        )
                    } else {
                        graphView.setXText(arrayOf("", "", x[0]))
                        graphView.addSeries(
                            floatArrayOf(0f, values[0]), StickGraphView.StickStyle(0, 0f, false, 7, null), null, true
                        )
                    }
                    val layout = binding.periodLayout
                    // The period view keys its colour and arrow on the last value.
                    val now = if (values.isEmpty()) 0.0 else values.last().toDouble()
                    act.setValueBackground(
                        layout.nowTextView, now,
                        R.drawable.round_talk_8_p1_a_45,
                        R.drawable.round_talk_8_s2,
                        R.drawable.round_talk_8_p1_a_45
                    )
                    layout.nowTextView.text =
                        layout.nowTextView.text.toString() + act.getString(R.string.percent)
                    act.setImageByValue(
                        layout.nowImageView, now,
                        R.drawable.triangle_right_p1_40,
                        R.drawable.triangle_right_s2,
                        R.drawable.triangle_right_p1_40
                    )
                    // Shows the mean of all period values; for example, [2, -1, 5] gives 2.0.
                    layout.avgTextView.text =
                        act.formatDecimal(values.average())
                }
            } else {
                binding.periodLayout.nowTextView.text = "-"
                binding.periodLayout.avgTextView.text = "-"
            }
            // Called on every path, including the no-data branch, so the loading dialog started in
            // showDailyOption is closed.
            onCompletion?.invoke()
        }
    }
}
