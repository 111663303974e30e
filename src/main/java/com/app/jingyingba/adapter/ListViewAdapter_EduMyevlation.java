/*
 * Shows assessment records in item_evaluation rows and passes button taps on. setClick stores two
 * callbacks, and each row's detain and disDetain buttons call them with the row position. The
 * buttons are hidden when isNoOrYes is "yes" and shown for any other value, including null.
 */
package com.app.jingyingba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.jingyingba.R;
import com.app.jingyingba.entity.Entity_EduMyevluation;
import com.app.jingyingba.fragment.Fragment_EduEBase;

import java.util.List;

/**
 * 考评列表：未处理（isNoOrYes 不是 "yes"）的行带扣分、不扣分两个按钮
 */
public class ListViewAdapter_EduMyevlation extends ArrayAdapter<Entity_EduMyevluation> {
    /**
     * Set by setClick; getView reads them only when a button is tapped.
     */
    private Fragment_EduEBase.OnListItemIsDetainClick detain, disDetain;

    public ListViewAdapter_EduMyevlation(Context context, List<Entity_EduMyevluation> list) {
        super(context, 0, list);
    }

    public void setClick(Fragment_EduEBase.OnListItemIsDetainClick detain, Fragment_EduEBase.OnListItemIsDetainClick disDetain) {
        this.detain = detain;
        this.disDetain = disDetain;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; every text, the button visibility and both
        // listeners are set again below, so nothing from the previous item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_evaluation, parent, false);
        }
        Entity_EduMyevluation item = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.score)).setText(item.getCounts());
        ((TextView) convertView.findViewById(R.id.date)).setText(item.getDate() + " " + item.getTime());
        View buttons = convertView.findViewById(R.id.buttons);
        // equals is called on the literal, so a null flag shows the buttons instead of throwing.
        buttons.setVisibility("yes".equals(item.getIsNoOrYes()) ? View.GONE : View.VISIBLE);
        // Listeners are replaced on each bind, so a recycled row reports its current position and
        // not the position it was created for.
        convertView.findViewById(R.id.detain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detain.getIsDetain(position, v);
            }
        });
        convertView.findViewById(R.id.disDetain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDetain.getIsDetain(position, v);
            }
        });
        return convertView;
    }
}
