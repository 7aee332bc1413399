package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.response.CertificationResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row per certificate: its name and its start date. The server sends the date in epoch
 * seconds; it is shown in the app's "dd MMM, yyyy" form.
 */
public class CertificatesAdapter extends RecyclerView.Adapter<CertificatesAdapter.ViewHolder> {

    private Context context;
    private CertificationResponse.List dataset;

    public CertificatesAdapter(Context context, CertificationResponse.List dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CertificationResponse certificate = dataset.get(position);
        holder.tvCertificateName.setText(certificate.certifacte_name);
        holder.tvStartdate.setText(new SimpleDateFormat("dd MMM, yyyy").format(new Date(Long.parseLong(certificate.startdate) * 1000)));
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCertificateName, tvStartdate;

        ViewHolder(View itemView) {
            super(itemView);
            tvCertificateName = (TextView) itemView.findViewById(R.id.tv_certificate_name);
            tvStartdate = (TextView) itemView.findViewById(R.id.tv_startdate);
        }
    }
}
