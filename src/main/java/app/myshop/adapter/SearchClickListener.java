/*
 * Opens the shop search screen when the no-follow search button is tapped, launching ModalActivity
 * with ShopSearchFragment named in its extras. The activity is started from the handler's fragment
 * with REQUEST_CODE_SHOP_SEARCH, so the result goes back to that fragment's onActivityResult.
 */
package app.myshop.adapter;

import android.content.Intent;
import android.view.View;

import app.ui.BaseClickListener;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.view.fragment.myshop.MyShopSearchHandler;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

public class SearchClickListener extends BaseClickListener {
    public final NoFollowMessageAdapter adapter;

    public SearchClickListener(NoFollowMessageAdapter noFollowMessageAdapter) {
        this.adapter = noFollowMessageAdapter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The adapter's listener must be a MyShopSearchHandler, or this cast throws.
        MyShopSearchHandler handler = (MyShopSearchHandler) this.adapter.listener;
        Intent intent = new Intent(handler.fragment.getActivity(), ModalActivity.class);
        // The Class object is stored as a Serializable extra under the key fragmentClass.
        intent.putExtra("fragmentClass", ShopSearchFragment.class);
        handler.fragment.startActivityForResult(intent, MainActivity.REQUEST_CODE_SHOP_SEARCH);
    }
}
