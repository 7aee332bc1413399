package com.DALRAFEN.iLearnservice.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.model.Expression.Option;
import com.DALRAFEN.iLearnservice.widgets.MontserratRegularTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each Option to a row with a letter label, an answer shown as text or image, and a
 * checkbox. Checkbox taps write back into the Option objects, and image taps go to the listener.
 */
public class QustionAdapter extends RecyclerView.Adapter<QustionAdapter.ViewHolder> {
    Typeface Font, FontBold;
    String lStrgetOutTime = "";
    String optionImageUrl = "";
    int optionpostion = 0;
    int CurrentState = 0;
    private ArrayList<Option> stList;
    private Context context;
    private ArrayList<Option> mFilteredList;
    OnItemClickedListner onItemClickedListner;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowwww, parent, false);
        // create ViewHolder
        return new ViewHolder(v);
    }

    /**
     * stList and mFilteredList hold the same list object, so selections made here are visible
     * through the caller's list.
     */
    public QustionAdapter(Context context, ArrayList<Option> stList, OnItemClickedListner onItemClickedListner) {
        this.context = context;
        this.stList = stList;
        this.mFilteredList = stList;
        this.onItemClickedListner = onItemClickedListner;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {
        // optionpostion is 1-based: pos 0 gives 1 and the label " A ", pos 5 gives 6 and " F ".
        // The label branches below cover positions 1 to 6 only.
        optionpostion = 0;
        final Option lopt = mFilteredList.get(pos);
        optionpostion = pos + 1;

        // The image is loaded only when option_image is neither null nor empty. The placeholder
        // shows while Glide fetches it.
        if (mFilteredList.get(pos).getOption_image() != null) {
            optionImageUrl = mFilteredList.get(pos).getOption_image();
            if (optionImageUrl != null) {
                if (!optionImageUrl.equalsIgnoreCase("")) {

                    Glide.with(context).load(optionImageUrl).asBitmap().placeholder(R.mipmap.ic_launcher_round).into(viewHolder.img_Option_two_answer);
                }
            }
        }
        if (optionpostion == 1) {
            viewHolder.txt_Option_two.setText(" A ");

        }
        if (optionpostion == 2) {
            viewHolder.txt_Option_two.setText(" B ");
        }
        if (optionpostion == 3) {
            viewHolder.txt_Option_two.setText(" C ");
        }
        if (optionpostion == 4) {
            viewHolder.txt_Option_two.setText(" D ");
        }
        if (optionpostion == 5) {
            viewHolder.txt_Option_two.setText(" E ");
        }
        if (optionpostion == 6) {
            viewHolder.txt_Option_two.setText(" F ");
        }
        int sdk = Build.VERSION.SDK_INT;
        // An empty option_text means an image-only answer, so the image is shown and the letter
        // goes into the hidden text view. A null option_text changes neither visibility.
        if (mFilteredList.get(pos).getOption_text() != null) {
            if (mFilteredList.get(pos).getOption_text().equalsIgnoreCase("")) {
                viewHolder.txt_Option_two_answer.setVisibility(View.GONE);
                viewHolder.img_Option_two_answer.setVisibility(View.VISIBLE);

                if (optionpostion == 1) {
                    viewHolder.txt_Option_two_answer.setText(" A ");
                }
                if (optionpostion == 2) {
                    viewHolder.txt_Option_two_answer.setText(" B ");
                }
                if (optionpostion == 3) {
                    viewHolder.txt_Option_two_answer.setText(" C ");
                }
                if (optionpostion == 4) {
                    viewHolder.txt_Option_two_answer.setText(" D ");
                }
                if (optionpostion == 5) {
                    viewHolder.txt_Option_two_answer.setText(" E ");
                }
                if (optionpostion == 6) {
                    viewHolder.txt_Option_two_answer.setText(" F ");
                }
            } else {
                viewHolder.img_Option_two_answer.setVisibility(View.GONE);
                viewHolder.txt_Option_two_answer.setVisibility(View.VISIBLE);
                viewHolder.txt_Option_two_answer.setText(mFilteredList.get(pos).getOption_text());
            }
        }

        // Sets the checked state and its highlight from the model before the listener is
        // attached. The tag carries the Option to the click handler.
        viewHolder.CheckBox_Option_two_answer.setChecked(mFilteredList.get(pos).isSelected());
        viewHolder.main_lyt.setBackground(ContextCompat.getDrawable(context,
                mFilteredList.get(pos).isSelected() ? R.color.colorIncomplete : R.color.colorPrimaryDark));
        viewHolder.CheckBox_Option_two_answer.setTag(mFilteredList.get(pos));
        // On every tap, selected follows the checkbox. finalcheckedpos is set to the 1-based
        // position even when unchecking, because that line runs before the branch.
        viewHolder.CheckBox_Option_two_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // Example: pos 2 gives icheck 3.
                int icheck = pos + 1;
                Option taggedOption = (Option) cb.getTag();
                taggedOption.setSelected(cb.isChecked());
                mFilteredList.get(pos).setSelected(cb.isChecked());
                mFilteredList.get(pos).setFinalcheckedpos(icheck);
                if (cb.isChecked()) {
                    mFilteredList.get(pos).setSelected(true);
                    mFilteredList.get(pos).setFinalcheckedpos(icheck);
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                    // setBackgroundDrawable.
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.main_lyt.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.colorIncomplete));
                    } else {
                        viewHolder.main_lyt.setBackground(ContextCompat.getDrawable(context, R.color.colorIncomplete));
                    }
                } else {
                    mFilteredList.get(pos).setSelected(false);
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.main_lyt.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.colorPrimaryDark));
                    } else {
                        viewHolder.main_lyt.setBackground(ContextCompat.getDrawable(context, R.color.colorPrimaryDark));
                    }


                }
            }
        });

        final Option option = mFilteredList.get(pos);

        // pos is captured at bind time. The 1-based position is stored in optionpos before the
        // Option is passed to the listener.
        viewHolder.img_Option_two_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectImgID = pos + 1;

                mFilteredList.get(pos).setOptionpos(selectImgID);

                onItemClickedListner.ImageClicked(option);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Returns the live list, so callers read the current selections from it.
     */
    public List<Option> getOptionist() {
        return mFilteredList;
    }

    public interface OnItemClickedListner {
        void ImageClicked(Option model);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public MontserratRegularTextView txt_Option_two, txt_Option_two_answer;
        public Button btn_view;
        public CardView main_lyt;
        public CheckBox CheckBox_Option_two_answer;
        public CardView lyt_trnsmode, lyt_vehicleno;
        public Option singleOption;

        ImageView img_Option_two_answer;

        public ViewHolder(View view) {
            super(view);
            img_Option_two_answer = (ImageView) view.findViewById(R.id.img_Option_two_answer);
            txt_Option_two = (MontserratRegularTextView) view.findViewById(R.id.txt_Option_two);
            txt_Option_two_answer = (MontserratRegularTextView) view.findViewById(R.id.txt_Option_two_answer);
            main_lyt = (CardView) view.findViewById(R.id.main_lyt);
            CheckBox_Option_two_answer = (CheckBox) view.findViewById(R.id.CheckBox_Option_two_answer);

        }
    }
}
