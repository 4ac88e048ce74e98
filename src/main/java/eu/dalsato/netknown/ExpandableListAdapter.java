/*
 * Backs an ExpandableListView with a list of group labels and a map from each label to its child
 * labels. Child counts and items are found by looking up a group's label in the map, so every
 * label in the group list needs an entry there. Otherwise getChildrenCount and getChild throw a
 * NullPointerException. Group rows and child rows are both built by textView.
 */
package eu.dalsato.netknown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Groups with their children, each shown as one line of text; every child can be picked.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Only used for its layout inflater when a new row has to be built.
	 */
	private Activity context;
	private List<String> groups;
	private Map<String, List<String>> children;

	public ExpandableListAdapter(Activity context, List<String> groups, Map<String, List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are bare positions, and a child id is unique only within its own group, which is why
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return textView(convertView, parent, android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return textView(convertView, parent, android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View textView(View convertView, ViewGroup parent, int layout, String text) {
		// A view is inflated only when the list offers none to reuse. A reused row already holds
		// the android.R.id.text1 field, so only its text is replaced.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
