/*
 * Binds event entries into cards for the horizontal list that MyShopGrandchildAdapter builds. Each
 * bind loads the image through EventImageCallback, fills in the subtitle and title, and builds a
 * term line from the start and end dates. When the event has a url, it also attaches an
 * EventClickListener that holds the url and title. EventViewHolder looks up the card's views once
 * per inflated layout, so later binds only set values.
 */
package app.myshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.client.mobile.core.image.ImageLoader;
import app.api.util.DateFormatUtils;
import net.velnebex.passport.android.model.myshop.Events;
import net.velnebex.passport.android.vn.R;

public class EventAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * getItemCount and each bind read this list directly, so it must not be null.
     */
    public List<Events> events;

    @Override
    public int getItemCount() {
        return this.events.size();
    }

    public EventAdapter(Context context, List<Events> eventList) {
        this.context = context;
        this.events = eventList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EventViewHolder(LayoutInflater.from(this.context).inflate(R.layout.myshop_event_info_card_recycler, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
        // When imageUrl is empty, no load starts and the image and the spinner are cleared.
        if (!TextUtils.isEmpty(this.events.get(position).imageUrl)) {
            eventViewHolder.progressBar.setVisibility(View.VISIBLE);
            ImageView imageView = eventViewHolder.imageView;
            ProgressBar progressBar = eventViewHolder.progressBar;
            ImageLoader.load(this.context, this.events.get(position).imageUrl, null, imageView, null, -1, -1, new EventImageCallback(this, imageView, progressBar), true);
        } else {
            // Holders are recycled, so without this a card with no image would keep the previous
            // event's picture.
            eventViewHolder.imageView.setImageDrawable(null);
            eventViewHolder.progressBar.setVisibility(View.GONE);
        }
        eventViewHolder.subtitleView.setText(this.events.get(position).subtitle);
        eventViewHolder.titleView.setText(this.events.get(position).title);
        TextView textView = eventViewHolder.termView;
        String startDate = this.events.get(position).startDate;
        String endDate = this.events.get(position).endDate;
        // Both dates are parsed as yyyyMMdd and shown in this resource format.
        String displayFormat = this.context.getString(R.string.date_format_store_events);
        // term stays null when startDate is empty, even if endDate is set, and setText(null) then
        // leaves the term view empty.
        String term = null;
        // With both dates present the start-end string is used. With only startDate present, for
        // example startDate set and endDate empty, myshop_event_info_limit_start is used.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            term = this.context.getString(R.string.myshop_event_info_limit_start_end, new Object[]{DateFormatUtils.reformat(startDate, "yyyyMMdd", displayFormat), DateFormatUtils.reformat(endDate, "yyyyMMdd", displayFormat)});
        } else if (!TextUtils.isEmpty(startDate)) {
            term = this.context.getString(R.string.myshop_event_info_limit_start, new Object[]{DateFormatUtils.reformat(startDate, "yyyyMMdd", displayFormat)});
        }
        textView.setText(term);
        if (!TextUtils.isEmpty(this.events.get(position).url)) {
            // The url and title are copied into the listener at bind time.
            eventViewHolder.baseLayout.setOnClickListener(new EventClickListener(this, this.events.get(position).url, this.events.get(position).title));
        } else {
            // This removes the listener left over from the event that this holder showed before.
            eventViewHolder.baseLayout.setOnClickListener(null);
        }
    }

    /**
     * Caches the card's views. The inflated layout must contain every id looked up here, and each
     * cast assumes the widget type that matches it.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView subtitleView;
        public TextView titleView;
        public TextView termView;
        public LinearLayout baseLayout;

        public EventViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.myshop_event_info_card_image);
            this.progressBar = (ProgressBar) view.findViewById(R.id.myshop_event_info_card_image_loading);
            this.subtitleView = (TextView) view.findViewById(R.id.myshop_event_info_card_subtitle);
            this.titleView = (TextView) view.findViewById(R.id.myshop_event_info_card_title);
            this.termView = (TextView) view.findViewById(R.id.myshop_event_info_card_term);
            this.baseLayout = (LinearLayout) view.findViewById(R.id.myshop_event_info_card_base);
        }
    }
}
