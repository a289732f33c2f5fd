/*
 * Shows a help list dialog and closes it by two paths: the close button, or a tap on the root that
 * lands outside the content layout. onCreateView inflates the binding and wires all three click
 * listeners before returning the root. onDestroyView clears the view cache after the base
 * teardown.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.FragmentDialogHelpListBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Dialog whose only actions are dismissing it with the close button or with a tap outside the
 * content.
 */
public final class HelpListDialogFragment extends BaseDialogFragment {
    /**
     * Emptied by clearViewCache when the view is destroyed. Nothing in this class adds entries to
     * it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    static {
        new HelpListDialogCompanion(null);
    }

    public HelpListDialogFragment() { }

    private void bindListeners(FragmentDialogHelpListBinding binding) {
        binding.closeImageButton.setOnClickListener((view) -> onCloseClick(this, view));
        // This empty listener makes the content area handle its own taps, so they never reach the
        // root listener and do not dismiss.
        binding.bgLayout.setOnClickListener((view) -> onNoopClick(view));
        // Taps on the root outside bgLayout dismiss the dialog.
        binding.getRoot().setOnClickListener((view) -> onDismissClick(this, view));
    }

    private static void onCloseClick(HelpListDialogFragment this$0, View it) {
        this$0.dismiss();
    }

    private static void onNoopClick(View it) { }

    private static void onDismissClick(HelpListDialogFragment this$0, View it) {
        this$0.dismiss();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the view returned from
        // onCreateView to the container itself.
        FragmentDialogHelpListBinding binding = FragmentDialogHelpListBinding.inflate(
            this.getLayoutInflater(), container, false
        );
        this.bindListeners(binding);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class HelpListDialogCompanion {
        private HelpListDialogCompanion() { }

        public HelpListDialogCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
