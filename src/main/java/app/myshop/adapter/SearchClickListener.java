package app.myshop.adapter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.BaseClickListener;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.view.fragment.myshop.MyShopFragment$ShopSearchHandler;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * Opens ShopSearchFragment inside a ModalActivity, started for a result from the fragment that
 * owns the handler.
 */
public class SearchClickListener extends BaseClickListener {
    public final NoFollowMessageAdapter adapter;

    public SearchClickListener(NoFollowMessageAdapter noFollowMessageAdapter) {
        this.adapter = noFollowMessageAdapter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The adapter's listener must be a MyShopFragment$ShopSearchHandler, or this cast throws.
        MyShopFragment$ShopSearchHandler handler = (MyShopFragment$ShopSearchHandler) this.adapter.listener;
        Intent intent = new Intent(handler.this$0.getActivity(), ModalActivity.class);
        intent.putExtra("fragmentClass", ShopSearchFragment.class);
        Fragment fragment = handler.this$0;
        int shopSearchRequestCode = MainActivity.REQUEST_CODE_SHOP_SEARCH;
        // The result comes back to that fragment's onActivityResult with request code 110.
        fragment.startActivityForResult(intent, 110);
    }
}
