/*
 * Shows the detail screen for one stock picked from a list of holdings passed in through the
 * intent. onCreate restores a DataFetcher from the "performance" bundle, builds one tab button per
 * holding, scrolls to the chosen tab, then calls loadChart for the chosen position. loadChart
 * fills the figures panel, fetches chart data to draw a count line and price point series, then
 * chains a score fetch that fills the rank texts and the polygon graph. Tab clicks run loadChart
 * again with the tab's index, sharing performance, tabButtons and stockId.
 */
package kr.galberia.rawrapaccount

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.databinding.StockBinding
import kotlin.math.abs

//--- 종목 정보 화면 ---------------------------------------------------------------------------------------------------------------
class StockActivity : BaseActivity() {

  /**
   * One button per entry of performance.items, in the same order, so a tab index is also a stock
   * position; null until onCreate builds it.
   */
  private var tabButtons: Array<Button>? = null
  /**
   * loadChart returns early while this is null.
   */
  private var performance: DataFetcher? = null
  /**
   * Read once from the "id" extra, default 0, and passed to every fetchChart call.
   */
  private var stockId = 0

  private lateinit var binding: StockBinding

  //--- 화면 생성 ---
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = StockBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // 매개변수 획득
    stockId = intent.getIntExtra("id", 0)
    // Must be a valid index into performance.items, since both the tab lookup and loadChart index
    // with it directly.
    val stockPosition = intent.getIntExtra("position", 0)
    // The later non-null assertions rely on restoreFromBundle returning the fetcher.
    performance = DataFetcher(this, getUserSessionOrNew())
                    .restoreFromBundle(intent.getBundleExtra("performance"))

    // 종목 탭 생성 및 선택한 항목으로 스크롤 처리
    tabButtons = createTabButtons(binding, performance!!.items, stockPosition)
    // Posted with a 100 ms delay so the newly added tabs have a chance to be laid out before left
    // is read; before layout, left is 0.
    Handler(Looper.getMainLooper()).postDelayed({
      val tabLeft = tabButtons!![stockPosition].left
      val tabLayoutParams = (tabButtons!![stockPosition].layoutParams) as LinearLayout.LayoutParams
      // Scrolls so the tab's margin edge meets the left side, e.g. left 300 and marginStart 16
      // scroll to 284.
      binding.tabScroll.smoothScrollTo(tabLeft - tabLayoutParams.marginStart, 0)
    }, 100L)

    // 지정된 종목 화면 출력
    loadChart(stockPosition)

    // 리스너 설정
    setListeners(binding)
  }

  //--- 지정된 종목 차트 데이터 획득 및 화면 출력 ---
  private fun loadChart(stockPosition: Int) {
    val perf = performance ?: return
    val item = perf.items[stockPosition]
    // The portfolioMap entry for the same code serves as the earlier snapshot; without one, the
    // info panel keeps whatever it showed before.
    val stockHeld = perf.portfolioMap[item.code]
    // 종목 정보 출력
    if (stockHeld != null)
      bindStockInfo(item, stockHeld)

    // 차트 정보 획득
    showDialog(LoadingDialogFragment(), "loading")
    // The loading dialog shown above is removed only inside the nested fetchScores callback, so it
    // stays up until both fetches have answered.
    perf.fetchChart(stockId, "count", item.code, 9, false) { labels, prices, times, countRange, priceRange ->
      binding.graphView.apply {
        // 차트 정보 삭제
        clearSeries(true)

        // All three are needed to draw series; otherwise the graph stays cleared and only the x
        // labels and redraw below apply.
        if (countRange != null && priceRange != null && times != null) {
          // 거래 개수 최대 값에 따른 라벨 지정
          applyCountLevel(this, countRange.max)

          // 거래 개수 선 차트 추가
          if (labels != null) {
            val style = CandleGraphView.SeriesStyle(
              getColorCompat(R.color.stock_trade_line),
              resources.getDimension(R.dimen.stock_trade_line),
              true, true
            )
            addSeries(labels, style)
          }

          // 등락 가격 포인트 차트 추가
          val upColor = getColorCompat(R.color.s1)
          val downColor = getColorCompat(R.color.p3)
          val pointSize = resources.getDimension(R.dimen.stock_point_min)
          // The divisor is 2 for range 0, 3 for range 1, else range + 1; with point dimensions 4
          // and 10, range 4 gives a step of 6 / 5 = 1.2.
          val pointSizeStep = (resources.getDimension(R.dimen.stock_point_max) - pointSize) / when (priceRange.getRange()) {
            0 -> 2
            1 -> 3
            else -> priceRange.getRange() + 1
          }
          for ((timeText, gains) in times) {
            // The first space-separated token must parse as an integer, or toInt throws; its sign
            // picks the color and its magnitude the size.
            val dayTimeGain =timeText.split(" ")[0].toInt()
            // Only positive gains get the up color, so zero uses the down color; the size is
            // pointSize + step × (|gain| − min + 1), e.g. 4 + 2 × (3 − 1 + 1) = 10 for gain −3
            // with min 1.
            val style = CandleGraphView.SeriesStyle(
              when {
                dayTimeGain > 0 -> upColor
                else -> downColor
              },
              pointSize + pointSizeStep * (abs(dayTimeGain) - priceRange.min + 1),
              true,
              false
            )
            addSeries(gains, style)
          }
        }
        xText = prices
        if (prices != null)
          // Ten price labels give nine vertical intervals.
          vertical.pointCount = prices.size - 1
        // 선/포인트 차트 출력
        redraw(true, 0f)
      }
      // 종목 등수 출력 및 랭킹 그래프 출력
      perf.fetchScores(item.code, false) { under, bluechip, flow, value ->
        val listScores = floatArrayOf(
          value.score,            // 가치 등수 점수
          bluechip.score,         // 블루칩 등수 점수
          flow.score,             // 수급 등수 점수
          under.score             // 저평가 등수 점수
        )
        // 랭킹 그래프 출력
        updateScoreGraph(listScores)
        // 등수 텍스트 출력
        val rankText = getString(R.string.rank)
        binding.underRankText.text  = "${formatLong(under.rank.toLong())}$rankText"
        binding.bluechipRankText.text  = "${formatLong(bluechip.rank.toLong())}$rankText"
        binding.flowRankText.text  = "${formatLong(flow.rank.toLong())}$rankText"
        binding.valueRankText.text  = "${formatLong(value.rank.toLong())}$rankText"
        // Runs last, after the rank texts are set.
        removeFragment("loading")
      }
    }
  }

  //--- 랭킹 그래프 출력 ---
  private fun updateScoreGraph(scores: FloatArray) {
    val shapeSize = resources.getDimension(R.dimen.stock_score_data)

    binding.scoreGraphView.apply {
      // The graph is cleared and rebuilt before the polygons are added, so tab switches do not
      // stack old shapes.
      clearShapes()
      buildGraph()
      // 데이터 채움
      addPolygon(
        scores,
        shapeSize,
        getColorCompat(R.color.p1),
        false
      )
      // The same scores are drawn a second time with the 60-alpha color and the flag set to true.
      addPolygon(
        scores,
        shapeSize,
        getColorCompat(R.color.p1_a_60),
        true
      )
      invalidate()
    }
  }

  //--- 종목 탭 목록 생성 ---
  private fun createTabButtons(binding: StockBinding, stocks: ArrayList<Holding>, stockPosition: Int): Array<Button> {
    val tabButtons = mutableListOf<Button>()
    // Counts the loop index so the button at stockPosition can be marked as selected.
    var tempPosition = 0

    for (stock in stocks) {
      // 항목으로 버튼 추가
      val tabButton = View.inflate(this, R.layout.tab_stock, null) as Button
      val tabLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
      // 버튼 간 간격 조정
      tabLayoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.stock_tab)
      tabButton.layoutParams = tabLayoutParams
      // 버튼 타이틀 지정
      tabButton.text = stock.name
      // 선택된 종목 기준으로 선택 버튼 지정
      if (tempPosition == stockPosition)
        // Only the selected tab gets these; the others keep the layout's defaults until
        // setSelectedButton changes them on click.
        tabButton.apply {
          setTextColor(getColorCompat(R.color.g4))
          setBackgroundResource(R.drawable.tab_stock_s)
        }
      binding.tabLayout.addView(tabButton)
      // 탭 버튼 리스트 추가
      tabButtons.add(tabButton)
      tempPosition++
    }
    return tabButtons.toTypedArray()
  }

  //--- 종목 정보 출력 ---
  private fun bindStockInfo(stock: Holding, stockHeld: Holding) {
    val wonText = getString(R.string.won)
    val percentText = getString(R.string.percent)
    val gColor = getColorCompat(R.color.g4)
    val upColor = getColorCompat(R.color.s1)
    val downColor = getColorCompat(R.color.p3)
    // When either valuation is 0, the change rows for return rate and valuation show 0.
    val isNewStock = stock.valuation == 0L || stockHeld.valuation == 0L
    // Purchase amount added since the snapshot, e.g. 1,200,000 now against 1,000,000 held gives
    // 200,000.
    val buyAmount = stock.balance.amount - stockHeld.balance.amount

    // The valuation change subtracts buyAmount so new purchases do not count as gain, e.g.
    // 1,250,000 − 1,000,000 − 200,000 = 50,000.
    binding.apply {
      // 종목 이름
      nameText.text = stock.name
      // 손익률 변동
      setValueColorIcon(changeEarningsTextView, changeEarningsImageView,
        if (isNewStock) 0.0 else (stock.returnRate - stockHeld.returnRate) * 100.0,
        gColor, upColor, downColor, android.R.color.transparent, R.drawable.up, R.drawable.down)
      // 손익률
      earningsText.text = "${formatDecimal(stock.returnRate * 100.0)}$percentText"
      // 평가손익 변동 (추가 매수 분 반영)
      setSignedLongColor(changeEarningsAmountTextView, if (isNewStock) 0L
                                else stock.valuation - stockHeld.valuation - buyAmount,
                          gColor, upColor, downColor)
      // 평가손익
      earningsAmountText.text = "${formatLong(stock.profit)}$wonText"
      // 실현손익
      realText.text = "${formatLong(stockHeld.realize.amount)}$wonText"
      // 매수수량 변동
      setSignedLongColor(changeNumTextView, (stock.balance.num - stockHeld.balance.num).toLong(),
                          gColor, upColor, downColor)
      // 보유 수량
      numText.text = "${formatLong(stock.balance.num.toLong())}${getString(R.string.stock)}"
      // 매수금액 변동
      setSignedLongColor(changeBalanceTextView, buyAmount, gColor, upColor, downColor)
      // 매수금액
      balanceText.text = "${formatLong(stock.balance.amount)}$wonText"
      // 평가금액
      valText.text = "${formatLong(stock.valuation)}$wonText"
    }
  }

  //--- 거래 개수에 따른 차트 하단 거래 개수 라벨 지정 ---
  private fun applyCountLevel(graph: ChartView, max: Int) {
      // Branches run in order, so 500 or 7000 gives (1, false), 3000 gives (1, true), 20000 gives
      // (2, true), 60000 gives (2, false), 200000 gives (3, true) and 700000 gives (3, false).
      when {
          max in 1000..4999 -> graph.configureHMultiple(1, true)
          max < 10000 -> graph.configureHMultiple(1, false)
          max in 50000..99999 -> graph.configureHMultiple(2, false)
          max < 100000 -> graph.configureHMultiple(2, true)
          max >= 500000 -> graph.configureHMultiple(3, false)
          else -> graph.configureHMultiple(3, true)
      }
  }

  //--- 리스너 설정 ---
  private fun setListeners(binding: StockBinding) {
    // 닫기 버튼
    binding.backImageButton.setOnClickListener {
      finish()
    }
    // 목록 탭
    tabButtons?.forEachIndexed() { index, button ->
      button.setOnClickListener {
        // 선택 버튼 지정
        setSelectedButton(tabButtons!!, button, R.drawable.tab_stock, R.drawable.tab_stock_s,
          getColorCompat(R.color.g2), getColorCompat(R.color.g4))
        // 선택된 종목 차트 출력
        loadChart(index)
      }
    }
    // 종목별 등수 도움말 버튼
    binding.rankHelpButton.setOnClickListener {
      // Uses the "help" tag, separate from the "loading" tag that loadChart removes.
      showDialog(
        SimpleDialogFragment.newInstance(R.layout.fragment_dialog_help_rank), "help")
    }
  }

  companion object

}
