package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.SubFolderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The knowledge-centre folders as groups (their names) and their subfolders as children. A folder
 * with no subfolders has no entry in the child map and shows with no children.
 * The filter works on the adapter's own copy, so positions given to the list's listeners index
 * getGroup/getChild, not the lists the caller passed in.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter implements Filterable {

    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<SubFolderData>> listDataChild;
    private List<String> filteredHeader;
    private HashMap<String, List<SubFolderData>> filteredChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<SubFolderData>> listChildData) {
        this.context = context;
        this.listDataHeader = new ArrayList<>(listDataHeader);
        this.listDataChild = new HashMap<>(listChildData);
        this.filteredHeader = this.listDataHeader;
        this.filteredChild = this.listDataChild;
    }

    private List<SubFolderData> children(int groupPosition) {
        List<SubFolderData> children = filteredChild.get(filteredHeader.get(groupPosition));
        return children == null ? new ArrayList<SubFolderData>() : children;
    }

    @Override
    public int getGroupCount() {
        return filteredHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return filteredHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(((SubFolderData) getChild(groupPosition, childPosition)).subfoldername);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps, ignoring case, a folder whose name holds the text with all its subfolders, and of
     * any other folder only the subfolders whose name holds it; a folder left with nothing goes.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                List<String> headers = new ArrayList<>();
                HashMap<String, List<SubFolderData>> childMap = new HashMap<>();
                for (String header : listDataHeader) {
                    List<SubFolderData> children = listDataChild.get(header);
                    if (header.toLowerCase().contains(text)) {
                        headers.add(header);
                        if (children != null) {
                            childMap.put(header, children);
                        }
                        continue;
                    }
                    if (children == null) {
                        continue;
                    }
                    List<SubFolderData> matching = new ArrayList<>();
                    for (SubFolderData child : children) {
                        if (child.subfoldername != null && child.subfoldername.toLowerCase().contains(text)) {
                            matching.add(child);
                        }
                    }
                    if (!matching.isEmpty()) {
                        headers.add(header);
                        childMap.put(header, matching);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = new Object[]{headers, childMap};
                results.count = headers.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Object[] values = (Object[]) results.values;
                filteredHeader = (List<String>) values[0];
                filteredChild = (HashMap<String, List<SubFolderData>>) values[1];
                notifyDataSetChanged();
            }
        };
    }
}
