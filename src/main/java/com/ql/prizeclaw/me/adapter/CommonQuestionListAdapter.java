/*
 * Feeds a list of questions to an ExpandableListView, with each question as one group showing its
 * title and a single child showing its content. On every bind, a group row sets its arrow drawable
 * from the expansion state. It also tags the arrow with a map holding the group position and
 * expanded flag, then attaches the caller's shared click listener. That listener must read the map
 * to know which group was tapped and whether to expand or collapse it. Rows are recycled through
 * small holder objects stored in each view's tag.
 */
package com.ql.prizeclaw.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.mvp.model.entiy.QuestionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonQuestionListAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's list is kept by reference, not copied, so changes to it show only after the
     * adapter is told the data changed.
     */
    private List<QuestionInfo> questionList;
    private Context context;
    private View.OnClickListener clickListener;

    public CommonQuestionListAdapter(List<QuestionInfo> data, Context context, View.OnClickListener listener) {
        super();
        this.questionList = data;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // childPosition is ignored because each group has exactly one child, its content.
        return this.questionList.get(groupPosition).getContent();
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions, so they are unique within a group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // A fixed count of one means every valid childPosition is 0.
        return 1;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildHold holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the item XML's root
            // are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.app_item_commen_ques_elv_child, null);
            holder = new ChildHold();
            holder.contentText = convertView.findViewById(R.id.tv_elv_childName);
            convertView.setTag(holder);
        } else {
            holder = (ChildHold) convertView.getTag();
        }
        // The child row shows the question's content, even though the local variable is named for
        // the group.
        final String groupName = this.questionList.get(groupPosition).getContent();
        holder.contentText.setText(groupName);
        return convertView;
    }


    @Override
    public Object getGroup(final int groupPosition) {
        return this.questionList.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return this.questionList.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        GroupHold holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.app_item_commen_ques_elv_group, null);
            holder = new GroupHold();
            holder.titleText = convertView.findViewById(R.id.tv_groupName);
            holder.arrowIcon = convertView.findViewById(R.id.iv_goToChildLV);
            holder.titleLayout = convertView.findViewById(R.id.lly_tv_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupHold) convertView.getTag();
        }
        final String groupName = this.questionList.get(groupPosition).getTitle();
        holder.titleText.setText(groupName);
        // Expanded groups show the down arrow and collapsed ones the right arrow; both branches
        // set it because a recycled arrow may hold either.
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.app_ic_arrow_down);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.app_ic_arrow_right);
        }
        // A fresh raw map is built on each bind with an Integer under "groupPosition" and a
        // Boolean under "isExpanded", so a recycled arrow always carries its current group's
        // values.
        Map map = new HashMap();
        map.put("groupPosition", groupPosition);
        map.put("isExpanded", isExpanded);
        holder.arrowIcon.setTag(map);
        // The same listener instance is shared by all arrows, so the tag map is the only thing
        // telling taps apart.
        holder.arrowIcon.setOnClickListener(clickListener);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although the ids are positions, so they stay stable only while the
        // question list keeps its order.
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Returning true lets the list deliver child click events.
        return true;
    }

    /**
     * Caches a group row's views so findViewById runs only when the row is first inflated.
     */
    class GroupHold {
        TextView titleText;
        ImageView arrowIcon;
        RelativeLayout titleLayout;
    }

    class ChildHold {
        TextView contentText;
    }


}
