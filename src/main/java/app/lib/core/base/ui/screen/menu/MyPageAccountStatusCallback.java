/*
 * Writes the name at once, then starts an image load whose callback runs on the main thread and
 * hides the loading mark.
 */
package app.lib.core.base.ui.screen.menu;

import android.graphics.Bitmap;
import android.view.View;

import app.client.mobile.core.image.ImageLoader;
import app.core.common.base.model.ApiResponse;
import net.velnebex.passport.android.view.fragment.hamburger.MyPageFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Shows the account's name and picture on My Page; the loading mark shows until the picture has
 * loaded (or failed to, leaving the default picture).
 */
public class MyPageAccountStatusCallback {

    public final MyPageFragment owner;

    public MyPageAccountStatusCallback(MyPageFragment owner) {
        this.owner = owner;
    }

    public void onAccountStatus(ApiResponse status) {
        // With no view the fragment's layout is gone, so the status is dropped and no view is
        // touched.
        if (owner.getView() == null) {
            return;
        }
        owner.userNameView.setText(status.name);
        owner.userImageProgress.setVisibility(View.VISIBLE);
        // Width and height of -1 keep the decoded size, since ImageLoader scales only when both
        // are above 0.
        ImageLoader.loadImageWithCallback(owner.requireContext(), status.iconUrl,
                owner.requireContext().getDrawable(R.drawable.icon_user_default), owner.userImageView, null, -1, -1,
                new ImageLoader.BitmapCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        // Given a callback, ImageLoader does not set the bitmap itself, so it is
                        // set here; null keeps the default icon.
                        if (bitmap != null) {
                            owner.userImageView.setImageBitmap(bitmap);
                        }
                        owner.userImageProgress.setVisibility(View.GONE);
                    }
                }, true);
    }
}
