package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.response.AssessmentsResponse;
import com.DALRAFEN.iLearnservice.model.response.Base;
import com.DALRAFEN.iLearnservice.model.response.CourseResponse;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentre;
import com.DALRAFEN.iLearnservice.model.response.NotificationResponse;
import com.DALRAFEN.iLearnservice.utils.constants.Type;

import java.util.ArrayList;

/**
 * One list for several screens; type says what every item is: Type.KNOWLEDGE_CENTER_BROCHURE (3)
 * KnowledgeCentre, Type.COURSES (4) CourseResponse, Type.ASSESSMENTS (6) AssessmentsResponse,
 * Type.NOTIFICATION (23) NotificationResponse. The list is the caller's own, so its changes show
 * after notifyDataSetChanged. Each row carries its position as an Integer tag for the listener.
 */
public class CustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<Base> dataset;
    private int type;
    private View.OnClickListener listener;

    public CustomListAdapter(Context context, ArrayList<Base> dataset, int type, View.OnClickListener listener) {
        this.mContext = context;
        this.dataset = dataset;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_list, parent, false);
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setTag(position);
        switch (type) {
            case Type.KNOWLEDGE_CENTER_BROCHURE:
                KnowledgeCentre brochure = (KnowledgeCentre) dataset.get(position);
                viewHolder.bind(brochure.name, null, null);
                break;
            case Type.COURSES:
                CourseResponse course = (CourseResponse) dataset.get(position);
                viewHolder.bind(course.fullname, course.progress, null);
                break;
            case Type.ASSESSMENTS:
                AssessmentsResponse assessment = (AssessmentsResponse) dataset.get(position);
                viewHolder.bind(assessment.fullname, assessment.progress, null);
                break;
            case Type.NOTIFICATION:
                NotificationResponse notification = (NotificationResponse) dataset.get(position);
                viewHolder.bind(notification.name, notification.description, notification.date);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDescription, tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }

        /**
         * A null line is hidden.
         */
        void bind(String title, String description, String date) {
            tvTitle.setText(title);
            tvDescription.setText(description);
            tvDescription.setVisibility(description == null ? View.GONE : View.VISIBLE);
            tvDate.setText(date);
            tvDate.setVisibility(date == null ? View.GONE : View.VISIBLE);
        }
    }
}
