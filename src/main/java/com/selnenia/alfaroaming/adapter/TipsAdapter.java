/*
 * Shows a list of tip strings in a RecyclerView, one row_tips row per string, with each string
 * rendered as HTML. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass to
 * createTipViewHolder and bindTip. The row count is the size of the tips list.
 */
package com.selnenia.alfaroaming.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;

import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter {

    /**
     * Read on every bind and count, so a change to this list shows only after the adapter is
     * notified.
     */
    private List<String> tips;
    private Activity activity;

    public TipsAdapter(Activity activity, List<String> tips) {
        this.activity = activity;
        this.tips = tips;
    }

    public TipViewHolder createTipViewHolder(ViewGroup parent, int viewType) {
        return new TipViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tips, parent, false));
    }

    public void bindTip(TipViewHolder holder, int position) {
        // Each tip is parsed as HTML, so tags become styling and entities such as &amp; are
        // decoded; plain text shows unchanged.
        holder.tipView.setText(Html.fromHtml(tips.get(position)));
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTip((TipViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTipViewHolder(parent, viewType);
    }

    /**
     * Finds the tip TextView once per inflated row, so binding only sets its text.
     */
    public class TipViewHolder extends RecyclerView.ViewHolder {

        TextView tipView;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.text_tips);
        }
    }
}
