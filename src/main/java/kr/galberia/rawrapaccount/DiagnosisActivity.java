/*
 * Shows one question of a readiness quiz per screen, reading all questions from the asset
 * readiness/quiz_<type>.txt as a JSON array and drawing the entry at position. onCreate binds the
 * question and its answer buttons, then the back and next buttons, and finally re-highlights a
 * choice already stored for this position. Choices live in the answers array, one index per
 * question with -1 for none; selectAnswer writes into it, and openPage hands it to the next
 * DiagnosisActivity through the intent, so each page finishes itself after launching another.
 * After the last question the array goes to ReadinessActivity instead.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.databinding.ActivityDiagnosisBinding;

public final class DiagnosisActivity extends BaseActivity {

    /**
     * Picks the asset quiz_<type>.txt; stays personal when the intent carries no type.
     */
    private @NonNull String type = "personal";
    /**
     * position indexes the question shown, clamped so a negative extra becomes 0; count is the
     * number of questions parsed by bindQuiz and stays 0 if the asset text is null.
     */
    private int position, count;
    /**
     * Chosen answer index per question, -1 when unanswered; it comes from the intent or is created
     * by bindQuiz once count is known.
     */
    private int[] answers;

    /**
     * Answer layouts in display order, so answer i of the JSON entry and answerViews[i] refer to
     * the same choice.
     */
    private View[] answerViews;
    private Animation selectAnimation, deselectAnimation;

    @Override
    public void onBackPressed() {
        // Result code 11 is set before the default back handling finishes the activity, so the
        // launcher receives 11 rather than the default canceled result.
        setResult(11);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        final ActivityDiagnosisBinding binding = ActivityDiagnosisBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        position = Math.max(getIntent().getIntExtra("position", 0), 0);
        final String type = getIntent().getStringExtra("type");
        if (type != null) this.type = type;
        answers = getIntent().getIntArrayExtra("answer");
        answerViews = new View[] { binding.select1Layout.getRoot(), binding.select2Layout.getRoot(), binding.select3Layout.getRoot(), binding.select4Layout.getRoot(), binding.select5Layout.getRoot() };

        selectAnimation = AnimationUtils.loadAnimation(this, R.anim.answer_enter);
        deselectAnimation = AnimationUtils.loadAnimation(this, R.anim.answer_exit);

        // bindQuiz must run first: it sets count and may create answers, which the restore step
        // below reads.
        bindQuiz(binding);
        bindNavigation(binding);
        final int[] selection = answers;
        if (selection != null && selection[position] >= 0) {
            // Restores the stored choice 100 ms later on the main looper, after onCreate has
            // returned; selection[position] is read again when the task runs.
            new Handler(Looper.getMainLooper()).postDelayed(() -> selectAnswer(binding, selection[position]), 100);
        }
    }

    /**
     * 문제를 화면에 표시하기
     * @param binding 현재 화면
     */
    @SuppressWarnings({ "IOStreamConstructor", "SpellCheckingInspection" })
    private void bindQuiz(final @NonNull ActivityDiagnosisBinding binding) {
        try {
            final String text = readAssetText("readiness/quiz_" + this.type + ".txt");
            if (text != null) {
                final JSONArray quizs = new JSONArray(text);
                count = quizs.length();
                // Only a page opened without an answer extra builds the array; every slot starts
                // at -1 so nothing is highlighted.
                if (answers == null) {
                    answers = new int[count];
                    for (int i = 0; i < count; i++) {
                        answers[i] = -1;
                    }
                }
                final JSONObject quiz = quizs.getJSONObject(position);
                // Display Quiz
                final TextView[] views = { binding.quizTextView, binding.quizEndTextView };
                final JSONArray quizData = quiz.getJSONArray("quiz");
                for (int i = 0, length = quizData.length(); i < length; i++) {
                    // Lines of the quiz entry fill quizTextView and then quizEndTextView, in
                    // order.
                    views[i].setText(quizData.getString(i));
                }
                final View[] answerLayouts = answerViews;
                if (answerLayouts != null) {
                    // Display Answer
                    final JSONArray answer = quiz.getJSONArray("answer");
                    for (int i = 0, length = answer.length(); i < length; i++) {
                        final View layout = answerLayouts[i];

                        // Layouts are made visible only for answers present in this entry.
                        layout.setVisibility(View.VISIBLE); // show answer
                        final Button answerButton = layout.findViewById(R.id.msgButton);
                        answerButton.setText(answer.getJSONObject(i).getString("msg"));
                        // init stores the loop index in the listener before it is registered, so
                        // each button reports its own answer index; e.g. the third button calls
                        // selectAnswer with 2.
                        answerButton.setOnClickListener(new View.OnClickListener() {
                            private int ans;
                            @Override
                            public void onClick(View view) {
                                selectAnswer(binding, ans);
                            }
                            View.OnClickListener init(final int ans) {
                                this.ans = ans;
                                return this;
                            }
                        }.init(i));
                    }
                }
            }
        } catch (Throwable ex) {
            // Any read or JSON failure is rethrown unchanged rather than wrapped.
            throw sneakyThrow(ex);
        }
    }

    /**
     * 보기 선택하기
     * @param binding 현재 화면
     * @param ans 선택한 보기
     */
    private void selectAnswer(@NonNull ActivityDiagnosisBinding binding, int ans) {
        final int colorBlack = getColorCompat(R.color.g0), colorWhite = getColorCompat(R.color.g4);
        final View[] answerLayouts = answerViews;
        final int[] choices = this.answers;
        if (answerLayouts != null && choices != null) {
            // The earlier choice for this question is reverted first; if it equals ans, the same
            // layout is restyled twice and the select styling, applied last, wins.
            int selectAns = choices[position]; // 이전에 선택한 보기
            if (selectAns >= 0) {
                final View layout = answerLayouts[selectAns]; // highlight cancel
                layout.startAnimation(deselectAnimation);
                ((Button)layout.findViewById(R.id.msgButton)).setTextColor(colorBlack);
                ((Button)layout.findViewById(R.id.msgButton)).setBackgroundResource(R.drawable.balloon);
                ((ImageView)layout.findViewById(R.id.arrowImageView)).setImageResource(R.drawable.balloon_arrow);
            }

            final View layout = answerLayouts[ans]; // highlight
            layout.startAnimation(selectAnimation);
            ((Button)layout.findViewById(R.id.msgButton)).setTextColor(colorWhite);
            ((Button)layout.findViewById(R.id.msgButton)).setBackgroundResource(R.drawable.balloon_select);
            ((ImageView)layout.findViewById(R.id.arrowImageView)).setImageResource(R.drawable.balloon_select_arrow);
            // Writes into the same array that openPage and the next button pass on, so the choice
            // travels with later pages.
            choices[position] = ans; // save select
            // Echoes the chosen answer's text below the question.
            binding.answerTextView.setText(((Button)layout.findViewById(R.id.msgButton)).getText());
        }
    }

    /**
     * 이전, 다음 버튼 이벤트 적용
     * @param binding 현재 화면
     */
    private void bindNavigation(@NonNull ActivityDiagnosisBinding binding) {
        binding.backButton.setOnClickListener(v -> {
            final int index = position - 1;
            if (index >= 0) {
                openPage(index);
            }
            // Finishes in both cases; on the first question back only closes this page.
            finish();
        });
        binding.nextButton.setOnClickListener(v -> {
            final int index = position + 1;
            // The last question is reached when position + 1 equals count; e.g. with 10 questions,
            // position 9 sends answers to ReadinessActivity.
            if (index < count) {
                openPage(index);
            } else {
                final Intent intent = new Intent(getApplicationContext(), ReadinessActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("answer", answers);
                getResultLauncher().launch(intent);
            }
            finish();
        });
    }

    /**
     * 다른 페이지 열기
     * @param index 열 인덱스
     */
    private void openPage(final int index) {
        final Intent intent = new Intent(getApplicationContext(), DiagnosisActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("type", type);
        intent.putExtra("answer", answers);
        getResultLauncher().launch(intent);
        // Replaces the default activity transition with the page animations.
        overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
    }

    /**
     * Rethrow any throwable unchanged, checked exceptions included
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(@NonNull Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
        // exception leave without a throws clause; the method never returns, and its return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
