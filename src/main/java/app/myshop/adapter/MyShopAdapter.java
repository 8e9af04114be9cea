/*
 * Drives the outer MyShop list, whose rows are fixed sections that each host their own nested
 * RecyclerView. The position picks the section through MyShopViewType, and the view type then
 * picks the holder layout. Each bind installs a new child adapter built from the shared MyShopData
 * for that section: the no-follow message, the upper articles, the events block, the lower
 * articles or the footer. Only the lower article grid scrolls inside its own view, and its height
 * comes from the activity's nav_host_fragment.
 */
package app.myshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.mobile.core.model.myshop.MyShopData;
import app.client.mobile.core.ui.holder.myshop.ChildRecyclerViewHolder;
import app.client.mobile.core.ui.holder.myshop.GrandchildRecyclerViewHolder;
import net.velnebex.passport.android.vn.R;

public class MyShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is set each time the lower article section is bound, so it refers to the holder
     * currently showing that section; it stays null until then.
     */
    public ChildRecyclerViewHolder lowerArticleHolder;
    public Context context;
    public Activity activity;
    public MyShopData data;

    @Override
    public int getItemCount() {
        // The row count comes from the size of data.items, and nothing else in that list is read.
        // With three items, only the message, upper article and events rows appear.
        return this.data.items.size();
    }

    public MyShopAdapter(Context context, Activity activity, MyShopData myShopData) {
        this.context = context;
        this.activity = activity;
        this.data = myShopData;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map to fixed sections, and every position from 4 on maps to
        // BOTTOM_VIEW, so a sixth item would show a second footer.
        return (position == 0 ? MyShopViewType.NO_FOLLOW_SHOP_MESSAGE :
                position == 1 ? MyShopViewType.UPPER_ARTICLE :
                        position == 2 ? MyShopViewType.FOLLOW_SHOP_EVENT :
                                position == 3 ? MyShopViewType.LOWER_ARTICLE : MyShopViewType.BOTTOM_VIEW)
                .getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only the events section gets the grandchild layout; every other type, including an
        // unknown one, gets the child layout, and the casts in onBindViewHolder rely on this
        // choice.
        if (MyShopViewType.FOLLOW_SHOP_EVENT.getViewType() == viewType) {
            viewHolder = new GrandchildRecyclerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.my_shop_grandchild_recycler, viewGroup, false));
        } else {
            viewHolder = new ChildRecyclerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.my_shop_child_recycler, viewGroup, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The branch is chosen from the holder's own view type, not the position argument, so it
        // always matches the holder that was created.
        int viewType = viewHolder.getItemViewType();
        if (MyShopViewType.NO_FOLLOW_SHOP_MESSAGE.getViewType() == viewType) {
            ChildRecyclerViewHolder messageHolder = (ChildRecyclerViewHolder) viewHolder;
            messageHolder.recyclerView.setHasFixedSize(true);
            messageHolder.recyclerView.setNestedScrollingEnabled(false);
            messageHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            messageHolder.recyclerView.setAdapter(new NoFollowMessageAdapter(this.context, this.data.followShopCodes, this.data.shopSearchNavigator));
        } else if (MyShopViewType.UPPER_ARTICLE.getViewType() == viewType) {
            ChildRecyclerViewHolder upperArticleHolder = (ChildRecyclerViewHolder) viewHolder;
            upperArticleHolder.recyclerView.setHasFixedSize(true);
            upperArticleHolder.recyclerView.setNestedScrollingEnabled(false);
            upperArticleHolder.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
            upperArticleHolder.recyclerView.setAdapter(new ArticleAdapter(this.context, this.data.upperArticles, this.data.articleActionListener));
        } else if (MyShopViewType.FOLLOW_SHOP_EVENT.getViewType() == viewType) {
            GrandchildRecyclerViewHolder eventHolder = (GrandchildRecyclerViewHolder) viewHolder;
            eventHolder.recyclerView.setHasFixedSize(true);
            eventHolder.recyclerView.setNestedScrollingEnabled(false);
            eventHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            // Passing false selects the events variant of MyShopGrandchildAdapter rather than the
            // nearby variant.
            eventHolder.recyclerView.setAdapter(new MyShopGrandchildAdapter(this.context, this.data, false));
        } else if (MyShopViewType.LOWER_ARTICLE.getViewType() == viewType) {
            ChildRecyclerViewHolder childHolder = (ChildRecyclerViewHolder) viewHolder;
            this.lowerArticleHolder = childHolder;
            ViewGroup.LayoutParams layoutParams = childHolder.recyclerView.getLayoutParams();
            // This copies the declared height from nav_host_fragment's layout params, which may be
            // a size constant rather than pixels. That view must exist in the activity.
            layoutParams.height = this.activity.findViewById(R.id.nav_host_fragment).getLayoutParams().height;
            this.lowerArticleHolder.recyclerView.setLayoutParams(layoutParams);
            this.lowerArticleHolder.recyclerView.setHasFixedSize(false);
            // Unlike the other sections, nested scrolling is on and fixed size is off, so this
            // grid scrolls on its own within the height set above.
            this.lowerArticleHolder.recyclerView.setNestedScrollingEnabled(true);
            this.lowerArticleHolder.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
            this.lowerArticleHolder.recyclerView.setAdapter(new ArticleAdapter(this.context, this.data.lowerArticles, this.data.articleActionListener));
        } else if (MyShopViewType.BOTTOM_VIEW.getViewType() == viewType) {
            ChildRecyclerViewHolder footerHolder = (ChildRecyclerViewHolder) viewHolder;
            footerHolder.recyclerView.setHasFixedSize(true);
            footerHolder.recyclerView.setNestedScrollingEnabled(false);
            footerHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            footerHolder.recyclerView.setAdapter(new FooterAdapter(this.context));
        }
    }
}
