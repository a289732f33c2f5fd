package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.databinding.ReadinessBinding;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;

/**
 * 준비도 검사 결과를 표시하는 액티비티
 *
 * 사용자가 진단 검사를 완료한 후 그 결과를 분석하고,
 * 점수에 따라 적절한 결과 이미지를 표시하며 후속 단계로 유도합니다.
 *
 * ReadinessBinding을 사용해 화면을 바인딩하며,
 * 버튼 클릭에 따라 홈, 선택지, 재검사 등으로 유도합니다.
 */
public final class ReadinessActivity extends BaseActivity {

    public ReadinessActivity() {
        new LinkedHashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ReadinessBinding binding = ReadinessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The session is dereferenced right away, which is why the variant that never returns null
        // is used.
        final UserSession session = getUserSessionOrNew();

        // The user name is prepended to the text already in the layout, which acts as a suffix.
        String name = session.getUserName() + binding.nameText.getText();
        binding.nameText.setText(name);

        final int[] answers = getIntent().getIntArrayExtra("answer");
        final String type = getIntent().getStringExtra("type");
        // Without both extras, no score is computed and no update is sent. Only the name and the
        // buttons are set up.
        if (answers != null && type != null) {
            int score = loadQuizScore(answers, type);
            final int level = levelForScore(score);
            // The loading dialog is shown before the update request. The callback removes it first
            // on both the success and the failure path.
            BaseActivity.showDialog$default(this, new LoadingDialogFragment(), "loading", null, 4, null);

            class ReadinessCallback extends Lambda implements Function1 {
                public final void handleUpdate(boolean success) {
                    removeFragment("loading");
                    // The update flag is set even when the request fails.
                    session.setUpdate(true);
                    if (success) {
                        // level ranges from 0 to 3, and level 0 also reaches this line. getItems()
                        // therefore needs at least 4 entries.
                        ReadinessTable.ReadinessItem item = new ReadinessTable(ReadinessActivity.this).getItems()[level];

                        setImageHeightRatio(binding.typeImageView, 1.29f);
                        // 등급이 높을수록 아래 case의 레이아웃까지 함께 표시 (break 없음)
                        switch (level) {
                            // Worked cases: level 1 shows all three layouts, level 2 shows normal
                            // and safe, level 3 shows safe only, and level 0 matches no case and
                            // shows none.
                            case 1:
                                binding.activeLayout.getRoot().setVisibility(View.VISIBLE);
                            case 2:
                                binding.normalLayout.getRoot().setVisibility(View.VISIBLE);
                            case 3:
                                binding.safeLayout.getRoot().setVisibility(View.VISIBLE);
                        }

                        playAnimation(binding.typeImageView, item.getFinishIcon(), item.getFinishDimIcon());
                    } else {
                        // 실패 시 진단 화면으로 이동
                        Intent intent = new Intent(getApplicationContext(), DiagnosisActivity.class);
                        // On failure this screen finishes and the diagnosis starts over.
                        getResultLauncher().launch(intent);
                        finish();
                    }
                }

                ReadinessCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    this.handleUpdate(((Boolean) o).booleanValue());
                    return Unit.INSTANCE;
                }
            }

            // 등급 갱신 요청
            session.updateReadiness(level, new ReadinessCallback());
        }

        bindListeners(binding);
    }

    /**
     * 버튼 클릭 시 실행되는 핸들러 정의
     */
    private void bindListeners(ReadinessBinding binding) {
        // 홈 버튼: 결과 코드 11로 종료
        binding.homeImageButton.setOnClickListener(v -> {
            // All three buttons close this screen with result 11. The next and again buttons first
            // launch their target screen.
            setResult(11);
            finish();
        });
        // 다음 버튼: 선택 화면으로 이동
        binding.nextButton.setOnClickListener(v -> {
            getResultLauncher().launch(new Intent(getApplicationContext(),
                    ChoiceActivity.class));
            setResult(11);
            finish();
        });
        // 다시하기 버튼: 진단 다시 시도
        binding.againButton.setOnClickListener(v -> {
            getResultLauncher().launch(new Intent(getApplicationContext(),
                    DiagnosisActivity.class));
            setResult(11);
            finish();
        });
    }

    /**
     * 진단 문항 결과를 기반으로 총 점수를 계산합니다.
     *
     * - 각 문제의 선택한 응답에 연결된 체크 항목을 순회하며,
     * 선택된 항목에 대해 해당 점수를 누적합니다.
     *
     * @param answers 사용자가 선택한 각 문항의 index (음수면 미응답)
     * @param type 진단 유형 (파일 이름에 사용)
     * @return 총 점수
     */
    private int loadQuizScore(int[] answers, String type) {
        // A missing asset (null text) gives a score of 0 and so level 0.
        int result = 0;
        // 질문 파일 읽기
        String quizText = readAssetText("readiness/quiz_" + type + ".txt");
        if (quizText != null) {
            try {
                JSONArray items = new JSONArray(quizText);
                // The loop runs over the questions in the file, not over answers. answers needs at
                // least as many entries as the file has questions.
                int total = items.length();
                // 반복 검사 시작
                for (int i = 0; i < total; i++) {
                    // 사용자가 해당 문제에 답변했을 경우에만 처리
                    // 음수는 미선택
                    int answer = answers[i];
                    // A non-negative answer must be a valid index into that question's "answer"
                    // array, or a JSONException is raised and rethrown unchecked.
                    if (answer >= 0) {
                        // 선택된 항목에 부여된 점수(score) 가져오기
                        result += items.getJSONObject(i).getJSONArray("answer").getJSONObject(answer).getInt("score");
                    }
                }

            } catch (Throwable thrown) {
                // 예외를 감싸지 않고 그대로 다시 던짐
                throw sneakyThrow(thrown);
            }
        }
        return result;
    }

    /**
     * 진단 점수 기준으로 등급(1~3)을 결정합니다.
     *
     * 기준:
     * - 80점 초과: 레벨 1
     * - 60점 초과: 레벨 2
     * - 40점 초과: 레벨 3
     * - 그 외: 0
     *
     * @param score 사용자 총 진단 점수
     * @return 등급 (1~3) 또는 0
     */
    private int levelForScore(int score) {
        int level = 0;
        // Every bound is exclusive. For example, 81 gives 1, 80 gives 2, 61 gives 2, 60 gives 3,
        // 41 gives 3, and 40 gives 0.
        if (score > 80) level = 1;
        else if (score > 60) level = 2;
        else if (score > 40) level = 3;
        return level;
    }

    // 검사 예외를 선언 없이 그대로 던짐
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so checked exceptions pass without
        // being declared. The return type only lets callers write "throw", and it never returns.
        throw (T) thrown;
    }
}
