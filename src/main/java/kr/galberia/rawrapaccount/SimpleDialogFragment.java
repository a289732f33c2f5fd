/*
 * Shows a dialog whose whole content is a layout resource passed to newInstance, stored in the
 * arguments and inflated as it is in onCreateView. The only behavior it adds is that the layout's
 * closeImageButton dismisses the dialog, so every layout used here must contain a view with that
 * id.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SimpleDialogFragment extends BaseDialogFragment {

    public static final Companion Companion = new Companion(null);

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private int layoutId;

    /**
     * findViewById returns null when the layout lacks closeImageButton, and the chained
     * setOnClickListener then throws NullPointerException while the view is being created.
     */
    private void setupListeners(View view) {
        // 닫기 버튼 클릭 시 다이얼로그 종료
        view.findViewById(R.id.closeImageButton).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, layoutId stays 0, which is not a valid layout resource to
            // inflate.
            layoutId = bundle.getInt("layout");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        setupListeners(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties viewCache each time the view is torn down; nothing in this class fills it.
        clearViewCache();
    }

    public static SimpleDialogFragment newInstance(int layout) {
        return Companion.newInstance(layout);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The layout id goes in the arguments bundle, so onCreate can read it again if the
         * fragment is recreated.
         */
        public final SimpleDialogFragment newInstance(int layout) {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
