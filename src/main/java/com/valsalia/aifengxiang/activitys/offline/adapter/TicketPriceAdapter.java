/*
 * Lists ticket price options, each row showing the ticket name, a price with a ¥ prefix, and
 * increase and decrease buttons. The adapter keeps no quantity per row: a button tap is forwarded
 * to the registered ModifyCountInterface with the row position and the row's count TextView, and
 * the listener decides the new value and writes it. setModifyCountInterface must be called before
 * any row button is tapped, since the click handlers call the interface directly.
 */
package com.valsalia.aifengxiang.activitys.offline.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.TicketPriceData;
import com.valsalia.aifengxiang.util.UtilTool;
import com.valsalia.aifengxiang.util.UtilsLog;

import java.util.List;

public class TicketPriceAdapter extends BaseAdapter{

    /**
     * The caller's list of price options, one row each.
     */
    private List<TicketPriceData.TicketpriceBean> ticketPriceList;
    private Context context;
    private int count = 0;

    public TicketPriceAdapter(List<TicketPriceData.TicketpriceBean> ticketPriceList,Context context) {
        this.ticketPriceList = ticketPriceList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return ticketPriceList.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketPriceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below can reach this row's numText.
        final ViewHolder viewHolder ;
        // Inflation and view lookups happen only for new rows; recycled rows take their holder
        // from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_ticket_price,null);
            viewHolder = new ViewHolder();
            viewHolder.numText=(TextView)convertView.findViewById(R.id.ticket_num);
            viewHolder.priceText =(TextView)convertView.findViewById(R.id.my_activity_ticket_price);
            viewHolder.nameText =(TextView)convertView.findViewById(R.id.my_activity_ticket);
            viewHolder.increaseText =(TextView)convertView.findViewById(R.id.increase_tickets_Num);
            viewHolder.reduceText=(TextView)convertView.findViewById(R.id.reduce_ticketsNum);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.priceText.setText("¥"+ticketPriceList.get(position).getOtprice());
        // The name ends with a full-width colon so it reads as a label for the price beside it.
        viewHolder.nameText.setText(ticketPriceList.get(position).getOtname()+"：");

        final TicketPriceData.TicketpriceBean ticketPrice=ticketPriceList.get(position);
        // Listeners are set again on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        viewHolder.reduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // numText is passed so the listener can show the new quantity; the adapter never
                // sets that text itself.
                modifyCountInterface.doDecrease(position,viewHolder.numText);
            }
        });
        viewHolder.increaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position,viewHolder.numText);
            }
        });


        return convertView;
    }

    /**
     * Callbacks for the quantity controls: the row buttons call doDecrease and doIncrease with the
     * row position and the row's count view.
     */
    public interface  ModifyCountInterface{
        public void doIncrease(int position, View showCountView);
        public void doDecrease(int position,View showCountView);
        public void doUpdate(int position,View showCountView);
        public void childDelete(int position);
    }

    private ModifyCountInterface modifyCountInterface;

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    /**
     * Must be set before the list is shown to the user, because the row buttons call it without a
     * check.
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    private void showDialog(final int position,final View countView,final TicketPriceData.TicketpriceBean ticketPrice){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater latout = LayoutInflater.from(context);
        View view = latout.inflate(R.layout.dialog_change_num,null);
        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        count=ticketPrice.getCount();
        final EditText num=(EditText)view.findViewById(R.id.dialog_num);
        num.setText(""+count);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UtilTool.showKeyboard(context,countView);
            }
        });
        TextView increase=(TextView)view.findViewById(R.id.dialog_increaseNum);
        TextView reduce=(TextView)view.findViewById(R.id.dialog_reduceNum);
        TextView pButton=(TextView)view.findViewById(R.id.dialog_Pbutton);
        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cur = Integer.parseInt(num.getText().toString().trim());
                if(cur == 0){
                    dialog.dismiss();
                }
                else {
                    UtilsLog.i("数量="+cur);
                    num.setText(String.valueOf(cur));
                    ticketPrice.setCount(cur);
                    modifyCountInterface.doUpdate(position,countView);
                    dialog.dismiss();
                }
            }
        });
        TextView nButton=(TextView)view.findViewById(R.id.dialog_Nbutton);
        nButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dialog.dismiss();
            }
        });
        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    count++;
                    num.setText(String.valueOf(count));
            }
        });
        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(count > 1){
                    count--;
                    num.setText(String.valueOf(count));
                }
            }
        });

        dialog.show();
    }


   /**
    * Holder cached in each row's tag; the private reduceText field is still readable by the
    * adapter because this is an inner class.
    */
   public class ViewHolder {
        public TextView numText;
        public TextView priceText;
        public TextView nameText;
        public TextView increaseText;
       private TextView reduceText;
   }

}
