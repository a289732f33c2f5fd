/*
 * Shows a message dialog whose text, input field, buttons and close icon are chosen by arguments
 * that Companion.newInstance builds and onCreate reads back. The view is built from those values
 * when it is inflated. A button tap reports to the host Activity, if it implements
 * MsgDialogListener, with the request code and a code for the control that was tapped, and then
 * dismisses the dialog. The fields carry values from the argument bundle to onCreateView, so
 * onCreate must run before the view is built.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import app.databinding.DialogMsgBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MsgDialogFragment extends BaseDialogFragment {

    /**
     * Single shared factory; the null marker only selects the public constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Emptied on every onDestroyView through clearViewCache; nothing in this class adds entries to
     * it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private MsgDialogListener listener;
    private int requestCode;
    private String inputHint;
    private String message;
    /**
     * The true and CENTER defaults last only when the fragment has no arguments, because onCreate
     * overwrites every field from the bundle when one exists.
     */
    private boolean showOk = true;
    private boolean showClose;
    private boolean limitHeight;
    private String noText;
    private String yesText;
    private int gravity = Gravity.CENTER;

    public interface MsgDialogListener {
        /**
         * which is 0 for the close icon, 1 for OK, 2 for No and 3 for Yes; input is the edit text
         * for 1 and 3 and null for the others.
         */
        void onMsgDialogResult(Integer requestCode, int which, String input);
        /**
         * Close and No use this form because they carry no input, so implementers only need to
         * override the three-argument method.
         */
        default void onMsgDialogResult(Integer requestCode, int which) {
            onMsgDialogResult(requestCode, which, null);
        }
    }

    /**
     * Each handler notifies the listener before it dismisses, so the callback runs while the
     * fragment is still showing.
     */
    private void setupListeners(DialogMsgBinding binding) {
        // 닫기 버튼 클릭 시 콜백 후 다이얼로그 종료
        binding.closeImageButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMsgDialogResult(requestCode, 0);
            }
            dismiss();
        });

        // 확인 버튼 클릭 시 콜백 및 다이얼로그 종료
        binding.okButton.setOnClickListener(v -> {
            if (listener != null) {
                // The field's current text is sent even when inputHint was null and the input
                // field was never made visible.
                listener.onMsgDialogResult(requestCode, 1, binding.inputEditView.getText().toString());
            }
            dismiss();
        });

        // 아니오 버튼 클릭 시 콜백 후 다이얼로그 종료
        binding.noButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMsgDialogResult(requestCode, 2);
            }
            dismiss();
        });

        // 예 버튼 클릭 시 콜백 후 다이얼로그 종료
        binding.yesButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMsgDialogResult(requestCode, 3, binding.inputEditView.getText().toString());
            }
            dismiss();
        });

        // 메시지 영역 클릭은 무시
        binding.msgLayout.setOnClickListener(v -> {
            // 아무 동작도 하지 않음
        });

        // 다이얼로그 외부 클릭 시 다이얼로그 종료
        binding.getRoot().setOnClickListener(v -> {
            // Taps on the message panel don't end up here, because msgLayout has its own empty
            // listener that takes them. Only taps on the rest of the root close the dialog, and
            // the listener gets no result for them.
            dismiss();
        });
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken only from the host context. If that context doesn't implement the
        // interface, listener stays null and the buttons just dismiss.
        if (context instanceof MsgDialogListener) {
            listener = (MsgDialogListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read back as 0, null or false, so gravity would become 0 instead of
            // CENTER. newInstance always writes every key, which avoids that.
            requestCode = bundle.getInt("request");
            inputHint = bundle.getString("input");
            message = bundle.getString("msg");
            noText = bundle.getString("no");
            yesText = bundle.getString("yes");
            showOk = bundle.getBoolean("ok");
            showClose = bundle.getBoolean("close");
            limitHeight = bundle.getBoolean("max");
            gravity = bundle.getInt("gravity");
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final DialogMsgBinding binding = DialogMsgBinding.inflate(getLayoutInflater(), container, false);

        if (inputHint != null) {
            binding.inputEditView.setHint(inputHint);
            binding.inputEditView.setVisibility(View.VISIBLE);
            // Clearing the hint means a later onCreateView on this same instance won't show the
            // input field again unless onCreate runs again.
            inputHint = null;
        }

        binding.msgTextView.setText(message);
        binding.msgTextView.setGravity(gravity);

        if (noText != null) {
            binding.noButton.setText(noText);
        }
        if (yesText != null) {
            binding.yesButton.setText(yesText);
        }

        if (showOk) {
            // A true showOk hides okButton and shows buttonLayout; false leaves both as the layout
            // declares them.
            binding.okButton.setVisibility(View.GONE);
            binding.buttonLayout.setVisibility(View.VISIBLE);
        }
        if (showClose) {
            binding.closeImageButton.setVisibility(View.VISIBLE);
        }

        if (limitHeight) {
            ViewGroup.LayoutParams params = binding.textScrollView.getLayoutParams();
            // The params object is changed in place before the root is returned, so the new height
            // applies when the view is first laid out.
            params.height = getResources().getDimensionPixelSize(R.dimen.msg_text_v);
        }

        setupListeners(binding);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static MsgDialogFragment newInstance(int requestCode, String message) {
        // Mask 508 is every bit from 4 to 256, so all optional arguments take their defaults:
        // showOk and showClose false, no button texts, no input, no height limit, and gravity
        // CENTER.
        return Companion.newInstance$default(Companion, requestCode, message, false, false, null, null, null, false, 0, 508, null);
    }

    public static MsgDialogFragment newInstance(int requestCode, String message, boolean showOk, boolean showClose, String noText, String yesText) {
        // Mask 448 is 64 + 128 + 256. The caller's button flags and texts are kept, while
        // inputHint becomes null, limitHeight false and gravity CENTER.
        return Companion.newInstance$default(Companion, requestCode, message, showOk, showClose, noText, yesText, null, false, 0, 448, null);
    }

    public static final class Companion {
        private Companion() {}

        // Default-argument bridge of newInstance: each set bit of mask, from 4 (showOk) up to 256
        // (gravity), leaves that argument out.
        public static MsgDialogFragment newInstance$default(Companion companion, int requestCode, String message, boolean showOk, boolean showClose, String noText, String yesText, String inputHint, boolean limitHeight, int gravity, int mask, Object marker) {
            return companion.newInstance(requestCode, message,
                    (mask & 4) == 0 && showOk,
                    (mask & 8) == 0 && showClose,
                    (mask & 16) == 0 ? noText : null,
                    (mask & 32) == 0 ? yesText : null,
                    (mask & 64) == 0 ? inputHint : null,
                    (mask & 128) == 0 && limitHeight,
                    (mask & 256) == 0 ? gravity : Gravity.CENTER);
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every key is written even when its value is null or false, so onCreate always reads a
         * full set and never falls back to the field defaults.
         */
        public final MsgDialogFragment newInstance(int requestCode, String message, boolean showOk, boolean showClose, String noText, String yesText, String inputHint, boolean limitHeight, int gravity) {
            MsgDialogFragment fragment = new MsgDialogFragment();
            Bundle args = new Bundle();
            args.putInt("request", requestCode);
            args.putString("input", inputHint);
            args.putString("msg", message);
            args.putString("no", noText);
            args.putString("yes", yesText);
            args.putBoolean("ok", showOk);
            args.putBoolean("close", showClose);
            args.putBoolean("max", limitHeight);
            args.putInt("gravity", gravity);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
