/*
 * Base screen for assessment lists: it shows rows in a ListView and opens the assessment details
 * for the row that is tapped. Subclasses fetch the data and pass it to setListView. setListView
 * builds the adapter with the detain and disDetain callbacks and keeps it. showEmpty then chooses
 * between the list and the empty layout. Because the adapter is kept in a field, a view that is
 * created again reuses the rows already loaded.
 */
package com.app.jingyingba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.jingyingba.R;
import com.app.jingyingba.activity.ActivityAssessmentDetails;
import com.app.jingyingba.adapter.ListViewAdapter_EduMyevlation;
import com.app.jingyingba.entity.Entity_EduMyevluation;

import java.util.ArrayList;
import java.util.List;

public class Fragment_EduEBase extends Fragment_Base {


    /**
     * Starts empty and is replaced by setListView. The tap listener uses the row position directly
     * as the index, with no offset.
     */
    public List<Entity_EduMyevluation> lists = new ArrayList<>();
    public ListViewAdapter_EduMyevlation adapter;
    private LinearLayout ll_Empty;
    public ImageView no_data;
    public ListView lv;
    private String type;
    private String stuOrEmpl; //是学生或职工的评估

    public String getType() {

        return type;
    }

    public String getStuOrEmpl() {
        return stuOrEmpl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStuOrEmpl(String stuOrEmpl) {
        this.stuOrEmpl = stuOrEmpl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_myevluation, container, false);

        ll_Empty = view.findViewById(R.id.line);
        no_data= view.findViewById(R.id.not_data);
        lv = view.findViewById(R.id.listView);
        lv.setDividerHeight(0);
        // A view made again for a kept fragment shows the rows already loaded.
        if (adapter != null) {
            lv.setAdapter(adapter);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ActivityAssessmentDetails.class);
                // Row i opens lists.get(i). This holds only while lists matches the adapter's
                // rows.
                intent.putExtra("assessment_id", lists.get(i).getAssessment_id());
                startActivity(intent);
            }
        });
        return view;
    }

    //初始化listview
    public void setListView(List<Entity_EduMyevluation> list) {
        // Needs lv, which onCreateView sets, so it must not be called before the view exists. The
        // detain and disDetain callbacks are handed to the adapter at this call, so set them
        // first.
        lists = list;
        adapter = new ListViewAdapter_EduMyevlation(getActivity(), lists);
        adapter.setClick(detain, disDetain);
        lv.setAdapter(adapter);
    }

    //显示lv还是空布局
    public void showEmpty() {
        // getCount counts the adapter's rows. With no adapter it returns 0, so the empty layout is
        // shown.
        if (lv.getCount() <= 0) {
            lv.setVisibility(View.GONE);
            ll_Empty.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.VISIBLE);
            ll_Empty.setVisibility(View.GONE);
        }
    }

    public OnListItemIsDetainClick disDetain;
    public OnListItemIsDetainClick detain;

    /**
     * Callback that receives the row position and the row's view. setListView passes the detain
     * and disDetain instances to the adapter.
     */
    public interface OnListItemIsDetainClick {
        void getIsDetain(int position, View view);
    }
}
