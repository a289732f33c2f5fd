/*
 * DataFetcher requests investment-performance data from a server through ApiClient: scores, chart
 * history, portfolio, margin, prices, process time and plans. It parses each JSON response into
 * small inner value classes and passes the results to a callback. Scores, charts, margins and
 * prices are kept in in-memory maps keyed by code or by request parameters, so a repeat call with
 * the same key runs the callback at once and sends no request. The portfolio is never cached; it
 * replaces items, portfolioMap and count, which toBundle and restoreFromBundle save and rebuild.
 * Every request path casts context to BaseActivity, so the fetcher must be built with such an
 * activity.
 */
package kr.galberia.rawrapaccount

import android.content.Context
import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

@Suppress("unused")
class DataFetcher constructor(private val context: Context, private val user: UserSession):
    DateFormatter {

    /**
     * Raw arrays from the price response, stored in priceCache by fetchPrices and handed back
     * unchanged on a cache hit.
     */
    inner class PriceData constructor(val date: JSONArray, val value: JSONArray,
        val kp2: JSONArray, val first: String)

    /**
     * market holds two floats per column (max, then min), date holds one label per column, and map
     * holds one FloatArray per "num j" series, indexed by column.
     */
    inner class ChartData constructor(val market: FloatArray, val date: Array<String>,
        val map: HashMap<String, FloatArray>,
        val priceRange: ValueRange, val numRange: ValueRange)

    @Suppress("MemberVisibilityCanPrivate")
    inner class ValueRange constructor(min: Int = 100000000, max: Int = -100000000) {

        var min = min
            private set

        var max = max
            private set

        /**
         * Keeps the largest value seen so far; a smaller value leaves max unchanged.
         */
        fun updateMax(value: Int) {
            max = maxOf(max, value)
        }

        /**
         * Keeps the smallest value seen so far; a larger value leaves min unchanged.
         */
        fun updateMin(value: Int) {
            min = minOf(min, value)
        }

        /**
         * After updates with 100 and 250, min is 100 and max is 250, so this returns 150.
         */
        fun getRange(): Int {
            return max - min
        }

    }

    inner class MarginResult constructor(val start: Int, val end: Int,
        val base: Float, val amount: Long, val net: Long)

    @Suppress("MemberVisibilityCanPrivate", "unused")
    inner class RankedScore constructor(val rank: Int, val score: Float)

    inner class PlanEntry constructor(val key: String, val plan: String, val update: String)

    /**
     * Keyed by "entryId range period term length"; a null part appears as the text null inside the
     * key.
     */
    var priceCache = HashMap<String, PriceData>()
        private set
    /**
     * Keyed by code alone, so a later call with the same code but another entryId, type or count
     * gets the stored chart.
     */
    var chartCache = HashMap<String, ChartData>()
        private set
    /**
     * Keyed by "entryId start end", matching the arguments of fetchMargin.
     */
    var marginCache = HashMap<String, MarginResult>()
        private set

    /**
     * Keyed by the code followed by the category suffix, for example code plus "under";
     * fetchScores reads and writes all four suffixes together.
     */
    var scores = HashMap<String, RankedScore>()
        private set

    /**
     * Current holdings first, then exited ones; fetchPortfolio replaces the whole list.
     */
    var items = ArrayList<Holding>()

    /**
     * For each code, a second Holding with realized amounts and previous-period valuation and
     * balance, built alongside the entry in items.
     */
    var portfolioMap = HashMap<String, Holding>()

    /**
     * Number of current (non-exited) holdings from the last portfolio response. It can be smaller
     * than items.size.
     */
    var count = 0

    @Suppress("unused")
    fun toBundle(): Bundle {
        val bundle = Bundle()
        var count = 0
        bundle.putInt("size", items.size)
        for (item in items) {
            bundle.putBundle("item${count++}", item.toBundle())
            // count was already post-incremented for the item key, so count - 1 is the same index.
            // A code with no map entry stores a null bundle here.
            bundle.putBundle("map${count - 1}", portfolioMap[item.code]?.toBundle())
        }
        bundle.putInt("num", this.count)
        return bundle
    }

    /**
     * Both collections are cleared even when the bundle is null; in that case count keeps its old
     * value. Returns this so the call can be chained.
     */
    fun restoreFromBundle(bundle: Bundle?): DataFetcher {
        items.clear()
        portfolioMap.clear()
        if (bundle != null) {
            var count = 0
            val limit = bundle.getInt("size", 0)
            while (count < limit) {
                // The index is taken before the increment so that continue still moves on to the
                // next entry.
                val index = count++
                // Entries missing either bundle are skipped
                val itemBundle = bundle.getBundle("item$index") ?: continue
                // An entry without a map bundle is dropped from items too, which keeps items and
                // portfolioMap in step.
                val map = bundle.getBundle("map$index") ?: continue
                val holding = Holding().fromBundle(itemBundle)
                items.add(holding)
                portfolioMap[holding.code] = Holding().fromBundle(map)
            }
        }
        if (bundle != null) {
            this.count = bundle.getInt("num", 0)
        }
        return this
    }

    private fun parseScore(json: JSONObject): RankedScore {
        val rank = json.getInt("rank")
        val score = json.getDouble("score").toFloat()
        return RankedScore(rank, score)
    }

    /**
     * The cache is used only when all four categories are present for the code; otherwise one
     * request fetches all four and overwrites them.
     */
    fun fetchScores(code: String, noProgress: Boolean, fn: (under: RankedScore,
        bluechip: RankedScore, flow: RankedScore, value: RankedScore) -> Unit) {
        val under = scores[code + "under"]
        val bluechip = scores[code + "bluechip"]
        val flow = scores[code + "flow"]
        val value = scores[code + "value"]
        if (under != null && bluechip != null && flow != null && value != null) {
            fn(under, bluechip, flow, value)
        } else {
            val activity = context as BaseActivity
            val client = ApiClient()
            val params = mapOf(
                    client.appParam(activity),
                    user.userIdPair,
                    user.passwordPair,
                    client.entryParam(activity),
                    "code" to code
            )
            client.sendForJson(activity,
                    "app/valueinvestingsimulator/performance/score.php", params,
                    noProgress, noProgress) { json ->
                val newUnder = parseScore(json.getJSONObject("under"))
                val newBluechip = parseScore(json.getJSONObject("bluechip"))
                val newFlow = parseScore(json.getJSONObject("flow"))
                val newValue = parseScore(json.getJSONObject("value"))
                // The results are stored before the callback runs, so a call made inside fn finds
                // them cached.
                scores[code + "under"] = newUnder
                scores[code + "bluechip"] = newBluechip
                scores[code + "flow"] = newFlow
                scores[code + "value"] = newValue
                fn(newUnder, newBluechip, newFlow, newValue)
            }
        }
    }

    /**
     * Each trade entry goes into column `column` of the first series "num j" (j from 0 to 99)
     * whose slot there is still 0. For example, two entries with num 5 in column 3 land in "5
     * 0"[3] and "5 1"[3]. A stored price of 0 counts as empty, and an entry is dropped if all 100
     * slots are taken.
     */
    private fun fillPriceMap(map: HashMap<String, FloatArray>,
        price: JSONArray, column: Int, count: Int,
        priceRange: ValueRange, numRange: ValueRange) {
        var i = 0
        val length = price.length()
        while (i < length) {
            val e = price.getJSONObject(i++)
            val num = e.getInt("num")
            @Suppress("UNUSED_VARIABLE")
            var j = 0
            while (j < 100) {
                // numRange tracks the absolute num; repeating the update on each j gives the same
                // result.
                val numAbs = abs(num)
                numRange.updateMax(numAbs)
                numRange.updateMin(numAbs)
                val key = "$num $j"
                if (map[key] == null) {
                    // New series are sized to the total column count, so every series lines up
                    // with the date labels.
                    map[key] = FloatArray(count) { 0f }
                }
                if (map[key]!![column] == 0f) {
                    val price = e.getInt("price")
                    priceRange.updateMax(price)
                    priceRange.updateMin(price)
                    map[key]!![column] = price.toFloat()
                    break
                }
                j++
            }
        }
    }

    @Suppress("IncorrectFormatting")
    fun fetchChart(entryId: Int, type: String, code: String, count: Int,
        noProgress: Boolean, fn: (FloatArray, Array<String>, HashMap<String, FloatArray>,
            ValueRange, ValueRange) -> Unit) {
        if (chartCache[code] == null) {
            val activity = context as BaseActivity
            val client = ApiClient()
            val params = mapOf(
                    client.appParam(activity),
                    user.userIdPair,
                    user.passwordPair,
                    client.entryParam(activity),
                    "entry_id" to entryId.toString(),
                    "type" to type,
                    "code" to code,
                    "count" to count.toString()
            )
            client.sendForJson(activity,
                    "app/valueinvestingsimulator/performance/history.php", params,
                    noProgress, noProgress) { json ->
                val market = ArrayList<Float>()
                val dates = ArrayList<String>()
                val map = HashMap<String, FloatArray>()
                val priceRange = ValueRange()
                val numRange = ValueRange()
                val list = json.getJSONArray("list")
                var size = list.length()
                var i = count + 1
                var j = count - size
                // This adds one empty column for each missing history row. It also creates series
                // "0 0" so the map has an entry even if the padded columns have no trades.
                while (0 < j && 0 < i) {
                    market.add(0f)
                    market.add(0f)
                    dates.add("")
                    if (map["0 0"] == null) {
                        map["0 0"] = FloatArray(count + 1) { 0f }
                    }
                    j--
                    i--
                }
                // History columns start right after the padding; size is then lowered so that j
                // begins at the last index of list.
                i = count - size
                size--
                j = size
                // The list is walked from its last element to its first, so the last JSON row
                // fills the leftmost history column.
                while (0 <= j) {
                    val one = list.getJSONObject(j--)
                    val max = one.getInt("max")
                    val min = one.getInt("min")
                    priceRange.updateMax(max)
                    priceRange.updateMin(min)
                    market.add(max.toFloat())
                    market.add(min.toFloat())
                    // Reformats the "yyyy-MM-dd" string with the "MM\ndd" pattern, giving a
                    // two-line label.
                    dates.add(date("MM\ndd", one.getString("date"), "yyyy-MM-dd"))
                    fillPriceMap(map, one.getJSONArray("trade"), i++, count + 1,
                        priceRange, numRange)
                }
                // The plan column always has zero market max and min; only its trade prices come
                // from the response.
                market.add(0f)
                market.add(0f)
                val plan = json.getJSONArray("plan")
                // With no plan, the last column gets an empty label and no prices, so its slots in
                // every series stay 0.
                if (0 < plan.length()) {
                    val data = plan.getJSONObject(0)
                    dates.add(date("MM\ndd", data.getString("date"), "yyyy-MM-dd"))
                    fillPriceMap(map, data.getJSONArray("list"), count, count + 1,
                        priceRange, numRange)
                } else {
                    dates.add("")
                }
                val marketReturn = market.toFloatArray()
                val datesReturn = dates.toTypedArray()
                chartCache[code] = ChartData(marketReturn, datesReturn, map,
                    priceRange, numRange)
                fn(marketReturn, datesReturn, map, priceRange, numRange)
            }
        } else {
            // On a cache hit, the callback gets the stored arrays and map objects themselves.
            // Changes made by the caller therefore show on later hits.
            fn(chartCache[code]!!.market, chartCache[code]!!.date,
                chartCache[code]!!.map, chartCache[code]!!.priceRange,
                chartCache[code]!!.numRange)
        }
    }

    /**
     * Not cached; each call posts a request and builds two Holdings per code. marginMax is the
     * largest absolute return rate among current holdings. gravityMax is the largest gravity and
     * never drops below 0.
     */
    fun fetchPortfolio(entryId: Int, fn: (ArrayList<Holding>,
        HashMap<String, Holding>, Float, Float, Int) -> Unit) {
        val activity = context as BaseActivity
        val client = ApiClient()
        val params = mapOf(
                client.appParam(activity),
                user.userIdPair,
                user.passwordPair,
                client.entryParam(activity),
                "entry_id" to entryId.toString()
        )
        client.postForJson(activity,
                "app/valueinvestingsimulator/performance/portfolio.php", params) { json ->
            val items = ArrayList<Holding>()
            val map = HashMap<String, Holding>()
            val list = json.getJSONArray("list")
            var count = 0
            var marginMax = 0f
            var gravityMax = 0f
            while (count < list.length()) {
                val item = list.getJSONObject(count++)
                val current = item.getJSONObject("this")
                val prev = item.getJSONObject("prev")
                val balance = current.getJSONObject("balance")
                val gravity = current.getDouble("gravity").toFloat()
                val code = current.getString("code")
                val rapidEarnings = current.getBoolean("re")
                // The current-period Holding carries only the net realize value; amount and cost
                // are zero.
                val realize = Holding.Realize(0L, Holding.Cost(0L, 0L),
                    current.getLong("realize"))
                val estimate = current.getLong("estimate")
                val valuation = current.getLong("valuation")
                val holdBalance = Holding.Balance(balance.getLong("amount"),
                    balance.getInt("num"), balance.getLong("max"))
                val budget = current.getLong("budget")
                val name = current.getString("name")
                val market = current.getString("market")
                val rank = current.getInt("rank")
                val holdNum = current.getInt("num")
                val holding = Holding(code, realize, estimate,
                    valuation, holdBalance, budget, name, market,
                    gravity, rank, rapidEarnings, holdNum)
                items.add(holding)
                val realizeJson = item.getJSONObject("realize")
                val prevBalance = prev.getJSONObject("balance")
                // The map Holding carries the realized amount, cost price, cost margin and net,
                // plus the previous period's valuation and balance.
                map[code] = Holding(code,
                    Holding.Realize(realizeJson.getLong("amount"),
                        Holding.Cost(realizeJson.getJSONObject("cost")
                            .getLong("price"),
                            realizeJson.getJSONObject("cost")
                                .getLong("margin")),
                        realizeJson.getLong("net")),
                    0L, prev.getLong("valuation"),
                    Holding.Balance(prevBalance.getLong("amount"),
                        prevBalance.getInt("num")))
                gravityMax = maxOf(gravityMax, gravity)
                marginMax = maxOf(marginMax, abs(holding.getReturnRate()))
            }
            // Set before exited entries are appended, so count equals the number of current
            // holdings only.
            this.count = items.size
            val exit = json.getJSONArray("exit")
            var i = 0
            while (i < exit.length()) {
                val item = exit.getJSONObject(i++)
                val code = item.getString("code")
                // Exited holdings have zero figures, pass true in the rapidEarnings position and
                // keep only name, market and num from the response.
                val holding = Holding(code,
                    Holding.Realize(0L, Holding.Cost(0L, 0L), 0L),
                    0L, 0L,
                    Holding.Balance(0L, 0, 0L),
                    0L, item.getString("name"), item.getString("market"),
                    0f, 0, true, item.getInt("num"))
                items.add(holding)
                val realizeJson = item.getJSONObject("realize")
                // If a code appears both in list and in exit, this exit entry replaces the earlier
                // map value.
                map[code] = Holding(code,
                    Holding.Realize(realizeJson.getLong("amount"),
                        Holding.Cost(realizeJson.getJSONObject("cost")
                            .getLong("price"),
                            realizeJson.getJSONObject("cost")
                                .getLong("margin")),
                        realizeJson.getLong("net")),
                    0L, 0L,
                    Holding.Balance(0L, 0))
            }

            // The fields are replaced only after the whole response has parsed, so a JSON error
            // partway through leaves the previous portfolio in place.
            this.items = items
            portfolioMap = map
            fn(items, map, marginMax, gravityMax, this.count)
        }
    }

    /**
     * The result is cached per entryId, start and end, so repeat calls for the same period send no
     * request.
     */
    fun fetchMargin(entryId: Int, start: String, end: String,
        noProgress: Boolean, fn: (Int, Int, Float,
            Long, Long) -> Unit) {
        val key = "${entryId} ${start} ${end}"
        if (marginCache[key] == null) {
            val activity = context as BaseActivity
            val client = ApiClient()
            val params = mapOf(
                    client.appParam(activity),
                    user.userIdPair,
                    user.passwordPair,
                    client.entryParam(activity),
                    "entry_id" to entryId.toString(),
                    "start" to start,
                    "end" to end
            )
            client.sendForJson(activity,
                    "app/valueinvestingsimulator/performance/margin.php", params,
                    noProgress, noProgress) {
                json ->
                val base = json.getJSONObject("base")
                val margin = json.getJSONObject("margin")
                val realize = json.getJSONObject("realize")
                // Start and end come from "base", the float base and amount from "margin", and net
                // from "realize".
                marginCache[key] = MarginResult(base.getInt("start"),
                    base.getInt("end"), margin.getDouble("base").toFloat(),
                    margin.getLong("amount"), realize.getLong("net"))
                fn(marginCache[key]!!.start, marginCache[key]!!.end,
                    marginCache[key]!!.base, marginCache[key]!!.amount,
                    marginCache[key]!!.net)
            }
        } else {
            fn(marginCache[key]!!.start, marginCache[key]!!.end,
                marginCache[key]!!.base, marginCache[key]!!.amount,
                marginCache[key]!!.net)
        }
    }

    @Suppress("SameParameterValue")
    fun fetchPrices(entryId: Int, range: String?, period: String?,
        term: Int?, length: Int?, noProgress: Boolean,
        fn: (JSONArray, JSONArray, JSONArray, String) -> Unit) {
        // For entryId 7, range null, period "d", term 30 and length null, the key is "7 null d 30
        // null".
        val key = "${entryId} ${range} ${period} ${term} ${length}"
        if (priceCache[key] == null) {
            val activity = context as BaseActivity
            val client = ApiClient()
            // The map is mutable because range, period, term and length are added only when
            // non-null; type is always "input".
            val params = mutableMapOf(
                    client.appParam(activity),
                    user.userIdPair,
                    user.passwordPair,
                    client.entryParam(activity),
                    "entry_id" to entryId.toString(),
                    "type" to "input"
            )
            if (range != null) {
                params.put("range", range)
            }
            if (period != null) {
                params.put("period", period)
            }
            if (term != null) {
                params.put("term", term.toString())
            }
            if (length != null) {
                params.put("length", length.toString())
            }
            client.sendForJson(activity,
                    "app/valueinvestingsimulator/performance/price.php", params,
                    noProgress, noProgress) { json ->
                val list = json.getJSONObject("list")
                val date = list.getJSONArray("date")
                val value = list.getJSONArray("price")
                val kp2 = list.getJSONArray("kp2")
                val first = json.getString("first")
                // The cache is filled before the callback, so a nested call with the same
                // arguments is served from memory.
                priceCache[key] = PriceData(date, value, kp2, first)
                fn(date, value, kp2, first)
            }
        } else {
            fn(priceCache[key]!!.date, priceCache[key]!!.value,
                priceCache[key]!!.kp2, priceCache[key]!!.first)
        }
    }

    /**
     * Not cached; each call sends a request and passes only the "now" string of the response to
     * the callback.
     */
    fun fetchProcess(entryId: Int, noProgress: Boolean,
        fn: (String) -> Unit) {
        val activity = context as BaseActivity
        val client = ApiClient()
        val params = mapOf(
                client.appParam(activity),
                user.userIdPair,
                user.passwordPair,
                client.entryParam(activity),
                "entry_id" to entryId.toString()
        )
        client.sendForJson(activity,
                "app/valueinvestingsimulator/performance/process.php", params,
                noProgress, noProgress) { json ->
            val now = json.getString("now")
            fn(now)
        }
    }

    /**
     * Uses the same endpoint as fetchProcess with list set to "1". Each call returns "now"
     * together with the plan entries, kept in response order.
     */
    fun fetchPlans(entryId: Int, noProgress: Boolean, fn: (String, Array<PlanEntry>) -> Unit) {
        val activity = context as BaseActivity
        val client = ApiClient()
        val params = mapOf(
                client.appParam(activity),
                user.userIdPair,
                user.passwordPair,
                client.entryParam(activity),
                "entry_id" to entryId.toString(),
                "list" to "1"
        )
        client.sendForJson(activity,
                "app/valueinvestingsimulator/performance/process.php", params,
                noProgress, noProgress) { json ->
            val list = ArrayList<PlanEntry>()
            val plans = json.getJSONArray("list")
            var i = 0
            val length = plans.length()
            while (i < length) {
                val one = plans.getJSONObject(i++)
                val key = one.getString("key")
                val plan = one.getString("plan")
                val update = one.getString("update")
                list.add(PlanEntry(key, plan, update))
            }
            fn(json.getString("now"), list.toTypedArray())
        }
    }

}
