/*
 * Shows the shopping cart as cart_list rows, one per CartModel, and reports cart actions and stock
 * checks back to the host through two callbacks. During each bind it compares quantity to
 * available stock and loads the thumbnail with Glide. It also builds a nested list of the
 * product's attributes with MyCartAttributeAdapter and flattens the selected values into a string,
 * which it stores in the shared names list and sends to the attribute listener. Wish list, delete,
 * plus and minus taps go to the OnItemClickProduct listener with an action string, while image or
 * name taps open ProductDetailsActivity. Because binding itself calls both listeners,
 * SetOnItemClickListener and SetOnAttributeClicked must be called before the list is first laid
 * out.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.CartModel;
import belrelia.com.jayanagarajaguars.package_retail.ProductDetailsActivity;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * Holds one flattened attribute string per row, indexed by position. The whole list is passed
     * with every OnItemClickProduct call, so the receiver can read any row's selection.
     */
    private ArrayList<String> names=new ArrayList<>();
    /**
     * Scratch buffer for the row being bound. It starts empty and is reset to empty at the end of
     * each bind, so one row's values never carry into the next.
     */
    private String attributes_with_name="";
    OnItemClickProduct listener;
    OnAttributeClicked  mlistener;

    private ArrayList<CartModel> cartModelArrayList;
    private Activity activity;

    String intime = "", outtime = "";

    public CartAdapter(Activity activity, ArrayList<CartModel> cartModelArrayList) {
        this.cartModelArrayList = cartModelArrayList;
        this.activity = activity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView product_name,price,size,stock_status;
        public AppCompatImageView product_image;
        RecyclerView recyler_attributes;
        public CircleImageView minus, plus;
        public LinearLayout wish_list_button,delete_button;
        CardView all_product;

        public MyViewHolder(View view) {
            super(view);
            product_name = (CustomFontTextView) view.findViewById(R.id.product_name);
            price=(CustomFontTextView)view.findViewById(R.id.price);
            size=(CustomFontTextView)view.findViewById(R.id.size);
            product_image=(AppCompatImageView)view.findViewById(R.id.product_image);
            recyler_attributes=(RecyclerView)view.findViewById(R.id.recyler_attributes);
            minus = (CircleImageView) view.findViewById(R.id.minus);
            plus = (CircleImageView) view.findViewById(R.id.plus);
            wish_list_button = (LinearLayout) view.findViewById(R.id.wish_list_button);
            delete_button = (LinearLayout) view.findViewById(R.id.delete_button);
            stock_status = (CustomFontTextView)view.findViewById(R.id.stock_status);
            all_product = (CardView)view.findViewById(R.id.all_product);
        }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_list, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // Both buttons are re-enabled on every bind, because plus and minus taps disable them
        // until the row is bound again.
        myViewHolder.plus.setEnabled(true);
        myViewHolder.minus.setEnabled(true);

        // Stock is checked only when allow_negativity is 0. Quantity and stock are strings parsed
        // as integers: quantity "5" against stock "4" shows the out-of-stock note and reports
        // "out_of_stock", while "4" against "4" reports "in_stock". When allow_negativity is not
        // 0, the note is hidden and nothing is reported.
        if(cartModelArrayList.get(position).getAllow_negativity() == 0) {
            if (Integer.valueOf(cartModelArrayList.get(position).getQuantity()) <= Integer.valueOf(cartModelArrayList.get(position).getAvailable_stock())) {
                myViewHolder.stock_status.setVisibility(View.GONE);
                listener.onItemClick(position, cartModelArrayList.get(position).getCart_id(), "in_stock", cartModelArrayList.get(position).getProduct_id(), cartModelArrayList.get(position).getAmount(), cartModelArrayList.get(position).getQuantity(), names);
            } else {
                myViewHolder.stock_status.setVisibility(View.VISIBLE);
                listener.onItemClick(position, cartModelArrayList.get(position).getCart_id(), "out_of_stock", cartModelArrayList.get(position).getProduct_id(), cartModelArrayList.get(position).getAmount(), cartModelArrayList.get(position).getQuantity(), names);
            }
        }
        else{
            myViewHolder.stock_status.setVisibility(View.GONE);
        }

        // A null or empty thumbnail URL loads the bundled default image instead.
        if (cartModelArrayList.get(position).getThumbnail_image() == null || cartModelArrayList.get(position).getThumbnail_image().equals("")) {
            Glide.with(activity).load(R.drawable.default_image_retail).into(myViewHolder.product_image);
        } else {
            Glide.with(activity).load(cartModelArrayList.get(position).getThumbnail_image()).into(myViewHolder.product_image);
        }

        myViewHolder.product_name.setText(cartModelArrayList.get(position).getProduct_name());
        // An amount of 250 shows as "Rs.250/-".
        myViewHolder.price.setText("Rs."+cartModelArrayList.get(position).getAmount()+"/-");
        myViewHolder.size.setText(cartModelArrayList.get(position).getQuantity());

        // A new adapter and layout manager are made on every bind, so a recycled row's nested list
        // always shows this row's attributes.
        MyCartAttributeAdapter myCartAttributeAdapter = new MyCartAttributeAdapter(cartModelArrayList.get(position).getAttributesModels(),activity,cartModelArrayList.get(position).getCart_id());
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        myViewHolder.recyler_attributes.setLayoutManager(manager);
        myViewHolder.recyler_attributes.setItemAnimator(new DefaultItemAnimator());
        myViewHolder.recyler_attributes.setAdapter(myCartAttributeAdapter);

        // Forwards an attribute choice with action "selected" and an empty attribute string. The
        // inner action and name go into the outer name and id slots, the inner quantity value into
        // the position slot, and this row's position into cart_position.
        myCartAttributeAdapter.SetOnItemClickListener(new MyCartAttributeAdapter.OnItemProductImage() {
            @Override
            public void onItemClick(String attributes, String action,String name,String id,int quantity_pemtter) {
                mlistener.onItemClick("","selected",action,name,cartModelArrayList.get(position).getSku_id(),quantity_pemtter,position);
            }
        });

        // Joins each selected value (selected_status 1) as name$&$value, comma separated, in
        // attribute order. For example, Color with Red selected and Size with M selected give
        // "Color$&$Red,Size$&$M". An attribute with nothing selected adds nothing, and an
        // attribute with several selected values adds one pair for each.
        for(int p=0;p<cartModelArrayList.get(position).getAttributesModels().size();p++){
            for(int q=0;q<cartModelArrayList.get(position).getAttributesModels().get(p).getValues().size();q++){
                if(cartModelArrayList.get(position).getAttributesModels().get(p).getValues().get(q).getSelected_status()==1){
                    if(attributes_with_name.equals("")){
                        attributes_with_name=cartModelArrayList.get(position).getAttributesModels().get(p).getAttribute_name()+"$&$"+cartModelArrayList.get(position).getAttributesModels().get(p).getValues().get(q).getAttribute_value();
                    }else {
                        attributes_with_name = attributes_with_name + "," + cartModelArrayList.get(position).getAttributesModels().get(p).getAttribute_name()+"$&$" + cartModelArrayList.get(position).getAttributesModels().get(p).getValues().get(q).getAttribute_value();
                    }
                }
            }
        }
        // names holds one entry per row, at the row's position, replaced on every bind.
        while (names.size() <= position) names.add("");
        // Padding with empty strings first lets rows bound out of order, such as position 4 before
        // position 2, still be stored by index.
        names.set(position, attributes_with_name);
        System.out.println("values"+attributes_with_name);
        // Sends the row's string with action "intial", with the row position in the position slot
        // and -1 as cart_position, which tells it apart from the "selected" calls.
        mlistener.onItemClick(attributes_with_name,"intial","","","",position,-1);
        // Clearing here stops the next row's join from starting with this row's values.
        attributes_with_name="";

        myViewHolder.wish_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,cartModelArrayList.get(position).getCart_id(),"wish_list",cartModelArrayList.get(position).getProduct_id(),cartModelArrayList.get(position).getAmount(),cartModelArrayList.get(position).getQuantity(),names);
            }
        });

        myViewHolder.delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,cartModelArrayList.get(position).getCart_id(),"delete",cartModelArrayList.get(position).getProduct_id(),cartModelArrayList.get(position).getAmount(),cartModelArrayList.get(position).getQuantity(),names);
            }
        });

        myViewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once, so repeated taps send only one "plus" until the
                // next bind. The refused case below is the only place it is re-enabled.
                myViewHolder.plus.setEnabled(false);
                // This is a strict less-than check: quantity "2" with stock "3" sends "plus".
                // Quantity "3" with stock "3" sends "plus" only when allow_negativity is 1;
                // otherwise a toast is shown. The current quantity, not the increased one, is
                // sent.
                if(Integer.valueOf(cartModelArrayList.get(position).getQuantity())<Integer.valueOf(cartModelArrayList.get(position).getAvailable_stock())){
                    listener.onItemClick(position,cartModelArrayList.get(position).getCart_id(),"plus",cartModelArrayList.get(position).getProduct_id(),cartModelArrayList.get(position).getAmount(),cartModelArrayList.get(position).getQuantity(),names);
                }else{
                    if(cartModelArrayList.get(position).getAllow_negativity() == 1){
                        listener.onItemClick(position,cartModelArrayList.get(position).getCart_id(),"plus",cartModelArrayList.get(position).getProduct_id(),cartModelArrayList.get(position).getAmount(),cartModelArrayList.get(position).getQuantity(),names);
                    }
                    else{
                        Toast.makeText(activity, "Ordered quantity exceeds the available stock.", Toast.LENGTH_SHORT).show();
                        myViewHolder.plus.setEnabled(true);
                    }
                }
            }
        });

        myViewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never takes quantity below 1: at "1" the tap does nothing. Above 1,
                // the button is disabled and "minus" is sent with the current quantity.
                if(Integer.valueOf(cartModelArrayList.get(position).getQuantity())>1) {
                    myViewHolder.minus.setEnabled(false);
                    listener.onItemClick(position, cartModelArrayList.get(position).getCart_id(), "minus", cartModelArrayList.get(position).getProduct_id(), cartModelArrayList.get(position).getAmount(), cartModelArrayList.get(position).getQuantity(), names);
                }
            }
        });

        myViewHolder.product_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image and the name both open the detail screen for this row's SKU, with the
                // source tagged as "cart_list".
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                intent.putExtra("id", cartModelArrayList.get(position).getSku_id());
                intent.putExtra("from","cart_list");
                activity.startActivity(intent);
            }
        });

        myViewHolder.product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                intent.putExtra("id", cartModelArrayList.get(position).getSku_id());
                intent.putExtra("from","cart_list");
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cartModelArrayList.size();
    }



    //Item Click Listener
    public interface OnItemClickProduct {
        /**
         * Every call passes the same row data plus the whole names list. In this adapter, action
         * is one of in_stock, out_of_stock, wish_list, delete, plus or minus.
         */
        void onItemClick(int position,String cart_id,String action,String product_id,String amount,String quantity,ArrayList<String> names);
    }

    public void SetOnItemClickListener(final OnItemClickProduct listener) {
        this.listener = listener;
    }


    //Item Click Listener
    public interface OnAttributeClicked {
        /**
         * Called with action "intial" after each bind and with "selected" after an attribute
         * choice; the two calls in onBindViewHolder show which slot carries what.
         */
        void onItemClick(String attributes_received, String action,String name,String id,String sku_id,int position,int cart_position);
    }

    public void SetOnAttributeClicked(final OnAttributeClicked listener) {
        this.mlistener = listener;
    }

    /**
     * The id equals the position, so a cart row's id changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
