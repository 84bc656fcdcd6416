/*
 * Binds policy items to rows showing organization, product name, status, policy number, and start
 * and end times. A view holder spares recycled rows the repeated lookups. Expired items are drawn
 * in the baseline colour with an overdue background. All other items use the main text colour, an
 * orange status and no background.
 */
package com.galrera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.bean.PolicyItemBean;

import java.util.ArrayList;

public class PolicyItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PolicyItemBean> items;
    private LayoutInflater inflater;

    public PolicyItemAdapter(Context context,ArrayList<PolicyItemBean> items) {
        this.items=items;
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TextView organizationView;
        TextView productName;
        TextView stateView;
        TextView policyNumber;
        TextView startTime;
        TextView  endTime;
        if (convertView == null) {
            // The holder keeps the six text views in the row's tag, so a recycled row reuses them
            // without calling findViewById.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_policy_item, null);
            organizationView = (TextView) convertView.findViewById(R.id.organization);
            productName = (TextView) convertView.findViewById(R.id.product_name);
            stateView = (TextView) convertView.findViewById(R.id.tv_status);
            policyNumber = (TextView) convertView.findViewById(R.id.policy_number);
            startTime=(TextView) convertView.findViewById(R.id.start_time);
            endTime=(TextView)convertView.findViewById(R.id.end_time);
            holder.organization=organizationView;
            holder.productName=productName;
            holder.stateView=stateView;
            holder.policyNumber=policyNumber;
            holder.startTime=startTime;
            holder.endTime=endTime;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            organizationView=holder.organization;
            productName=holder.productName;
            stateView=holder.stateView;
            policyNumber=holder.policyNumber;
            startTime=holder.startTime;
            endTime=holder.endTime;
        }
        if(items!=null){
            PolicyItemBean itemBean=items.get(position);
            organizationView.setText(itemBean.getOrgazination());
            productName.setText(itemBean.getProductName());
            // Only an exact match with the expired status text takes this branch. Every other
            // state string gets the normal styling.
            if(itemBean.getStateStr().equals("已过期")){
                policyNumber.setTextColor(context.getResources().getColor(R.color.baseline));
                stateView.setBackgroundResource(R.drawable.policy_overdue_bg);
                stateView.setTextColor(context.getResources().getColor(R.color.baseline));
            }else{
                policyNumber.setTextColor(context.getResources().getColor(R.color.text_main));
                // Both branches set every colour and the background, because a recycled row keeps
                // whatever the previous item set. Resource 0 removes the overdue background.
                stateView.setBackgroundResource(0);
                stateView.setTextColor(context.getResources().getColor(R.color.orange));
            }
            stateView.setText(itemBean.getStateStr());
            // The number and the dates are set on every bind, so no text from a previous item
            // stays on a recycled row.
            policyNumber.setText(itemBean.getPolicyNumber());
            startTime.setText(itemBean.getPolicyStartTime());
            endTime.setText(itemBean.getPolicyEndTime());
        }
        return convertView;
    }

    /**
     * Caches a row's views. One holder is created per inflated row and stored as that row's tag.
     */
    class ViewHolder{
        TextView organization;
        TextView productName;
        TextView stateView;
        TextView policyNumber;
        TextView startTime;
        TextView endTime;
    }

}
