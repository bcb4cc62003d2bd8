/*
 * Shows fee receipts. Each row has a receipt number, a date, a block of fee lines ending in a
 * total, and a payment block chosen by payment mode. The fee and payment views are added to the
 * holder's containers rather than written into fixed views, so they are built only on a holder's
 * first bind, which boundHolders tracks. getItemViewType returns the position, so a recycled
 * holder only ever comes back for the same position. Header colours sit outside that first-bind
 * step and are set on every bind. addFeeDetailsLayout must run before addFeeDetail and
 * addTotalAmount, because it sets the container they fill.
 */
package com.belnedor.bpis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Fee;
import com.belnedor.bpis.model.ProfileRecord;

import java.util.ArrayList;

public class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.FeesViewHolder> {

    /**
     * This is the caller's list, held by reference.
     */
    ArrayList<Fee> receipts;
    Context context;
    /**
     * Holds the holders that already contain their detail and payment views. It is searched with
     * contains on every bind and grows by one per new holder.
     */
    ArrayList<FeesViewHolder> boundHolders;

    public FeesAdapter(Context context, ArrayList<Fee> receipts){
        this.receipts=receipts;
        this.context=context;
        // This is set in the constructor because RecyclerView refuses the change once the adapter
        // has observers.
        setHasStableIds(true);
        boundHolders=new ArrayList<>();
    }
    @Override
    public int getItemCount() {
        return receipts.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id names a slot rather than a receipt.
        return position;
    }

    void addFeeDetailsLayout(FeesViewHolder holder, int position){
        // The context must be an Activity, or this cast throws ClassCastException. The view is
        // inflated against paymentContainer for its layout params, then added by hand.
        View v=((Activity)context).getLayoutInflater().inflate(R.layout.linear_layout_for_fee_details,holder.paymentContainer,false);
        holder.paymentContainer.addView(v);
        // addFeeDetail and addTotalAmount add their views to this container, so it must be set
        // first for each holder.
        holder.detailsContainer=(LinearLayout)v.findViewById(R.id.ln_feeDetailLayout);
    }

    public void addCashPayment(FeesViewHolder holder, int position,Fee r){
        View v=((Activity)context).getLayoutInflater().inflate(R.layout.layout_cash_payment,holder.paymentContainer,false);
        holder.paymentContainer.addView(v);
        TextView paymentMode = (TextView) v.findViewById(R.id.txtReceipt_mode_of_payment_Fees);
        paymentMode.setText(r.paymentMode);
    }

    public void addFeeDetail(FeesViewHolder holder, int position, ProfileRecord detail){
        View v=((Activity)context).getLayoutInflater().inflate(R.layout.fee_details_layout,holder.detailsContainer,false);
        holder.detailsContainer.addView(v);
        TextView feeDetail = (TextView) v.findViewById(R.id.txtFeeDetails);
        TextView amount = (TextView) v.findViewById(R.id.txtAmount);

        // The label is section, followed by photoUrl in brackets when that is non-empty. For
        // example, section "Tuition" with photoUrl "Q1" gives "Tuition [Q1]", and with an empty
        // photoUrl just "Tuition". The amount shows phone.
        feeDetail.setText(detail.photoUrl.isEmpty()?detail.section:detail.section+" ["+detail.photoUrl+"]");
        amount.setText(detail.phone);
    }


    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so the recycled pool never hands one receipt's
        // built-up holder to another position.
        return position;

    }

    @Override
    public FeesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fees_list_item, parent, false);
        FeesViewHolder vh = new FeesViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FeesViewHolder holder, final int position) {

        Fee r=receipts.get(position);

        holder.receiptNo.setText("Receipt No: "+r.receiptNo);
        holder.receiptDate.setText(r.receiptDate);

        // detail and payment views are added only the first time a holder is bound
        if(!boundHolders.contains(holder)) {

            addFeeDetailsLayout(holder, position);

            // The holder is marked before its views are added, so it is not rebuilt on later
            // binds.
            boundHolders.add(holder);

            for (ProfileRecord detail:r.details) {
                addFeeDetail(holder, position,detail);
            }


            // The total is added after the fee lines, so it ends the detail block.
            addTotalAmount(holder, position, r);

            // The comparison is lower-cased, so "Cheque" and "CHEQUE" both take the cheque block.
            // Any other mode, including an empty one, falls to the cash block.
            if (r.paymentMode.toLowerCase().equals("cheque"))
                addChequePayment(holder, position, r);
            else if (r.paymentMode.toLowerCase().equals("online"))
                addOnlinePayment(holder, position, r);
            else
                addCashPayment(holder, position, r);
        }

        // Bounced is checked first, so a receipt with both flags "Y" gets the bounced colours.
        // Only the exact value "Y" matches.
        if(receipts.get(position).bounced.equals("Y")){
            holder.receiptNo.setTextColor(ContextCompat.getColor(context, R.color.FeesActivity_Header_TextColor_For_bounced_cheque));
            holder.dividerView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.FeesActivity_HeaderDivider_Background_For_bounced_cheque));
        }
        else
        if(receipts.get(position).replaced.equals("Y")){
            holder.receiptNo.setTextColor(ContextCompat.getColor(context, R.color.FeesActivity_Header_TextColor_For_Replaced_cheque));
            holder.dividerView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.FeesActivity_HeaderDivider_Background_For_Replaced_cheque));
        }
        else
        {
            // The normal colours are set explicitly so that a rebind clears colours left by an
            // earlier bounced or replaced state.
            holder.receiptNo.setTextColor(ContextCompat.getColor(context, R.color.FeesActivity_Header_TextColor));
            holder.dividerView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.FeesActivity_HeaderDivider_Background));
        }

    }

    public class FeesViewHolder extends RecyclerView.ViewHolder {

        TextView receiptNo;
        TextView receiptDate;

        /**
         * This stays null until addFeeDetailsLayout runs on the first bind.
         */
        LinearLayout detailsContainer;
        LinearLayout paymentContainer;
        View dividerView;

        public FeesViewHolder(View itemView) {

            super(itemView);
            receiptNo = (TextView) itemView.findViewById(R.id.txtReceiptNo_Fees);
            // This container receives the detail block first, then one payment block, in that
            // order.
            this.paymentContainer = (LinearLayout) itemView.findViewById(R.id.linarlayout_fees_list_item);
            dividerView=itemView.findViewById(R.id.header_divider);
            receiptDate=(TextView)itemView.findViewById(R.id.txtReceipt_date_Fees);
        }
    }

    public void addChequePayment(FeesViewHolder holder, int position,Fee r){
        View v=((Activity)context).getLayoutInflater().inflate(R.layout.layout_check_payment,holder.paymentContainer,false);
        holder.paymentContainer.addView(v);
        TextView paymentMode = (TextView) v.findViewById(R.id.txtReceipt_mode_of_payment_Fees);
        TextView bankName = (TextView) v.findViewById(R.id.txtBankName_Fees);
        TextView chequeNo = (TextView) v.findViewById(R.id.txtChequeNo_Fees);
        TextView chequeAmount = (TextView) v.findViewById(R.id.txtChequeAmount_Fees);
        TextView chequeDate = (TextView) v.findViewById(R.id.txtChequeDate_Fees);
        TextView bankBranchName = (TextView) v.findViewById(R.id.txtBankBranchName_Fees);
        paymentMode.setText(r.paymentMode);
        bankName.setText(r.bankName);
        chequeNo.setText(r.chequeNo);
        // The cheque amount shown is the receipt's amount field.
        chequeAmount.setText(r.amount);
        chequeDate.setText(r.chequeDate);
        bankBranchName.setText(r.bankBranchName);

    }

    public void addOnlinePayment(FeesViewHolder holder, int position,Fee r){
        View v=((Activity)context).getLayoutInflater().inflate(R.layout.layout_online_payment,holder.paymentContainer,false);
        holder.paymentContainer.addView(v);
        TextView paymentMode = (TextView) v.findViewById(R.id.txtReceipt_mode_of_payment_Fees);
        TextView olTransactionId = (TextView) v.findViewById(R.id.txtOLTransactionId_Fees);
        TextView olTransactionDate = (TextView) v.findViewById(R.id.txtOLTransactionDate__Fees);
        TextView olTransactionPaidAmount = (TextView) v.findViewById(R.id.txtOLTransactionPaidAmount__Fees);

        paymentMode.setText(r.paymentMode);
        olTransactionId.setText(r.onlineTransactionId);
        olTransactionDate.setText(r.onlineTransactionDate);
        // The paid amount shown is the receipt's amount field, the same one the cheque block uses.
        olTransactionPaidAmount.setText(r.amount);
    }

    void addTotalAmount(FeesViewHolder holder, int position,Fee r){
        View v=((Activity)context).getLayoutInflater().inflate(R.layout.layout_item_total_amount,holder.detailsContainer,false);
        holder.detailsContainer.addView(v);
        TextView totalAmount = (TextView) v.findViewById(R.id.txtReceipt_Total_Amount_Fees);
        totalAmount.setText(r.totalAmount);
    }

}
