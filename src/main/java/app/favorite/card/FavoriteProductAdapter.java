/*
 * Binds the list of favorite products to cards in a RecyclerView and owns the shared result
 * handlers for the actions those cards start. Each bind fills the card's texts, starts an image
 * load, and attaches click listeners that capture the row's product or product code. Deleting is
 * split across calls: DeleteFavoriteClickListener sets selectedProduct and then sends the request,
 * and deleteCallback later finds that product in products, removes it and notifies the hosting
 * fragment's list. Delivery-list and cart results also come back through callback fields here,
 * which report through showAlert or showMessage.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.request.ApiCallback;
import app.api.request.CartAddRequest;

import app.client.mobile.core.image.ImageLoader;
import app.api.util.DateFormatUtils;
import app.base.core.common.web.util.UrlHelper;

import java.util.List;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.model.FavoriteProduct;
import net.velnebex.passport.android.view.fragment.favorite.FavoriteTabProductFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class FavoriteProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	public Context context;
	/**
	 * These are the rows shown, read by position on every bind. deleteCallback removes entries
	 * from this list directly, and getItemCount reports its size.
	 */
	public List<FavoriteProduct> products;
	/**
	 * Not assigned in this class. deleteCallback casts it to
	 * FavoriteTabProductFragment.ProductTabHost and reads its fragment, so it must hold that type
	 * before a delete succeeds.
	 */
	public FavoriteTabHost tabHost;
	/**
	 * Set by the delete confirmation just before its request, and cleared by deleteCallback once
	 * the row is removed.
	 */
	public FavoriteProduct selectedProduct;
	/**
	 * Static, so it is shared by every adapter instance. The value -1 means no removal is pending,
	 * and each deleteCallback path sets it back to -1.
	 */
	public static int pendingRemovePosition = -1;
	public MainActivity activity;

	public FavoriteProductAdapter(Context context,MainActivity activity, List<FavoriteProduct> products)
	{
		this.context = context;
		this.activity = activity;
		this.products = products;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		// attachToRoot is false because RecyclerView adds the item view itself; the parent is
		// still passed so the layout's params apply.
		View v = LayoutInflater.from(context).inflate(R.layout.favorite_card_recycler_product, viewGroup, false);
		return (new ProductViewHolder(v));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
		productViewHolder.categoryText.setText(products.get(position).category);
		// The name and the suffix are joined with a full-width space.
		productViewHolder.titleText.setText(products.get(position).name + "　" + products.get(position).nameSuffix);

		// With a URL, the spinner shows until BitmapLoadListener receives a bitmap. Without one,
		// the image is cleared so a recycled card does not keep another product's picture.
		if(!TextUtils.isEmpty(products.get(position).imageUrl))
		{
			productViewHolder.imageProgress.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(context, products.get(position).imageUrl, null, productViewHolder.productImage, null,
					-1, -1,new BitmapLoadListener(this, productViewHolder.productImage, productViewHolder.imageProgress), true);
		}
		else
		{
			productViewHolder.productImage.setImageDrawable(null);
			productViewHolder.imageProgress.setVisibility(View.GONE);
		}

		// Size and color are hidden when null or empty; otherwise the value is placed into a
		// prefix format string from resources.
		if (products.get(position).size != null && !products.get(position).size.isEmpty())
		{
			productViewHolder.sizeText.setVisibility(View.VISIBLE);
			productViewHolder.sizeText.setText(context.getResources().getString(R.string.favorite_product_size_prefix, products.get(position).size));
		}
		else
		{
			productViewHolder.sizeText.setVisibility(View.GONE);
		}

		if (products.get(position).color != null && !products.get(position).color.isEmpty())
		{
			productViewHolder.colorText.setVisibility(View.VISIBLE);
			productViewHolder.colorText.setText(context.getResources().getString(R.string.favorite_product_color_prefix, products.get(position).color));
		}
		else
		{
			productViewHolder.colorText.setVisibility(View.GONE);
		}

		// registeredDate is not null-checked, so it must be non-null. A non-empty value is parsed
		// as a 14-character yyyyMMddHHmmss timestamp, reformatted with the resource pattern, and
		// inserted into the suffix string.
		if (products.get(position).registeredDate.isEmpty())
		{
			productViewHolder.createdDateText.setVisibility(View.GONE);
		}
		else
		{
			productViewHolder.createdDateText.setVisibility(View.VISIBLE);
			String outputPattern = context.getString(R.string.date_format_favorite_register);
			String strDate = DateFormatUtils.convert(products.get(position).registeredDate, "yyyyMMddHHmmss", outputPattern);
			productViewHolder.createdDateText.setText(context.getResources().getString(R.string.favorite_product_add_date_suffix, strDate));
		}

		// notHandled overrides every other status: the card stops being clickable and the delivery
		// label is hidden. Otherwise the first matching flag wins, in the order net store not
		// handled, out of stock, in stock. For example, a product flagged both notHandledNetStore
		// and outOfStock shows the net store text.
		if (products.get(position).notHandled)
		{
			// No Handling
			productViewHolder.stockStatusText.setText(R.string.favorite_product_stock_status_no_handling);
			productViewHolder.baseCardLayout.setClickable(false);
			productViewHolder.addDeliveryLabel.setVisibility(View.GONE);
		}
		else
		{
			// The card links to the product detail page only when a code exists. Otherwise the
			// listener is cleared so a recycled card does not open the previous product.
			if (!TextUtils.isEmpty(products.get(position).janCode))
			{
				productViewHolder.baseCardLayout.setOnClickListener(new ProductLinkClickListener(this, UrlHelper.getProductDetailUrl(context, products.get(position).janCode), products.get(position).name));
			}
			else
			{
				productViewHolder.baseCardLayout.setOnClickListener(null);
			}
			productViewHolder.addDeliveryLabel.setVisibility(View.VISIBLE);
			// The product itself is captured, so a row that moved up after a removal still adds its
			// own product.
			productViewHolder.addDeliveryLabel.setOnClickListener(new AddDeliveryClickListener(this, products.get(position)));
			if (products.get(position).notHandledNetStore)
			{
				// No Handling Net Store
				productViewHolder.stockStatusText.setText(R.string.favorite_product_stock_status_no_handling_net_store);
			}
			else if (products.get(position).outOfStock)
			{
				// No Stock
				productViewHolder.stockStatusText.setText(R.string.favorite_product_stock_status_no_stock);
			}
			else
			{
				// In Stock
				productViewHolder.stockStatusText.setText(R.string.favorite_product_stock_status_in_stock);
			}
		}
		// The delete button is bound on every card, whatever its handling status.
		productViewHolder.deleteButton.setOnClickListener(new DeleteFavoriteClickListener(this, products.get(position), products.get(position).janCode));
		// Enabling restores the colors captured when the holder was created, undoing the gray a
		// recycled holder may carry from an earlier product.
		if (products.get(position).addableToCart)
		{
			productViewHolder.addToCartButton.setEnabled(true);
			productViewHolder.addToCartButton.setTextColor(productViewHolder.addToCartTextColors);
			productViewHolder.addToCartButton.setOnClickListener(new AddToCartClickListener(this, products.get(position).janCode));
		}
		else
		{
			productViewHolder.addToCartButton.setEnabled(false);
			productViewHolder.addToCartButton.setTextColor(context.getResources().getColor(R.color.gray_button_disable));
		}
	}

	@Override
	public int getItemCount()
	{
		return products.size();
	}

	public static class ProductViewHolder extends RecyclerView.ViewHolder
	{
		public TextView categoryText;
		public TextView titleText;
		public TextView sizeText;
		public TextView colorText;
		public TextView createdDateText;
		public TextView stockStatusText;
		public TextView addDeliveryLabel;
		public Button deleteButton;
		public Button addToCartButton;
		public ImageView productImage;
		public ProgressBar imageProgress;
		public LinearLayout baseCardLayout;
		public ColorStateList addToCartTextColors;

		public ProductViewHolder(View itemView)
		{
			super(itemView);
			this.addDeliveryLabel = (TextView) itemView.findViewById(R.id.add_delivery);
			this.categoryText = (TextView) itemView.findViewById(R.id.favorite_card_category);
			this.titleText = (TextView) itemView.findViewById(R.id.favorite_card_title);
			this.productImage = (ImageView) itemView.findViewById(R.id.favorite_product_card_image);
			this.imageProgress = (ProgressBar) itemView.findViewById(R.id.favorite_product_card_image_loading);
			this.sizeText = (TextView) itemView.findViewById(R.id.favorite_product_card_size);
			this.colorText = (TextView) itemView.findViewById(R.id.favorite_product_card_color);
			this.createdDateText = (TextView) itemView.findViewById(R.id.favorite_product_card_created);
			this.stockStatusText = (TextView) itemView.findViewById(R.id.favorite_product_card_stock);
			this.deleteButton = (Button) itemView.findViewById(R.id.favorite_product_delete_button);
			this.addToCartButton = (Button) itemView.findViewById(R.id.favorite_product_add_button);
			// Read before any bind changes the button, so it keeps the layout's original colors
			// for restoring later.
			this.addToCartTextColors = this.addToCartButton.getTextColors();
			this.baseCardLayout = (LinearLayout) itemView.findViewById(R.id.favorite_product_base_card);
		}
	}

	/**
	 * Declares no members; deleteCallback only uses it through a cast to the fragment's host type.
	 */
	public interface FavoriteTabHost
	{
	}

	/**
	 * Shared result handler for adding a product to the delivery list. Every path shows a dialog.
	 */
	public ApiCallback addDeliveryCallback = new ApiCallback()
	{
		@Override
		public void onSuccess(JSONObject response)
		{
			showMessage(context.getString(R.string.add_delivery_list_result));
		}

		@Override
		public void onError(int errorCode)
		{
			// Code 105 gets its own delivery-list message; any other code shows the generic
			// add-error alert.
			if (errorCode == 105)
			{
				showMessage(context.getString(R.string.add_delivery_list_error));
			}
			else
			{
				showAlert(context.getString(R.string.add_error), context.getString(R.string.add_error_description));
			}
		}

		@Override
		public void onFailure(String errorMessage)
		{
			showAlert(context.getString(R.string.add_error), context.getString(R.string.add_error_description));
		}
	};

	public ApiCallback deleteCallback = new ApiCallback()
	{
		@Override
		public void onSuccess(JSONObject response)
		{
			// indexOf compares with equals and returns -1 when selectedProduct is null or no
			// longer in the list.
			int itemPosition = products.indexOf(selectedProduct);
			if (itemPosition != -1)
			{
				showMessage(context.getString(R.string.favorite_delete_button_result));
				// The entry is removed before notifyItemRemoved so that the count the RecyclerView
				// reads afterwards already matches. For example, with three rows and index 1
				// removed, the list then holds two and position 1 is notified.
				products.remove(itemPosition);
				selectedProduct = null;
				pendingRemovePosition = itemPosition;
				// Update the hosting fragment's list and show its empty view when nothing is left
				FavoriteTabProductFragment.ProductTabHost host = (FavoriteTabProductFragment.ProductTabHost) FavoriteProductAdapter.this.tabHost;
				host.fragment.recyclerView.getAdapter().notifyItemRemoved(pendingRemovePosition);
				pendingRemovePosition = -1;
				if (host.fragment.recyclerView.getAdapter().getItemCount() == 0)
				{
					host.fragment.emptyView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// onFailure ignores this fixed text and shows the standard delete-error alert.
				onFailure("お気に入り商品の削除に失敗しました。");
			}
		}

		@Override
		public void onError(int errorCode)
		{
			showAlert(context.getString(R.string.delete_error), context.getString(R.string.delete_error_description));
			pendingRemovePosition = -1;
		}

		@Override
		public void onFailure(String errorMessage)
		{
			showAlert(context.getString(R.string.delete_error), context.getString(R.string.delete_error_description));
			pendingRemovePosition = -1;
		}
	};

	public CartAddRequest.CartAddErrorListener addCartCallback = new CartAddRequest.CartAddErrorListener()
	{
		@Override
		public void onError(int code, String statusMsg)
		{
			// The loading flag is cleared before the alert; the error code and status message are
			// not used.
			activity.setLoading(false);
			//Notify error to user
			showAlert(context.getString(R.string.add_error), context.getString(R.string.add_error_description));
		}
	};

	//Show message using AlertDialog
	public void showAlert(String title, String content)
	{
		// The button has no listener, so pressing it just dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(content)
				.setPositiveButton(context.getString(R.string.positive_button_string), null)
				.create().show();
	}

	//Show message without a title using AlertDialog
	public void showMessage(String content)
	{
		new AlertDialog.Builder(context)
				.setMessage(content)
				.setPositiveButton(context.getString(R.string.positive_button_string), null)
				.create().show();
	}

}
