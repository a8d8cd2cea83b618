/*
 * Shows a dialog with four text fields (time, ticket price, type, quarter) over a transparent
 * style, filled by setData, and closed by tapping the close icon. The constructor sets the layout
 * and then binds the views.
 */
package com.braritor.map.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.yj_ecopark.R;

public class ScenicGuideDialog extends Dialog {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_ticket_price)
    TextView tvTicketPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_quarter)
    TextView tvQuarter;

    public ScenicGuideDialog(@NonNull final Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_scenic_guide);
        // Binding must come after setContentView so the ids resolve; until it runs the TextView
        // fields are null and setData would throw.
        ButterKnife.bind(this);
    }

    public void setData(String time, String ticketPrice, String type, String quarter) {
        tvTime.setText(time);
        tvTicketPrice.setText(ticketPrice);
        tvType.setText(type);
        tvQuarter.setText(quarter);
    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        // Any click on the close icon only dismisses; the shown text is kept until setData is
        // called again.
        dismiss();
    }
}
