package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.interfaces.OnRecyclerViewItemClickListner;
import com.DALRAFEN.iLearnservice.model.CourseAssessmentArrayList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One row per module of a course or assessment: its icon, name and kind. A tap hands the row's
 * position to the listener, which indexes the same list.
 */
public class CoursesAssessmentDetailAdapter extends RecyclerView.Adapter<CoursesAssessmentDetailAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CourseAssessmentArrayList> dataset;
    private OnRecyclerViewItemClickListner listener;

    /**
     * fromWhere is "fromCourse", "fromAssessment" or null; rows look the same for all of them.
     */
    public CoursesAssessmentDetailAdapter(Context context, ArrayList<CourseAssessmentArrayList> dataset, String fromWhere) {
        this.context = context;
        this.dataset = dataset;
    }

    public void setOnViewItemClickListner(OnRecyclerViewItemClickListner listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_assessment_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseAssessmentArrayList module = dataset.get(position);
        holder.tvName.setText(module.name);
        holder.tvModname.setText(module.modname);
        Glide.with(context).load(module.modicon).into(holder.ivModicon);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivModicon;
        TextView tvName, tvModname;

        ViewHolder(View itemView) {
            super(itemView);
            ivModicon = (ImageView) itemView.findViewById(R.id.iv_modicon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvModname = (TextView) itemView.findViewById(R.id.tv_modname);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.setOnItemClickListner(getAdapterPosition());
        }
    }
}
