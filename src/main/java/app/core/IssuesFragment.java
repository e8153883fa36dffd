/*
 * Fragment that lists the issues collected by an ActivityHolder, one inflated row per issue, or
 * shows an empty-state view when there are none. The view references and the holder are set in
 * onViewCreated, which then builds the list. onResume sets the screen title, rebuilds the list,
 * and queues a PurchaseCallback through ShellAccess.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.model.IssueItem;

import java.util.ArrayList;

public class IssuesFragment extends Fragment {

    public LinearLayout issuesContainer;
    public View emptyState;
    public ActivityHolder repository;

    public final void populateIssues() {
        ViewGroup container = this.issuesContainer;
        // Returns early when called before onViewCreated has found the container.
        if (container == null) {
            return;
        }
        // Clearing first keeps rows from doubling, since the list is rebuilt in both onViewCreated
        // and onResume.
        container.removeAllViews();
        ArrayList issues = repository.collectIssues();
        if (issues.isEmpty()) {
            issuesContainer.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            issuesContainer.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
            for (IssueItem item : (ArrayList<IssueItem>) issues) {
                // Inflating with attachToRoot false takes layout parameters from the container but
                // leaves adding the row to addView below.
                View view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_issue_item, issuesContainer, false);
                ((ImageView) view.findViewById(R.id.issue_icon)).setImageResource(item.getIconResId());
                ((TextView) view.findViewById(R.id.issue_title)).setText(item.getTitleResId());
                ((TextView) view.findViewById(R.id.issue_description)).setText(item.getDescriptionResId());
                MaterialButton btnAction = view.findViewById(R.id.btn_primary_action);
                btnAction.setText(item.getActionButtonTextResId());
                btnAction.setOnClickListener(new ClickAction(1, this, item));
                MaterialButton btnSettings = view.findViewById(R.id.btn_go_to_settings);
                // The settings button is shown and given a ClickHandler only for access issues;
                // every other row hides it.
                if (item.isAccessIssue()) {
                    btnSettings.setVisibility(View.VISIBLE);
                    btnSettings.setOnClickListener(new ClickHandler(this, 0));
                } else {
                    btnSettings.setVisibility(View.GONE);
                }
                issuesContainer.addView(view);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_issues, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        issuesContainer = view.findViewById(R.id.issues_container);
        emptyState = view.findViewById(R.id.empty_state);
        // The holder must exist before populateIssues runs, because populateIssues reads the
        // issues from it.
        repository = new ActivityHolder(requireContext(), 10);
        populateIssues();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainActivity.setFragmentTitle(this, getString(R.string.issues_title), null);
        populateIssues();
        ShellAccess.queueWhenReady(requireContext(), new PurchaseCallback(this, 7));
    }
}
