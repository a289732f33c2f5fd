/*
 * Builds a dialog that lists an account's plans and fills in its text once they arrive.
 * createProcessDialog stores the fetcher and entry ID on a new ProcessDialog. onCreateView then
 * inflates the message layout, wires dismissal and asks the fetcher for the plans, formatting them
 * into the message text in the callback.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.DialogMsgBinding;

import kotlin.Unit;
import kr.galberia.rawrapaccount.BaseDialogFragment;
import kr.galberia.rawrapaccount.DataFetcher;

/**
 * Dialogs that the account tabs open.
 */
public final class ProcessDialogs {
    private ProcessDialogs() {
    }

    /**
     * The account's plans, one line per step of the process; the current step is marked.
     */
    public static BaseDialogFragment createProcessDialog(DataFetcher dataFetcher, int entryId) {
        ProcessDialog dialog = new ProcessDialog();
        dialog.dataFetcher = dataFetcher;
        dialog.entryId = entryId;
        return dialog;
    }

    public static final class ProcessDialog extends BaseDialogFragment {
        private DataFetcher dataFetcher;
        private int entryId;

        @Override
        public void clearViewCache() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            DialogMsgBinding binding = DialogMsgBinding.inflate(getLayoutInflater(), container, false);
            binding.okButton.setOnClickListener(v -> dismiss());
            binding.getRoot().setOnClickListener(v -> dismiss());
            // With no fetcher, no request is sent and the message text keeps its layout default.
            if (dataFetcher != null) {
                dataFetcher.fetchPlans(entryId, false, (now, plans) -> {
                    StringBuilder text = new StringBuilder();
                    for (DataFetcher.PlanEntry entry : plans) {
                        // The step whose key equals now gets "▶ " and the rest get three spaces.
                        // For example, plans A with update u1 and B with update u2, where B's key
                        // equals now, give "   A (u1)" then "▶ B (u2)".
                        text.append(entry.getKey().equals(now) ? "▶ " : "   ")
                                .append(entry.getPlan()).append(" (").append(entry.getUpdate()).append(")\n");
                    }
                    // Only the final newline is removed, and an empty plan list leaves empty text.
                    binding.msgTextView.setText(text.toString().replaceFirst("\n$", ""));
                    return Unit.INSTANCE;
                });
            }
            return binding.getRoot();
        }
    }
}
