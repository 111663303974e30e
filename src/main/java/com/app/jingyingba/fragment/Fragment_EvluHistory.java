/*
 * Fetches the user's assessment history and shows it in the inherited list, one row per detail
 * entry. onCreate registers the instance in the static evluHistory and sends the first request.
 * Other code can call upDate on that static reference to request the data again. The handler
 * flattens the dated groups in the reply into rows. A reply that follows upDate refills the
 * existing adapter in place; any other reply builds a new adapter.
 */
package com.app.jingyingba.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.activity.Activity_Login;
import com.app.jingyingba.activity.FgActivity_Base;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_EduMyevluation;
import com.app.jingyingba.entity.Entity_Staff_Work;
import com.app.jingyingba.util.MyProgressDialog;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class Fragment_EvluHistory extends Fragment_EduEBase {
    private SharedPreferences sp;
    /**
     * Holds the most recently created instance, until it is destroyed, so other screens can call
     * upDate on it.
     */
    public  static  Fragment_EvluHistory  evluHistory;
    /**
     * Rows built from the latest successful reply.
     */
    List<Entity_EduMyevluation> list;
    @Override
    public void onStart() {

        super.onStart();
    }
    /**
     * Setting isUp makes the reply refresh the current adapter in place instead of building a new
     * one.
     */
    public void upDate(){
        isUp=true;
        getAssessmentData();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // sp has to be set before getAssessmentData reads token, institutions_id and role from it.
        sp=getActivity().getSharedPreferences("user",getActivity().MODE_PRIVATE);
        evluHistory=this;
        getAssessmentData();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only if it still points here, so a newer instance's
        // registration survives this one's destruction.
        if(evluHistory==this){
            evluHistory=null;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    public void getAssessmentData() {
        showProgressBar("数据加载中...");
        Entity_Staff_Work entity_staff_work = new Entity_Staff_Work();
        // The "2" argument is passed to myCheck unchanged. The handler reads the reply under what
        // 54.
        entity_staff_work.myCheck(Tool.getImei(getActivity()), sp.getString("token",""), sp.getString("institutions_id",""),sp.getString("role",""),"2",handler);

    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the fragment has left its activity is dropped.
            if(getActivity()==null){
                return;
            }
            // Any message that reaches this point closes the progress dialog, whatever it holds.
            closeProgressBar();
            switch (msg.what){
                case 54:
                    if(msg.obj==null){
                        ToastUtil.showMessage(getActivity(),"获取数据失败",null);
                        return;
                    }
                    JSONObject json= (JSONObject) msg.obj;
                    Log.e("YK","得到减分历史考评："+json.toString());
                    if("1010".equals(json.getString("status"))){  //请求成功
                        list = new ArrayList<Entity_EduMyevluation>();
                        // Each "list" entry is a dated group, and each entry in its details_list
                        // becomes one row. For example, groups with 3 and 1 details give 4 rows,
                        // and the first three carry the first group's date.
                        for(int i=0;i<json.getJSONArray("list").size();i++){
                            for(int x=0;x<json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").size();x++){
                                Entity_EduMyevluation entity_eduMyevluation = new Entity_EduMyevluation();
                                entity_eduMyevluation.setTitle(json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").getJSONObject(x).getString("title"));
                                entity_eduMyevluation.setContent(json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").getJSONObject(x).getString("cause"));
                                entity_eduMyevluation.setTime(json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").getJSONObject(x).getString("time"));
                                entity_eduMyevluation.setCounts(json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").getJSONObject(x).getString("score"));
                                entity_eduMyevluation.setAssessment_id(json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").getJSONObject(x).getString("assessment_id"));
                                entity_eduMyevluation.setState(json.getJSONArray("list").getJSONObject(i).getJSONArray("details_list").getJSONObject(x).getString("state"));
                                // The date comes from the outer group, not the detail entry. Every
                                // row gets isNoOrYes set to "yes".
                                entity_eduMyevluation.setDate(json.getJSONArray("list").getJSONObject(i).getString("date"));
                                entity_eduMyevluation.setIsNoOrYes("yes");
                                list.add(entity_eduMyevluation);
                            }

                        }

                            // The in-place path needs an adapter from an earlier setListView.
                            // Clearing and refilling lists keeps the same list object the adapter
                            // already holds, so notifyDataSetChanged shows the new rows.
                            if(isUp){
                                lists.clear();
                                lists.addAll(list);
                                adapter.notifyDataSetChanged();
                            }else {
                                setListView(list);
                            }
                        // The visibility follows lists, which after either path holds this reply's
                        // rows.
                        if(lists.size()<=0){
                            lv.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        else {
                            lv.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.GONE);
                        }

                    }else if(EntityHeader.REPEAT.equals(json.getString("status"))){    //账号在别处登录
                        // For this status the code shows a toast, opens the login screen, clears
                        // the "user" preferences, and then calls myExit on the host. The host must
                        // be an FgActivity_Base.
                        ToastUtil.showMessage(getActivity(),EntityHeader.REPEAT_INFO,json.getString("info"));
                        Intent intent=new Intent(getActivity(),Activity_Login.class);
                        startActivity(intent);
                        sp.edit().clear().commit();
                        ((FgActivity_Base)getActivity()).myExit();
                    }else  if (EntityHeader.ERROR.equals(json.getString("status"))) { //错误信息
                        ToastUtil.showMessage(getActivity(),EntityHeader.ERROR_INFO,json.getString("info"));
                    }
                    else{
                        ToastUtil.showMessage(getActivity(),"请求失败",json.getString("info"));
                    }
                    break;
            }

        }
    };
    /**
     * Nothing shown here sets it back to false, so once upDate has run, every later reply takes
     * the in-place path.
     */
    boolean isUp=false;

    /**
     * Both progress methods go through MyProgressDialog for the host activity.
     */
    public void showProgressBar(String msg) {
        MyProgressDialog.getIntance(getActivity()).displayProgressDialog(msg);
    }

    public void closeProgressBar() {
        MyProgressDialog.getIntance(getActivity()).dismissProgressDialog();
    }

}
