/*
 * Drives one in-app purchase once the billing connection reports back, and holds everything needed
 * to build the checkout and the local order record. On connection success it checks whether
 * ProductDetails is supported. It then queries the single product id, either through
 * queryProductDetailsAsync with ProductDetailsListener or through querySkuDetailsAsync with
 * SkuDetailsListener. On connection failure it closes the loading dialog and reports the error to
 * its pay listener. The inner ProductQueryHandler lets the query listeners reach back to this
 * flow's fields.
 */
package soldavio.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

import soldavio.ad.forward.SdkHelper;
import soldavio.loading.LoadingDialog;
import pay.PayResultNotifier;

public class PurchaseFlow implements BillingManager.ConnectionCallback{
    public final BillingManager manager;
    public final Activity activity;
    public final String productId;
    public final LoadingDialog progressDialog;
    public final String obfuscatedAccountId;
    public final String obfuscatedProfileId;
    public final String gameOrderId;
    public final String productName;
    public final float price;
    public final BillingManager.PayListener callback;

    public PurchaseFlow(BillingManager manager, Activity activity, String productId, LoadingDialog progressDialog, String obfuscatedAccountId, String obfuscatedProfileId, String gameOrderId, String productName, float price, BillingManager.PayListener callback) {
        this.manager = manager;
        this.activity = activity;
        this.productId = productId;
        this.progressDialog = progressDialog;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.gameOrderId = gameOrderId;
        this.productName = productName;
        this.price = price;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The feature check only picks the query API; both branches query the same product id as
        // an INAPP product.
        boolean isProductDetailSupported = BillingManager.billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode() == BillingClient.BillingResponseCode.OK;
        if (isProductDetailSupported) {
            SdkHelper.logDebug("支持 ProductDetails");
            // 支持 ProductDetails，按商品 ID 查询商品详情
            ProductQueryHandler handler = new ProductQueryHandler();
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build();
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(product);
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            BillingManager.billingClient.queryProductDetailsAsync(params, new ProductDetailsListener(manager, handler, activity));
        } else {
            SdkHelper.logDebug("不支持 ProductDetails");
            // 不支持 ProductDetails，使用 SkuDetails 查询
            ProductQueryHandler skuCallback = new ProductQueryHandler();
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(productId);
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            BillingManager.billingClient.querySkuDetailsAsync(params, new SkuDetailsListener(manager, skuCallback, activity));
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // The dialog is closed here because no query follows a failed connection.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        if (callback != null) {
            ((PayResultNotifier) callback).notifyFailure(productId, gameOrderId, errorMsg);
        }
    }

    /**
     * 商品详情查询回调，查询结果处理时通过它取回所属的购买流程
     */
    public class ProductQueryHandler implements BillingManager.ProductDetailsCallback, BillingManager.SkuDetailsCallback {
        /**
         * Returns the enclosing instance, so each handler stays bound to the flow that created it.
         */
        public PurchaseFlow getPurchaseFlow() {
            return PurchaseFlow.this;
        }
    }
}
