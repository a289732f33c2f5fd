/*
 * Abstract fragment base that takes the user session, data fetcher and disclosure repository from
 * the hosting MainActivity in onCreate, and tracks which account item it shows. Subclasses read
 * these through final getters. refreshChain asks the host for its selected account item and hands
 * it to updateSelectedChain with required set, so the stored item is always replaced.
 * isSelectedPosition compares the position given to setSelectedPosition with the host's current
 * tab index. The view cache is emptied each time the view is destroyed.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseChainFragment extends BaseFragment {

    public static final class BaseChainCompanion {
        private BaseChainCompanion() {
        }

        public BaseChainCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new BaseChainCompanion(null);
    }

    private UserSession user;
    private AccountRepository.AccountItem selectedChain;
    private DataFetcher dataFetcher;
    private DisclosureRepository disclosureRepository;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Starts at -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = getBaseActivity();
        // Any host other than MainActivity leaves user, dataFetcher and disclosureRepository null,
        // so subclasses must null-check the getters.
        MainActivity main = activity instanceof MainActivity ? (MainActivity) activity : null;
        user = main == null ? null : main.getUserSessionOrNew();
        dataFetcher = main == null ? null : main.getDataFetcher();
        disclosureRepository = main == null ? null : main.getDisclosureRepository();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    protected final UserSession getUser() {
        return this.user;
    }

    protected final DataFetcher getDataFetcher() {
        return this.dataFetcher;
    }

    protected final DisclosureRepository getDisclosureRepository() {
        return this.disclosureRepository;
    }

    protected final AccountRepository.AccountItem getSelectedChain() {
        return this.selectedChain;
    }

    protected final boolean isSelectedPosition() {
        int pos = selectedPosition;
        BaseActivity activity = getBaseActivity();
        MainActivity main = activity instanceof MainActivity ? (MainActivity) activity : null;
        // False whenever the host is not a MainActivity, whatever the stored position.
        return main != null && pos == main.getCurrentTabIndex();
    }

    protected final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    protected final boolean refreshChain() {
        BaseActivity activity = getBaseActivity();
        MainActivity main = activity instanceof MainActivity ? (MainActivity) activity : null;
        AccountRepository.AccountItem chain = main != null ? main.getSelectedAccountItem() : null;
        // Because required is true, a null host or a null selection also clears selectedChain, and
        // the result is always true.
        return updateSelectedChain(chain, true);
    }

    public boolean updateSelectedChain(AccountRepository.AccountItem chain,
                                       boolean required) {
        AccountRepository.AccountItem current = this.selectedChain;
        Integer currentId = current == null ? null : Integer.valueOf(current.getId());
        Integer chainId = chain == null ? null : Integer.valueOf(chain.getId());
        // Ids are compared as boxed Integers so that null works on either side: null against null
        // counts as equal, and null against an item does not. Example: current id 3, new id 3,
        // required false returns false and keeps the old object; with required true, the new
        // object replaces it even though the ids match.
        if (!Objects.equals(currentId, chainId) || required) {
            selectedChain = chain;
            return true;
        }
        return false;
    }
}
