/*
 * Renders one block made of a label, a more button and a horizontal list, in two variants chosen
 * by showNearby. The nearby variant lists data.nearbyInfoList through NearbyInfoAdapter, and its
 * more button opens the nearby page. The events variant lists data.events through EventAdapter,
 * and its more button opens the event list through the fragment of data.infoListListener. In both
 * variants the label and the button are hidden when the list is null or empty. The nearby branch
 * returns early, so one bind never sets up both variants.
 */
package app.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.mobile.core.model.myshop.MyShopData;
import app.ui.BaseClickListener;
import app.client.mobile.core.ui.holder.myshop.GrandchildRecyclerViewHolder;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.myshop.MyShopEventListHandler;
import net.velnebex.passport.android.vn.R;

public class MyShopGrandchildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public MyShopData data;
    /**
     * This is fixed at construction. MyShopAdapter passes false, which selects the events variant.
     */
    public boolean showNearby;

    @Override
    public int getItemCount() {
        // There is always one row, and it holds the whole block.
        return 1;
    }

    public MyShopGrandchildAdapter(Context context, MyShopData myShopData, boolean isNearbyRecycler) {
        this.context = context;
        this.data = myShopData;
        this.showNearby = isNearbyRecycler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GrandchildRecyclerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.my_shop_grandchild_recycler, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GrandchildRecyclerViewHolder holder = (GrandchildRecyclerViewHolder) viewHolder;
        holder.recyclerView.setHasFixedSize(true);
        // Fixed size and no nested scrolling, the same settings as every outer section except the
        // lower article grid.
        holder.recyclerView.setNestedScrollingEnabled(false);
        // Horizontal, and the layout is not reversed.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        if (this.showNearby) {
            holder.label.setText(this.context.getString(R.string.myshop_nearby_info_label));
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the nearby shops page in WebViewActivity without a title.
                    Context context = MyShopGrandchildAdapter.this.context;
                    // The url is rebuilt from two string resources on every click.
                    String url = b.y.Utils.buildWebUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.web_url_shop_nearby), true);
                    context.startActivity(WebViewActivity.createIntent(context, url, null, null));
                }
            });
            // Null and empty lists are treated alike and both hide the label and button; any
            // non-empty list shows them.
            if (this.data.nearbyInfoList == null || this.data.nearbyInfoList.size() == 0) {
                holder.label.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.label.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }
            // The list is passed on even when it is empty or null, and the return keeps the events
            // setup below from running.
            holder.recyclerView.setAdapter(new NearbyInfoAdapter(this.context, this.data.nearbyInfoList));
            return;
        }
        holder.label.setText(this.context.getString(R.string.myshop_event_info_label));
        // Unlike the nearby button, this listener extends BaseClickListener and calls its onClick
        // first.
        holder.moreButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // infoListListener must be a MyShopEventListHandler. Any other type
                // throws ClassCastException on click.
                MyShopEventListHandler handler = (MyShopEventListHandler) MyShopGrandchildAdapter.this.data.infoListListener;
                // The context, the strings and the started activity all come from the handler's
                // fragment, not from this adapter's context.
                String url = b.y.Utils.buildWebUrl(handler.fragment.getContext().getString(R.string.url_corporate_domain),
                        handler.fragment.getContext().getString(R.string.web_url_event_list), true);
                Intent intent = WebViewActivity.createIntent(handler.fragment.getContext(), url, null, null);
                handler.fragment.getContext().startActivity(intent);
            }
        });
        // The same visibility rule as the nearby variant, applied to data.events.
        if (this.data.events == null || this.data.events.size() == 0) {
            holder.label.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        holder.recyclerView.setAdapter(new EventAdapter(this.context, this.data.events));
    }
}
