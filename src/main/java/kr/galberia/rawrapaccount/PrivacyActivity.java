package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import app.databinding.PrivacyBinding;

import java.util.LinkedHashMap;

/**
 * 개인정보 수집/이용 동의 액티비티
 *
 * 이 액티비티는 회원가입 절차의 일부로, 사용자가 이용약관 및 개인정보 처리 방침에 동의하는 화면입니다.
 * 사용자가 각 항목에 대해 자세히 확인할 수 있도록 팝업 다이얼로그를 제공하며,
 * 모든 항목에 동의해야만 다음 단계로 진행할 수 있습니다.
 *
 * - 이용약관, 서비스이용약관, 개인정보 처리방침 내용 제공
 * - "전체 동의" 체크 상태에 따라 모든 항목 선택/해제
 * - 필수 항목 미동의 시 경고 다이얼로그 출력
 * - 모든 항목 동의 후 "다음" 버튼 클릭 시 회원가입 화면으로 전환
 */
public final class PrivacyActivity extends BaseActivity {

    public PrivacyActivity() {
        new LinkedHashMap<>();
    }

    /**
     * 액티비티 생성 시 호출됩니다.
     * 체크박스 이벤트 및 팝업 클릭 이벤트를 설정합니다.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing here keeps consent state across recreation. The checkboxes keep only what the
        // views themselves restore.
        PrivacyBinding binding = PrivacyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners(binding);
    }

    /**
     * UI 이벤트를 연결합니다.
     */
    private void bindListeners(PrivacyBinding binding) {
        binding.chapter11Layout.setOnClickListener(v -> {
            // The three chapter layouts each open the same dialog form and differ only in the
            // string. Gravity.START start-aligns the long text.
            BaseActivity.showDialog$default(this, MsgDialogFragment.Companion.newInstance$default(
                    MsgDialogFragment.Companion,
                    0,
                    getString(R.string.terms_1),
                    false,
                    false,
                    null,
                    null,
                    null,
                    true,
                    Gravity.START, 124, null
            ), "msg", null, 4, null);
        });
        binding.chapter12Layout.setOnClickListener(v -> {
            BaseActivity.showDialog$default(this, MsgDialogFragment.Companion.newInstance$default(
                    MsgDialogFragment.Companion,
                    0,
                    getString(R.string.terms_2),
                    false,
                    false,
                    null,
                    null,
                    null,
                    true,
                    Gravity.START, 124, null
            ), "msg", null, 4, null);
        });
        binding.chapter2Layout.setOnClickListener(v -> {
            BaseActivity.showDialog$default(this, MsgDialogFragment.Companion.newInstance$default(
                    MsgDialogFragment.Companion,
                    0,
                    getString(R.string.privacy),
                    false,
                    false,
                    null,
                    null,
                    null,
                    true,
                    Gravity.START, 124, null
            ), "msg", null, 4, null);
        });

        // Only this box drives the two chapter boxes. Unchecking it clears both, and nothing shown
        // here updates it from them.
        binding.allCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            binding.chapter1CheckBox.setChecked(isChecked);
            binding.chapter2CheckBox.setChecked(isChecked);
        });

        // 취소 버튼: 이전 화면으로 돌아감
        binding.backButton.setOnClickListener(v -> finish());

        // 다음 버튼: 모든 항목 동의 여부에 따라 회원가입 화면 이동 또는 경고 표시
        binding.nextButton.setOnClickListener(v -> {
            // The gate reads the two chapter boxes, not allCheckBox. Checking both by hand is
            // enough to continue.
            boolean isCheck1 = binding.chapter1CheckBox.isChecked();
            boolean isCheck2 = binding.chapter2CheckBox.isChecked();
            // Join is launched without finishing this screen, so returning from Join lands here
            // again.
            if (isCheck1 && isCheck2) {
                Intent intent = new Intent(getApplicationContext(), JoinActivity.class);
                getResultLauncher().launch(intent);
            } else {
                // This warning passes false and 0 where the chapter dialogs pass true and
                // Gravity.START, and uses a different trailing mask.
                BaseActivity.showDialog$default(this, MsgDialogFragment.Companion.newInstance$default(
                        MsgDialogFragment.Companion,
                        0,
                        getString(R.string.privacy_msg),
                        false,
                        false,
                        null,
                        null,
                        null,
                        false,
                        0, 508, null
                ), "msg", null, 4, null);

            }
        });
    }
}
