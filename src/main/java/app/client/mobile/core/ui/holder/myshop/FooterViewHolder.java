package app.client.mobile.core.ui.holder.myshop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

/** The footer at the bottom of My Shop. */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public View footer;

    public FooterViewHolder(View view) {
        super(view);
        footer = view.findViewById(R.id.bottom_footer);
    }
}
