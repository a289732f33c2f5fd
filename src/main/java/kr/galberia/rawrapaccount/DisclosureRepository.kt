/*
 * Loads three disclosure charts for the session's user and keeps each parsed result in memory per
 * argument set. fetchExpectation yields range bands and reference points, and fetchPrice yields
 * date and price arrays. fetchPerformance yields daily index metrics per named series, together
 * with a 0-to-1 scaled copy built by the companion helpers. Each method builds a string key from
 * its arguments and answers from its map when an entry exists. Otherwise it sends the request
 * through ApiClient and stores the parsed result before calling onSuccess. Nothing here removes
 * entries, so the maps last as long as this object.
 */
package kr.galberia.rawrapaccount

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class DisclosureRepository(
    private val context: Context,
    private val user: UserSession
) {

    /**
     * Keyed by "readiness count", for example "2 30"; each value holds one record array per series
     * in the response's list.
     */
    private val indexCache = HashMap<String, Array<Array<DailyIndexRecord>>>()
    /**
     * Keyed by readiness as a string, as built in fetchExpectation.
     */
    private val chartCache = HashMap<String, ChartData>()
    /**
     * Keyed by all five price arguments joined by spaces.
     */
    private val priceCache = HashMap<String, PriceSeries>()

    /**
     * One band from the expectation list, with min and max kept as read.
     */
    class RangeBand(
        val min: Float,
        val max: Float
    ) {
        // For example, min 2 and max 6 give 4.
        val midpoint: Float get() = (min + max) / 2
    }

    /**
     * One dated rate from the reference array, narrowed to Float.
     */
    class ReferencePoint(
        val date: String,
        val rate: Float
    )

    /**
     * What chartCache holds for one readiness: the three values fetchExpectation passes to
     * onSuccess, in the same order.
     */
    class ChartData(
        val bands: Array<RangeBand>,
        val date: String,
        val references: Array<ReferencePoint>
    )

    /**
     * Seven metrics in the JSON key order year, cumulate, dev, sharpe, mdd, coverage, risk. The
     * class holds both raw values and their 0-to-1 normalized form.
     */
    class IndexMetrics(
        val year: Float,
        val cumulate: Float,
        val dev: Float,
        val sharpe: Float,
        val mdd: Float,
        val coverage: Float,
        val risk: Float
    )

    /**
     * Pairs one date's raw metrics with the same metrics scaled against that position's std
     * bounds.
     */
    class DailyIndexRecord(
        name: String,
        val date: String,
        val index: IndexMetrics,
        val normalizedIndex: IndexMetrics
    )

    /**
     * What priceCache holds: the parsed JSONArray objects themselves and the first string.
     */
    class PriceSeries(
        val dates: JSONArray,
        val values: JSONArray,
        val kp2Values: JSONArray,
        val first: String
    )

    /**
     * Answers with the bands, the chart date and the reference points, either from chartCache or
     * from disclosure/expect.php.
     */
    fun fetchExpectation(
        readiness: Int?,
        refresh: Boolean,
        onSuccess: (Array<RangeBand>, String, Array<ReferencePoint>) -> Unit
    ) {
        /**
         * A null readiness becomes the key "null", so it is cached separately from every numeric
         * readiness.
         */
        val cacheKey = readiness.toString()
        /**
         * A cached entry is returned even when refresh is true, because refresh is only passed on
         * to the request. Cache hits call onSuccess synchronously, while misses call it from the
         * response callback.
         */
        val cached = chartCache[cacheKey]

        if (cached == null) {
            // The context must be a BaseActivity, otherwise these casts throw ClassCastException.
            val api = ApiClient()
            // The request carries a fixed name string and, unlike the other two requests, no
            // passParam.
            val parameters = mutableMapOf(
                api.appParam(context as BaseActivity),
                user.userIdPair,
                user.passwordPair,
                "name" to "가치투자 시뮬레이터"
            )

            // Readiness is sent only when it is given, which matches the null key above.
            readiness?.let {
                parameters["readiness"] = it.toString()
            }

            api.sendForJson(
                context as BaseActivity,
                "disclosure/expect.php",
                parameters,
                refresh,
                refresh
            ) { json ->
                val bandList = mutableListOf<RangeBand>()
                val referenceList = mutableListOf<ReferencePoint>()

                // Bands keep the order of list, with each min and max narrowed from double to
                // Float.
                val listArray = json.getJSONArray("list")
                for (i in 0 until listArray.length()) {
                    val item = listArray.getJSONObject(i)
                    val min = item.getDouble("min").toFloat()
                    val max = item.getDouble("max").toFloat()
                    bandList.add(RangeBand(min, max))
                }

                // reference is required even when empty; a missing key throws and nothing is
                // cached.
                val referenceArray = json.getJSONArray("reference")
                for (i in 0 until referenceArray.length()) {
                    val item = referenceArray.getJSONObject(i)
                    val date = item.getString("date")
                    val rate = item.getDouble("rate").toFloat()
                    referenceList.add(ReferencePoint(date, rate))
                }

                val bands = bandList.toTypedArray()
                val chartDate = json.getString("date")
                val references = referenceList.toTypedArray()

                // The cache is written only after every field has parsed. If a JSONException is
                // thrown partway through, nothing is cached and the next call sends the request
                // again.
                chartCache[cacheKey] = ChartData(bands, chartDate, references)
                onSuccess(bands, chartDate, references)
            }

        } else {
            onSuccess(cached.bands, cached.date, cached.references)
        }
    }

    /**
     * Answers with one record array per named series, either from indexCache or from
     * disclosure/perform.php. Readiness and count are always sent.
     */
    fun fetchPerformance(
        readiness: Int,
        count: Int,
        refresh: Boolean,
        onSuccess: (Array<Array<DailyIndexRecord>>) -> Unit
    ) {
        // The key combines readiness and count, so each pair is fetched and cached once.
        val cacheKey = "$readiness $count"
        val cached = indexCache[cacheKey]

        if (cached == null) {
            val api = ApiClient()
            val parameters = mutableMapOf(
                api.appParam(context as BaseActivity),
                api.passParam(context as BaseActivity),
                user.userIdPair,
                user.passwordPair,
                "readiness" to readiness.toString(),
                "count" to count.toString()
            )

            // The name key gets both strings through ApiClient.putArray rather than as a plain
            // pair.
            api.putArray(parameters, "name", arrayOf("가치투자 시뮬레이터", ""))

            api.sendForJson(
                context as BaseActivity,
                "disclosure/perform.php",
                parameters,
                refresh,
                refresh
            ) { json ->
                val resultList = mutableListOf<Array<DailyIndexRecord>>()
                val listArray = json.getJSONArray("list")
                // std is read once and shared by every series, so each series indexes it from
                // position 0.
                val stdArray = json.getJSONArray("std")

                for (i in 0 until listArray.length()) {
                    val listItem = listArray.getJSONObject(i)
                    val name = listItem.getString("name")
                    val dataArray = listItem.getJSONArray("list")
                    val records = buildRecords(name, dataArray, stdArray)
                    resultList.add(records)
                }

                val result = resultList.toTypedArray()
                // Cached only after every series has parsed, so a JSONException in any series
                // leaves no entry and the next call asks again.
                indexCache[cacheKey] = result
                onSuccess(result)
            }

        } else {
            onSuccess(cached)
        }
    }

    /**
     * Answers with dates, main values, kp2Values and first, either from priceCache or from
     * disclosure/price.php. Only readiness is always sent.
     */
    fun fetchPrice(
        range: String?,
        period: String?,
        term: Int?,
        length: Int?,
        readiness: Int,
        refresh: Boolean,
        onSuccess: (JSONArray, JSONArray, JSONArray, String) -> Unit
    ) {
        // Null arguments appear as "null" in the key, so an omitted parameter and an explicit one
        // never share an entry.
        val cacheKey = "$range $period $term $length $readiness"
        val cached = priceCache[cacheKey]

        if (cached == null) {
            val api = ApiClient()
            val parameters = mutableMapOf(
                api.appParam(context as BaseActivity),
                api.passParam(context as BaseActivity),
                user.userIdPair,
                user.passwordPair,
                "readiness" to readiness.toString()
            )

            // Each optional parameter is sent only when it is non-null.
            range?.let { parameters["range"] = it }
            period?.let { parameters["period"] = it }
            term?.let { parameters["term"] = it.toString() }
            length?.let { parameters["length"] = it.toString() }

            api.sendForJson(
                context as BaseActivity,
                "disclosure/price.php",
                parameters,
                refresh,
                refresh
            ) { json ->
                val listObject = json.getJSONObject("list")
                val dates = listObject.getJSONArray("date")
                val priceArray = listObject.getJSONArray("price")
                // Element 1 of the price array holds the main values and element 0 holds
                // kp2Values. Swapping these indexes swaps the two series.
                val values = priceArray.getJSONArray(1)
                val kp2Values = priceArray.getJSONArray(0)
                // first is a required top-level string, read outside list.
                val first = json.getString("first")

                // The same JSONArray objects are stored in the cache and handed to onSuccess. Any
                // change a caller makes to them is therefore seen by later cache hits.
                priceCache[cacheKey] = PriceSeries(dates, values, kp2Values, first)
                onSuccess(dates, values, kp2Values, first)
            }

        } else {
            onSuccess(cached.dates, cached.values, cached.kp2Values, cached.first)
        }
    }

    companion object {

        /**
         * Reads the seven keys as doubles and narrows each to Float; a missing key throws and
         * aborts the whole response parse.
         */
        private fun parseIndex(index: JSONObject): IndexMetrics {
            val year = index.getDouble("year").toFloat()
            val cumulate = index.getDouble("cumulate").toFloat()
            val dev = index.getDouble("dev").toFloat()
            val sharpe = index.getDouble("sharpe").toFloat()
            val mdd = index.getDouble("mdd").toFloat()
            val coverage = index.getDouble("coverage").toFloat()
            val risk = index.getDouble("risk").toFloat()

            return IndexMetrics(year, cumulate, dev, sharpe, mdd, coverage, risk)
        }

        /**
         * Builds one record per element of items, in order, and passes name into every record of
         * the series.
         */
        private fun buildRecords(
            name: String,
            items: JSONArray,
            stdItems: JSONArray
        ): Array<DailyIndexRecord> {
            val records = mutableListOf<DailyIndexRecord>()

            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                // The std entry is looked up by the same position as the item, so stdItems needs
                // at least as many entries as items or getJSONObject throws. Every series in
                // fetchPerformance shares the same std array.
                val std = stdItems.getJSONObject(i)
                val value = item.getJSONObject("index")
                val date = item.getString("date")
                val index = parseIndex(value)
                // min and max are objects with the same seven keys as index, giving this
                // position's per-metric bounds.
                val stdMin = std.getJSONObject("min")
                val stdMax = std.getJSONObject("max")
                val normalizedIndex = normalizeIndex(value, stdMin, stdMax)

                records.add(DailyIndexRecord(name, date, index, normalizedIndex))
            }

            return records.toTypedArray()
        }

        /**
         * Each metric is scaled against its own bounds, and values outside them leave the 0-to-1
         * range: year 12 with min 2 and max 10 gives 1.25. mdd is not inverted.
         */
        private fun normalizeIndex(value: JSONObject, min: JSONObject, max: JSONObject): IndexMetrics {
            val year = normalize(value.getDouble("year"), min.getDouble("year"), max.getDouble("year"))
            val cumulate = normalize(value.getDouble("cumulate"), min.getDouble("cumulate"), max.getDouble("cumulate"))
            val devReverse = normalize(value.getDouble("dev"), min.getDouble("dev"), max.getDouble("dev"))
            val sharpe = normalize(value.getDouble("sharpe"), min.getDouble("sharpe"), max.getDouble("sharpe"))
            val mdd = normalize(value.getDouble("mdd"), min.getDouble("mdd"), max.getDouble("mdd"))
            val coverage = normalize(value.getDouble("coverage"), min.getDouble("coverage"), max.getDouble("coverage"))
            val riskReverse = normalize(value.getDouble("risk"), min.getDouble("risk"), max.getDouble("risk"))

            // Dev and risk are inverted so that the lowest raw value scores 1 and the highest
            // scores 0. For example, dev at its min becomes 1 - 0 = 1.
            return IndexMetrics(year, cumulate, 1 - devReverse, sharpe, mdd, coverage, 1 - riskReverse);
        }

        // Scales value linearly so that min maps to 0 and max maps to 1.
        private fun normalize(value: Double, min: Double, max: Double): Float {
            // For example, value 7 with min 2 and max 12 gives (1 / 10) × 5 = 0.5. The math is
            // done in Double and narrowed to Float only at the end.
            val result = (1 / (max - min)) * (value - min)
            return result.toFloat();
        }
    }
}
