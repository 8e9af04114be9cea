package app.api.request;

import android.content.Context;

/**
 * Puts a quantity of one product (by JAN code) into the member's online-store cart.
 */
public class CartAddRequest extends BaseRequest {

    public String janCode;
    public int quantity;

    /** Told when the product could not be put into the cart. */
    public interface CartAddErrorListener {
        void onError(int code, String statusMsg);
    }

    public CartAddRequest(Context context, String janCode, int quantity) {
        super(context);
        this.janCode = janCode;
        this.quantity = quantity;
    }
}
