/*
 * Shows the detail screen for one readiness level: index figures with a radar chart, a cumulative
 * line graph and a per-period bar graph, each driven by a row of tabs. onCreate reads the starting
 * readiness tab from the intent, attaches three SelectorGroup objects to their tab buttons and
 * calls loadIndexData, which opens a loading dialog and asks DisclosureRepository for performance
 * records. IndexLoadCallback fills the figures and draws the radar chart. It then requests the
 * cumulative graph, whose completion requests the period graph, whose completion removes the
 * loading dialog. Tab clicks update the shared selectors and reload either everything or a single
 * graph with the force flag set. The compare toggle writes its state to the user session when one
 * exists, and the cumulative graph reads that state to decide whether to draw the comparison
 * series.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ActivityDisclosureBinding;
import app.databinding.LineGraphViewBinding;
import app.databinding.StickGraphViewBinding;
import app.databinding.StockItemBinding;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 공시 상세 화면
 */
public final class DisclosureActivity extends BaseActivity implements JsonExtensions, DateFormatter
{
    private ActivityDisclosureBinding binding;
    private DisclosureRepository repository;

    /**
     * Holds no options, so only its selected index and its four tab views are used; the index is
     * what gets passed to the repository as the readiness level.
     */
    private final SelectorGroup readinessSelector = new SelectorGroup(new Option[0], 0, null, 4, null);
    /**
     * Starts on index 1. The first three options pass mask 8, so their count is null; the fourth
     * has a null label and a count of 50. fetchGraphData forwards label, period, limit and count
     * to fetchPrice unchanged.
     */
    private final SelectorGroup cumulateSelector = new SelectorGroup(new Option[] {
        new Option("1 week", "days", 1, null, 8, null),
        new Option("1 month", "days", 1, null, 8, null),
        new Option("1 year", "days", 1, null, 8, null),
        new Option(null, "days", 1, 50)
    }, 1, null, 4, null);
    /**
     * Starts on index 1. The "4 year" option uses limit 3 where the other two use 1; every option
     * keeps a null count because mask 8 is passed.
     */
    private final SelectorGroup periodSelector = new SelectorGroup(new Option[] {
        new Option("16 week", "week", 1, null, 8, null),
        new Option("16 month", "month", 1, null, 8, null),
        new Option("4 year", "month", 3, null, 8, null)
    }, 1, null, 4, null);

    /**
     * Set to false at the end of the first IndexLoadCallback run, so applyRatioHeight is applied
     * once per activity instance even though tab changes reload the index data.
     */
    private boolean firstLoad = true;

    {
        // 생성 시 만들어지지만 사용되지 않는 맵
        new LinkedHashMap<>();
    }

    /**
     * 액티비티를 생성하고 초기 화면/이벤트를 구성한다.
     *
     * @param savedInstanceState 이전 실행 상태
     * @return 없음
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding field must be assigned here, before updateToggleIcon runs below, because
        // that method reads the field rather than a parameter.
        binding = ActivityDisclosureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        UserSession session = getUserSessionOrNew();
        // loadIndexData and fetchGraphData return without doing anything while repository is null,
        // so it must be created before the first load.
        repository = new DisclosureRepository(this, session);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing. It indexes the four-element tabButtons array,
        // so any value outside 0–3 throws ArrayIndexOutOfBoundsException.
        int readinessIndex = intent.getIntExtra("readiness", 0);

        View[] tabButtons = new View[]{binding.tab1Button, binding.tab2Button, binding.tab3Button, binding.tab4Button};
        selectTab(tabButtons, tabButtons[readinessIndex]);
        readinessSelector.setSelectedIndex(readinessIndex);
        // The views stored here are read back by bindListeners; if setViews ran after
        // bindListeners, its loops would find null and attach no tab listeners.
        readinessSelector.setViews(tabButtons);

        LineGraphViewBinding cLayout = binding.cumulateLayout;
        // Only the views are attached here; bindListeners later highlights cumulate tab 1 so it
        // matches this selector's starting index.
        cumulateSelector.setViews(new View[]{cLayout.tab1Button, cLayout.tab2Button, cLayout.tab3Button, cLayout.tab4Button});

        StickGraphViewBinding pLayout = binding.periodLayout;
        periodSelector.setViews(new View[]{pLayout.tab1Button, pLayout.tab2Button, pLayout.tab3Button});

        updateToggleIcon(session.isCompareRating());

        // The first load uses the starting options: cumulate index 1 ("1 month") and period index
        // 1 ("16 month").
        loadIndexData(binding, cumulateSelector.getSelectedOption(), periodSelector.getSelectedOption(), readinessIndex);
        bindListeners(binding);
    }

    /**
     * 시스템 백 버튼 입력을 처리한다.
     *
     */
    @Override
    public void onBackPressed() {
        // Reports the same result code as the back image button, so both ways of leaving the
        // screen return getPortfolioIndex().
        setResult(getPortfolioIndex());
        super.onBackPressed();
    }

    /**
     * 공시 지수 데이터를 조회하고 그래프/텍스트를 갱신한다.
     *
     * @param binding 화면 바인딩 객체
     * @param cumulateOption 기간 옵션
     * @param periodOption 분석 기간 옵션
     * @param readinessIndex 탭 선택 인덱스
     * @return 없음
     */
    private void loadIndexData(ActivityDisclosureBinding binding, Option cumulateOption, Option periodOption, int readinessIndex) {
        // Returning here also skips the loading dialog, so nothing is left on screen waiting for a
        // callback.
        if(repository == null) return;

        LoadingDialogFragment dialog = new LoadingDialogFragment();
        // The "loading" tag is what IndexLoadCallback later passes to removeFragment once both
        // graphs have finished.
        BaseActivity.showDialog$default(this, dialog, "loading", null, 4, null);

        // The callback keeps the options and index passed in, so a selector change made while this
        // request is running does not alter what this load draws.
        repository.fetchPerformance(readinessIndex, 2, false, new IndexLoadCallback(binding, cumulateOption, periodOption, readinessIndex));
    }

    /**
     * 누적 수익률 그래프를 요청하고 UI/선을 갱신한다.
     *
     * @param binding 화면 바인딩 객체
     * @param option 기간 옵션
     * @param tabLevel 레디니스 탭 인덱스
     * @param force 요청 시 함께 넘기는 플래그
     * @param callback 완료 콜백
     * @return 없음
     */
    private void requestCumulateGraph(ActivityDisclosureBinding binding, Option option, int tabLevel, boolean force, Function0<Unit> callback) {
        fetchGraphData(option, tabLevel, force, new Function4<JSONArray, JSONArray, JSONArray, String, Unit>() {
            public final void onCumulateGraph(JSONArray date, JSONArray price, JSONArray kp2, String first) {
                try {
                    Intrinsics.checkNotNullParameter(date, "date");
                    Intrinsics.checkNotNullParameter(price, "price");
                    Intrinsics.checkNotNullParameter(kp2, "kp2");
                    Intrinsics.checkNotNullParameter(first, "first");

                    LineGraphView graph = binding.cumulateLayout.graphView;
                    Intrinsics.checkNotNullExpressionValue(graph, "binding.cumulateLayout.graphView");
                    // Existing series are cleared before the size check, so a short response
                    // leaves an empty graph with "-" rather than the previous lines.
                    graph.clearSeries(false);

                    // Each of the three arrays needs more than two entries. For example, two dates
                    // with three prices still falls to the "-" branch.
                    if(date.length() > 2 && price.length() > 2 && kp2.length() > 2) {
                        String[] labels = getStringValues(date);
                        // The main series is converted against its own first price, and the
                        // comparison series against its own first kp2 value, so each series starts
                        // from its own baseline.
                        float baseline = (float) price.getDouble(0);
                        float[] mainSeries = getFloatValues(price, baseline);
                        float[] compareSeries = getFloatValues(kp2, (float) kp2.getDouble(0));
                        float lineWidth = getResources().getDimension(R.dimen.graph_cumulate_line);

                        graph.setXText(labels);

                        // Series are added in this order: a filled main series, then the optional
                        // grey comparison line, then the white main line.
                        LineGraphView.addSeries(graph, mainSeries,
                                new LineGraphView.SeriesStyle(getColorCompat(R.color.p1_a_25), 0.0f, true, false, 8, null),
                                false, 4, null);

                        // The session is read when the response arrives, so a forced reload
                        // started by the compare toggle draws the state the toggle has just
                        // stored.
                        if(getUserSessionOrNew().isCompareRating())
                        {
                            LineGraphView.addSeries(graph, compareSeries,
                                    new LineGraphView.SeriesStyle(getColorCompat(R.color.g1), lineWidth, false, true),
                                    false, 4, null);
                        }

                        LineGraphView.addSeries(graph, mainSeries,
                                new LineGraphView.SeriesStyle(getColorCompat(R.color.w), lineWidth, false, true),
                                false, 4, null);

                        // Last minus first of the converted main series. For example, [0.0, 4.0,
                        // 12.5] gives 12.5, which is passed to both setValueBackground and
                        // setImageByValue, and then shown with a "%" suffix.
                        double range = mainSeries.length == 0 ? 0.0 : ((double) kotlin.collections.ArraysKt.last(mainSeries) - kotlin.collections.ArraysKt.first(mainSeries));

                        TextView nowText = binding.cumulateLayout.nowTextView;
                        Intrinsics.checkNotNullExpressionValue(nowText, "binding.cumulateLayout.nowTextView");
                        setValueBackground(nowText, range, R.drawable.round_talk_8_p1_a_45, R.drawable.round_talk_8_s2, R.drawable.round_talk_8_p1_a_45);
                        binding.cumulateLayout.nowTextView.setText(formatDecimal(range) + "%");

                        ImageView nowIcon = binding.cumulateLayout.nowImageView;
                        Intrinsics.checkNotNullExpressionValue(nowIcon, "binding.cumulateLayout.nowImageView");
                        setImageByValue(nowIcon, range, R.drawable.triangle_right_p1_40, R.drawable.triangle_right_s2, R.drawable.triangle_right_p1_40);

                    } else {
                        binding.cumulateLayout.nowTextView.setText("-");
                    }

                    // Runs in both branches, so the caller's chain continues even when there is
                    // too little data. A JSONException skips it.
                    if(callback != null) callback.invoke();
                } catch (JSONException e) {
                    // Lets the checked JSONException from getDouble leave invoke, which cannot
                    // declare it, without being wrapped.
                    throw rethrow(e);
                }
            }

            @Override
            public Unit invoke(JSONArray date, JSONArray price, JSONArray kp2, String first) {
                onCumulateGraph(date, price, kp2, first);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * 선택된 옵션으로 그래프 데이터를 요청한다.
     */
    private void fetchGraphData(Option option, int tabLevel, boolean force,
            Function4<? super JSONArray, ? super JSONArray, ? super JSONArray, ? super String, Unit> callback) {
        // When repository is null no request is sent and the callback is never invoked.
        DisclosureRepository repo = repository;
        if(repo != null) {
            repo.fetchPrice(option.getLabel(), option.getPeriod(), option.getLimit(), option.getCount(), tabLevel, force, callback);
        }
    }

    /**
     * 레디니스 지표 레이더 그래프를 그린다.
     *
     * @param binding 화면 바인딩 객체
     * @param values 이번 기간 값 배열
     * @param prevValues 비교 기간 값 배열
     * @return 없음
     */
    private void drawRadialGraph(ActivityDisclosureBinding binding, float[] values, float[] prevValues) {
        float lineWidth = getResources().getDimension(R.dimen.disclosure_index_data);

        RadialGraphView indexGraph = binding.indexGraphView;
        Intrinsics.checkNotNullExpressionValue(indexGraph, "binding.indexGraphView");

        // Shapes are cleared and the graph is rebuilt before anything is added, so repeated tab
        // loads do not stack polygons.
        indexGraph.clearShapes();
        indexGraph.buildGraph();

        // Each period adds an outline (false) and then a fill (true). The previous period's grey
        // pair is added before the current period's pair.
        indexGraph.addPolygon(prevValues, lineWidth, getColorCompat(R.color.g1), false);
        indexGraph.addPolygon(prevValues, lineWidth, getColorCompat(R.color.g1_a_60), true);
        indexGraph.addPolygon(values, lineWidth, getColorCompat(R.color.p1), false);
        indexGraph.addPolygon(values, lineWidth, getColorCompat(R.color.p1_a_60), true);

        indexGraph.invalidate();
    }

    /**
     * 기간별 그래프를 요청하고 값/텍스트를 갱신한다.
     *
     * @param binding 화면 바인딩 객체
     * @param option 기간 옵션
     * @param tabLevel 레디니스 탭 인덱스
     * @param force 요청 시 함께 넘기는 플래그
     * @param callback 완료 콜백
     * @return 없음
     */
    private void requestPeriodGraph(ActivityDisclosureBinding binding, Option option, int tabLevel, boolean force, Function0<Unit> callback) {
        fetchGraphData(option, tabLevel, force, new Function4<JSONArray, JSONArray, JSONArray, String, Unit>() {
            public final void onPeriodGraph(JSONArray date, JSONArray price, JSONArray kp2, String first) {
                Intrinsics.checkNotNullParameter(date, "date");
                Intrinsics.checkNotNullParameter(price, "price");
                Intrinsics.checkNotNullParameter(kp2, "kp2");
                Intrinsics.checkNotNullParameter(first, "first");

                StickGraphView graph = binding.periodLayout.graphView;
                Intrinsics.checkNotNullExpressionValue(graph, "binding.periodLayout.graphView");
                graph.clearSeries(false);

                // Only date and price are checked here; kp2 is not read by this method.
                boolean hasData = date.length() > 0 && price.length() > 0;
                TextView avgText;
                String avgValue;

                if(hasData)
                {
                    // The same first value is passed to both parsers, so labels and values are
                    // derived from the same starting point.
                    String[] labels = parseDates(date, first);
                    float[] values = parsePrices(price, first);

                    // With two or more values the data is drawn as split bars; a single value
                    // takes the padded fallback below.
                    if(values.length > 1)
                    {
                        // Index 0 of the result is drawn with colour s1 and index 1 with colour
                        // p3, and both share the white overlayStyle.
                        float[][] deltas = ChartHelper.ChartHelperDefaults.toUpDownArrays(DisclosureActivity.this, values, 0.0f, 2, null);
                        float[] plus = deltas[0];
                        float[] minus = deltas[1];
                        float lineWidth = getResources().getDimension(R.dimen.graph_period_line);
                        StickGraphView.StickStyle overlayStyle = new StickGraphView.StickStyle(getColorCompat(R.color.w), lineWidth, false, 4, null);

                        // Labels first: the bars are laid out against them as they are added.
                        graph.setXText(labels);
                        StickGraphView.addSeries$default(graph, plus,
                                new StickGraphView.StickStyle(getColorCompat(R.color.s1), lineWidth, true), overlayStyle, false, 8, null);
                        StickGraphView.addSeries$default(graph, minus,
                                new StickGraphView.StickStyle(getColorCompat(R.color.p3), lineWidth, true), overlayStyle, false, 8, null);
                    } else {
                        // For one value, for example [3.0], the labels become "", "", labels[0]
                        // and the bars become [0.0, 3.0]. The last label sits in the third slot
                        // while the series has two points.
                        graph.setXText(new String[]{"", "", labels[0]});
                        StickGraphView.addSeries$default(graph, new float[]{0.0f, values[0]},
                                new StickGraphView.StickStyle(0, 0.0f, false, 7, null), null, false, 12, null);
                    }

                    // Unlike the cumulative graph, this shows the last value itself rather than
                    // last minus first.
                    double nowValue = kotlin.collections.ArraysKt.last(values);

                    TextView nowText = binding.periodLayout.nowTextView;
                    Intrinsics.checkNotNullExpressionValue(nowText, "binding.periodLayout.nowTextView");
                    setValueBackground(nowText, nowValue, R.drawable.round_talk_8_p1_a_45, R.drawable.round_talk_8_s2, R.drawable.round_talk_8_p1_a_45);
                    binding.periodLayout.nowTextView.setText(formatDecimal(nowValue) + "%");

                    ImageView nowImage = binding.periodLayout.nowImageView;
                    Intrinsics.checkNotNullExpressionValue(nowImage, "binding.periodLayout.nowImageView");
                    setImageByValue(nowImage, nowValue, R.drawable.triangle_right_p1_40, R.drawable.triangle_right_s2, R.drawable.triangle_right_p1_40);

                    avgText = binding.periodLayout.avgTextView;
                    // The plain mean of the parsed values; for example, [1.0, 2.0, 6.0] gives 3.0
                    // before formatting.
                    avgValue = formatDecimal(kotlin.collections.ArraysKt.average(values));
                } else {
                    binding.periodLayout.nowTextView.setText("-");
                    avgValue = "-";
                    avgText = binding.periodLayout.avgTextView;
                }

                avgText.setText(avgValue);

                // Completes the chain started in IndexLoadCallback; when the request comes from a
                // tab click the callback is null.
                if(callback != null) callback.invoke();
            }

            @Override
            public Unit invoke(JSONArray date, JSONArray price, JSONArray kp2, String first) {
                onPeriodGraph(date, price, kp2, first);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * 레이아웃 높이를 폭의 비율로 맞춘다.
     *
     * @param layout 대상 레이아웃
     * @return 없음
     */
    private void applyRatioHeight(LinearLayout layout) {
        // Sets height to width × 1.45; a width of 400 px gives 580 px. A view that has not been
        // laid out yet reports width 0, which gives height 0.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        int width = layout.getWidth();
        float heightRatio = 1.45f;
        params.height = (int) (width * heightRatio);
    }

    /**
     * 비교 토글 아이콘을 상태에 맞게 바꾼다.
     *
     * @param compare 토글 상태
     * @return 전달된 토글 값
     */
    private boolean updateToggleIcon(boolean compare) {
        ActivityDisclosureBinding safeBinding = binding;

        // The return value lets onToggleClicked update the icon and store the state in the session
        // in one expression.
        int iconRes = compare ? R.drawable.toggle_on : R.drawable.toggle_off;
        safeBinding.cumulateLayout.compareButton.setImageResource(iconRes);
        return compare;
    }

    /**
     * 액티비티에서 사용하는 모든 클릭 이벤트를 등록한다.
     *
     * @param binding 화면 바인딩 객체
     * @return 없음
     */
    private void bindListeners(ActivityDisclosureBinding binding) {
        // Every handler is a static method that takes the activity explicitly; the tab handlers
        // also receive the binding, the button row and the position.
        binding.backImageButton.setOnClickListener(view -> closeWithResult(this, view));
        binding.cumulateLayout.compareButton.setOnClickListener(view -> onToggleClicked(this, binding, view));

        View[] tabButtons = this.readinessSelector.getViews();
        if(tabButtons != null) {
            // withIndex pairs each button with its position, and each lambda keeps its own index,
            // so a click selects that position in the selector.
            Iterator iterator = kotlin.collections.CollectionsKt.withIndex(ArrayIteratorKt.iterator(tabButtons));
            while (iterator.hasNext()) {
                kotlin.collections.IndexedValue item = (kotlin.collections.IndexedValue) iterator.next();
                int index = item.getIndex();
                View button = (View) item.getValue();
                button.setOnClickListener(view -> onTab1Clicked(this, tabButtons, button, binding, index, view));
            }
        }

        View[] cumulateTabButtons = this.cumulateSelector.getViews();
        if(cumulateTabButtons != null) {
            // Highlights index 1 to match cumulateSelector's starting index. The readiness row is
            // highlighted in onCreate, and the period row is not highlighted here.
            selectTab(cumulateTabButtons, cumulateTabButtons[1]);
            Iterator iterator = kotlin.collections.CollectionsKt.withIndex(ArrayIteratorKt.iterator(cumulateTabButtons));
            while (iterator.hasNext()) {
                kotlin.collections.IndexedValue item = (kotlin.collections.IndexedValue) iterator.next();
                int index = item.getIndex();
                View button = (View) item.getValue();
                button.setOnClickListener(view -> onTab2Clicked(this, cumulateTabButtons, button, binding, index, view));
            }
        }

        View[] periodTabButtons = this.periodSelector.getViews();
        if(periodTabButtons != null) {
            Iterator iterator = kotlin.collections.CollectionsKt.withIndex(ArrayIteratorKt.iterator(periodTabButtons));
            while (iterator.hasNext()) {
                kotlin.collections.IndexedValue item = (kotlin.collections.IndexedValue) iterator.next();
                int index = item.getIndex();
                View button = (View) item.getValue();
                button.setOnClickListener(view -> onTab3Clicked(this, periodTabButtons, button, binding, index, view));
            }
        }

        // Each help button opens a message dialog with its own tag; openRatOpUrl leaves the app
        // for a browser instead.
        binding.devHelpButton.setOnClickListener(view -> showDevInfo(this, view));
        binding.mddHelpButton.setOnClickListener(view -> showMddInfo(this, view));
        binding.sharpHelpButton.setOnClickListener(view -> showSharpInfo(this, view));
        binding.coverageHelpButton.setOnClickListener(view -> showCoverageInfo(this, view));
        binding.linkLayoutButton.setOnClickListener(view -> openRatOpUrl(this, view));
    }

    /**
     * Mdd 설명 팝업을 띄운다.
     *
     * @param view 클릭된 뷰 객체
     * @return 없음
     */
    private static void showMddInfo(DisclosureActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Only the message string is supplied; the other arguments are placeholders whose slots
        // are marked by the 508 mask. The "mdd" tag is handed to showDialog.
        MsgDialogFragment dialog = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, this$0.getString(R.string.disclosure_mdd), false, false, null, null, null, false, 0, 508, null);
        BaseActivity.showDialog$default(this$0, dialog, "mdd", null, 4, null);
    }

    /**
     * Sharp 설명 팝업을 띄운다.
     *
     * @param view 클릭된 뷰 객체
     * @return 없음
     */
    private static void showSharpInfo(DisclosureActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MsgDialogFragment dialog = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, this$0.getString(R.string.disclosure_sharp), false, false, null, null, null, false, 0, 508, null);
        BaseActivity.showDialog$default(this$0, dialog, "sharp", null, 4, null);
    }

    /**
     * Coverage 설명 팝업을 띄운다.
     *
     * @param view 클릭된 뷰 객체
     * @return 없음
     */
    private static void showCoverageInfo(DisclosureActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MsgDialogFragment dialog = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, this$0.getString(R.string.disclosure_coverage), false, false, null, null, null, false, 0, 508, null);
        BaseActivity.showDialog$default(this$0, dialog, "coverage", null, 4, null);
    }

    /**
     * 지표 상세 외부 링크를 연다.
     *
     * @param view 클릭된 뷰 객체
     * @return 없음
     */
    private static void openRatOpUrl(DisclosureActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // An implicit ACTION_VIEW intent for the URL in rat_op_url; startActivity throws
        // ActivityNotFoundException if no installed app can handle it.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this$0.getString(R.string.rat_op_url)));
        this$0.startActivity(intent);
    }

    /**
     * 현재 화면을 닫고 상위 화면에 포트폴리오 인덱스를 반환한다.
     *
     */
    private static void closeWithResult(DisclosureActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Returns the same result code as onBackPressed, and then finishes the activity.
        this$0.setResult(this$0.getPortfolioIndex());
        this$0.finish();
    }

    /**
     * 비교 토글을 변경하고 누적 그래프를 다시 불러온다.
     *
     */
    private static void onToggleClicked(DisclosureActivity this$0, ActivityDisclosureBinding binding, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$binding");

        // When there is no session the toggle state and icon stay as they are, but the cumulative
        // graph is still reloaded below.
        UserSession session = this$0.getUserSession();
        if(session != null) {
            boolean nextState = !session.isCompareRating();
            session.setCompareRating(this$0.updateToggleIcon(nextState));
        }

        // force is true and no completion callback is given, so this reload does not touch the
        // loading dialog.
        this$0.requestCumulateGraph(binding, this$0.cumulateSelector.getSelectedOption(), this$0.readinessSelector.getSelectedIndex(), true, null);
    }

    /**
     * 레디니스 탭을 선택하고 지표 데이터를 다시 불러온다.
     *
     */
    private static void onTab1Clicked(DisclosureActivity this$0, View[] tabButtons, View button, ActivityDisclosureBinding binding, int index, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(button, "$button");
        Intrinsics.checkNotNullParameter(binding, "$binding");

        this$0.selectTab(tabButtons, button);
        // selectIndex stores the new readiness index and returns it, so the full reload uses the
        // new level together with the current cumulate and period options.
        this$0.loadIndexData(binding, this$0.cumulateSelector.getSelectedOption(),
                this$0.periodSelector.getSelectedOption(), this$0.readinessSelector.selectIndex(index));
    }

    /**
     * 누적 그래프 기간 탭을 선택하고 그래프를 다시 불러온다.
     *
     */
    private static void onTab2Clicked(DisclosureActivity this$0, View[] tabButtons, View button, ActivityDisclosureBinding binding, int index, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(button, "$button");
        Intrinsics.checkNotNullParameter(binding, "$binding");

        this$0.selectTab(tabButtons, button);
        // selectOption stores the index and returns that option, so the request uses the newly
        // clicked period at the current readiness level.
        this$0.requestCumulateGraph(binding, this$0.cumulateSelector.selectOption(index),
                this$0.readinessSelector.getSelectedIndex(), true, null);
    }

    /**
     * 분석 기간 탭을 선택하고 기간별 그래프를 다시 불러온다.
     *
     */
    private static void onTab3Clicked(DisclosureActivity this$0, View[] tabButtons, View button, ActivityDisclosureBinding binding, int index, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(button, "$button");
        Intrinsics.checkNotNullParameter(binding, "$binding");

        this$0.selectTab(tabButtons, button);
        // Only the period graph is reloaded; the cumulative graph and index figures stay as they
        // are.
        this$0.requestPeriodGraph(binding, this$0.periodSelector.selectOption(index),
                this$0.readinessSelector.getSelectedIndex(), true, null);
    }

    /**
     * Dev 설명 팝업을 띄운다.
     *
     * @param view 클릭된 뷰 객체
     * @return 없음
     */
    private static void showDevInfo(DisclosureActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MsgDialogFragment dialog = MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, this$0.getString(R.string.disclosure_dev), false, false, null, null, null, false, 0, 508, null);
        BaseActivity.showDialog$default(this$0, dialog, "dev", null, 4, null);
    }

    public String[] parseDates(JSONArray arr, String first) {
        // Delegates to the JsonExtensions helper with this activity as the receiver;
        // requestPeriodGraph uses the result as bar labels.
        return JsonExtensions.JsonExtensionsKt.toStringArray(this, arr, first);
    }

    public float[] parsePrices(JSONArray arr, String first) {
        // Delegates to the JsonExtensions delta helper; requestPeriodGraph plots the result and
        // also takes its last value and its average.
        return JsonExtensions.JsonExtensionsKt.toDeltaFloatArray(this, arr, first);
    }

    @Override
    public String afterDate(String afterDate, int addDays, String format) {
        return DateFormatter.DateFormatterDefaults.addDaysFormatted(this, afterDate, addDays, format);
    }

    @Override
    public String date(String date, String of, String to) {
        // Delegates to DateFormatter's reformatting default with the source and target patterns
        // unchanged.
        return DateFormatter.DateFormatterDefaults.reformatDate(this, date, of, to);
    }

    /**
     * Keeps one row of tabs in step with its options: views holds the buttons and selectedIndex
     * points into options. Click handlers change the index, and the graph requests read the
     * matching option.
     */
    private static final class SelectorGroup {
        private final Option[] options;

        private View[] views;

        private int selectedIndex;

        public SelectorGroup(Option[] option, int selectedIndex, View[] views) {
            super();
            this.options = option;
            this.selectedIndex = selectedIndex;
            this.views = views;
        }

        /**
         * When bit 4 of mask is set, the views argument is ignored and null is stored; every field
         * initialiser in this class passes mask 4.
         */
        public SelectorGroup(Option[] option, int selectedIndex, View[] views, int mask, DefaultConstructorMarker marker) {
            this(option, selectedIndex, (mask & 4) != 0 ? null : views);
        }

        public final int getSelectedIndex() {
            return this.selectedIndex;
        }

        public final View[] getViews() {
            return this.views;
        }

        /**
         * selectedIndex must lie within options; there is no bounds check, so an index past the
         * end throws.
         */
        public final Option getSelectedOption() {
            return this.options[this.selectedIndex];
        }

        public final void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        public final void setViews(View[] views) {
            this.views = views;
        }

        /**
         * Same as setSelectedIndex but returns the index, so onTab1Clicked can set it and pass it
         * on in one expression.
         */
        public final int selectIndex(int index) {
            this.selectedIndex = index;
            return index;
        }

        /**
         * Sets the index and returns the option at that position, for use as a direct argument to
         * the graph requests.
         */
        public final Option selectOption(int index) {
            this.selectedIndex = index;
            return getSelectedOption();
        }
    }

    /**
     * One graph period choice; its four values are forwarded as they are to
     * DisclosureRepository.fetchPrice.
     */
    static final class Option {
        private final String label;
        private final String period;
        private final int limit;
        private final Integer count;

        public Option(String label, String period, int limit, Integer count) {
            // period must be non-null, while label and count may be null; the cumulative option
            // with a count of 50 has a null label.
            Intrinsics.checkNotNullParameter(period, "period");
            this.label = label;
            this.period = period;
            this.limit = limit;
            this.count = count;
        }

        public Option(String label, String period, int limit, Integer count, int mask, DefaultConstructorMarker marker) {
            // When bit 8 of mask is set, count is replaced by null whatever value was passed.
            this(label, period, limit, (mask & 8) != 0 ? null : count);
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getPeriod() {
            return this.period;
        }

        public final int getLimit() {
            return this.limit;
        }

        public final Integer getCount() {
            return this.count;
        }
    }

    /**
     * Completion callback for fetchPerformance. It holds the options and readiness index chosen
     * when the load began and uses them for the follow-up graph requests.
     */
    private final class IndexLoadCallback extends Lambda<Unit> implements Function1<DisclosureRepository.DailyIndexRecord[][], Unit> {
        private final ActivityDisclosureBinding binding;
        private final Option cumulateOption;
        private final Option periodOption;
        private final int readinessIndex;

        IndexLoadCallback(ActivityDisclosureBinding binding, Option cumulateOption, Option periodOption, int readinessIndex) {
            super(1);
            this.binding = binding;
            this.cumulateOption = cumulateOption;
            this.periodOption = periodOption;
            this.readinessIndex = readinessIndex;
        }

        @Override
        public Unit invoke(DisclosureRepository.DailyIndexRecord[][] records) {
            onRecords(records);
            return Unit.INSTANCE;
        }

        public final void onRecords(DisclosureRepository.DailyIndexRecord[][] list) {
            Intrinsics.checkNotNullParameter(list, "list");
            // list[0] and list[1] are read directly, so the repository must return at least two
            // record arrays.
            DisclosureRepository.DailyIndexRecord[] indexList = list[0];
            DisclosureRepository.DailyIndexRecord[] prevList = list[1];

            // Current figures come from indexList[0] and the comparison figures from indexList[1],
            // so indexList must contain at least two records.
            DisclosureRepository.IndexMetrics indexData = indexList[0].getIndex();
            DisclosureRepository.IndexMetrics prevData = indexList[1].getIndex();
            int textColor = getColorCompat(R.color.g4);
            int highlightColor = getColorCompat(R.color.g4);
            int riseColor = getColorCompat(R.color.p3);

            String percentSuffix = getString(R.string.percent);
            Intrinsics.checkNotNullExpressionValue(percentSuffix, "getString(R.string.percent)");

            TextView rateChangeTextView = binding.rateChangeTextView;
            Intrinsics.checkNotNullExpressionValue(rateChangeTextView, "binding.rateChangeTextView");

            ImageView changeImageView = binding.changeImageView;
            Intrinsics.checkNotNullExpressionValue(changeImageView, "binding.changeImageView");

            LinearLayout rateChangeLayout = binding.rateChangeLayout;
            Intrinsics.checkNotNullExpressionValue(rateChangeLayout, "binding.rateChangeLayout");

            // For example, a current cumulate of 12.0 and a comparison of 10.5 gives 1.5, which is
            // passed along with the zero, up and down drawables.
            float rateValueChange = indexData.getCumulate() - prevData.getCumulate();
            setValueBackgroundIcon(rateChangeTextView, changeImageView, rateChangeLayout, rateValueChange, R.drawable.zero_bg, R.drawable.up_bg, R.drawable.down_bg, null, R.drawable.up_w, R.drawable.down_w);

            binding.rateTextView.setText(getDecimalFormat().format(Float.valueOf(indexData.getCumulate())));
            binding.dateTextView.setText(DateFormatter.DateFormatterDefaults.date$default(DisclosureActivity.this, "yy.MM.dd", indexList[0].getDate(), null, 4, null));

            StockItemBinding riskLayout = binding.riskLayout;
            Intrinsics.checkNotNullExpressionValue(riskLayout, "binding.riskLayout");
            // The change and the value below are multiplied by 10 for display; for example, an mdd
            // of 3.2 is shown as 32 with the percent suffix.
            float mddChange = indexData.getMdd() - prevData.getMdd();

            TextView stockChangeTextView = riskLayout.stockChangeTextView;
            Intrinsics.checkNotNullExpressionValue(stockChangeTextView, "riskLayout.stockChangeTextView");
            ImageView stockChangeImageView = riskLayout.stockChangeImageView;
            Intrinsics.checkNotNullExpressionValue(stockChangeImageView, "riskLayout.stockChangeImageView");
            setValueColorIcon(stockChangeTextView, stockChangeImageView, mddChange * 10.0, textColor, highlightColor, riseColor, android.R.color.transparent, R.drawable.up_w, R.drawable.down);

            riskLayout.stockTextView.setText(formatDecimal(indexData.getMdd() * 10.0) + percentSuffix);
            // The progress view gets mdd × 0.1, so the same 3.2 sets it to 0.32; refresh is then
            // called on the view.
            riskLayout.iconProgressView.set(indexData.getMdd() * 0.1f);
            riskLayout.iconProgressView.refresh();

            binding.annualTextView.setText(formatDecimal(indexData.getYear()) + percentSuffix);

            // The radar chart is skipped when either normalized record is null, and the previous
            // chart stays on screen.
            DisclosureRepository.IndexMetrics currNormalized = indexList[0].getNormalizedIndex();
            DisclosureRepository.IndexMetrics prevNormalized = prevList[0].getNormalizedIndex();
            
            if(currNormalized != null && prevNormalized != null) {
                // Both arrays use the same axis order, year, coverage, risk, sharpe, dev, so each
                // previous value lines up with the current one.
                drawRadialGraph(binding,
                    new float[] { currNormalized.getYear(), currNormalized.getCoverage(), currNormalized.getRisk(), currNormalized.getSharpe(), currNormalized.getDev() },
                    new float[] { prevNormalized.getYear(), prevNormalized.getCoverage(), prevNormalized.getRisk(), prevNormalized.getSharpe(), prevNormalized.getDev() });
            }

            // Requests are chained rather than sent in parallel: the period graph starts only when
            // the cumulative callback runs, and the loading dialog is removed only when the period
            // callback runs.
            requestCumulateGraph(binding, this.cumulateOption, this.readinessIndex, false, () -> {
                requestPeriodGraph(binding, this.periodOption, this.readinessIndex, false, () -> {
                    removeFragment("loading");
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });

            // Runs after the graph requests are sent; by then the layouts have usually been
            // measured, which applyRatioHeight needs because it reads getWidth.
            if(firstLoad) {
                applyRatioHeight(binding.rateLayout);
                applyRatioHeight(binding.amountLayout);
                
                firstLoad = false;
            }
        }
    }

    /**
     * A null row is ignored. Otherwise the selected button and the other buttons are given the two
     * tab backgrounds.
     */
    private void selectTab(View[] views, View selected) {
        if(views != null) {
            setSelectedView(views, selected, R.drawable.btn_graph_tab_selector, R.drawable.btn_graph_tab_s_selector);
        }
    }

    // 검사 예외를 감싸지 않고 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception be thrown without being declared. The
        // RuntimeException return type only lets callers write "throw rethrow(e)"; the method
        // never returns normally.
        throw (T) thrown;
    }
}
