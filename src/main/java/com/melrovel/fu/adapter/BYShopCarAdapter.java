/*
 * Flattens the cart's suppliers into one list of products and shows each product as a
 * ShopCartView; the supplier grouping is drawn from the `isFirst`/`isLast` flags and each
 * product's `supplier` back-reference. A check change moves state between a product's `isCCheck`
 * and its supplier's `isBCheck`. A quantity change first updates the local `num` and total price,
 * then sends the new `num` through `addToCart`, and undoes the local change if that call fails. A
 * delete changes local lists only after the server succeeds. Server calls are bracketed by
 * `onRequestStart`/`onRequestEnd`, and state changes end with `onCartChanged`, so the host can
 * refresh totals.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.Shopcar;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.service.business.BYShopCarServiceI;
import com.melrovel.fu.service.business.impl.BYShopCarServiceImpl;
import com.melrovel.fu.view.shopcar.ShopCartView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;

import java.util.ArrayList;
import java.util.List;

public class BYShopCarAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Holds the same `Product` objects as the suppliers' own lists, so flag and quantity changes
	 * show through both, and `getProducts` hands out this live list.
	 */
	private List<Product> products;
	/**
	 * Controls the check logic: in edit mode, products marked `isNotSell` take part in check
	 * propagation; otherwise they are skipped.
	 */
	private boolean editMode;
	/**
	 * Only `onSupplierClicked` and `onEmptyCartClicked` null-check this, and every other path
	 * calls it directly, so it must be non-null.
	 */
	private OnCheckedChangeListener listener;
	private BYShopCarServiceI shopCarService;

	public BYShopCarAdapter(Activity activity, boolean editMode,
			List<Supplier> suppliers, OnCheckedChangeListener listener) {
		super();
		this.activity = activity;
		this.editMode = editMode;
		this.listener = listener;
		this.products = buildProductList(suppliers);

		this.shopCarService = new BYShopCarServiceImpl();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final ShopCartView v;
		// Only a recycled ShopCartView is reused; a new one gets the listener once at creation,
		// and `bind` then repoints it at the current product.
		if (convertView != null && convertView instanceof ShopCartView) {
			v = (ShopCartView) convertView;
		} else {
			v = new ShopCartView(activity);
			initShopCartListener(v);
		}
		v.bind(products.get(index), editMode);
		return v;
	}

	/**
	 * Rebuilds the flat list but does not refresh the view, so a `notifyDataSetChanged` call must
	 * follow, as it must after `setEditMode`.
	 */
	public void setSuppliers(List<Supplier> suppliers) {
		this.products = buildProductList(suppliers);
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public interface OnCheckedChangeListener {

		void onSelectionChanged();

		void onSupplierUpdated(Supplier supplier);

		void onRequestStart();

		void onRequestEnd();

		void onCartChanged();

		void onPromotionChanged(String activityCategoryId, String activityId,
				String activityStepId);

		void onSpecChanged(String productId, String supplierId);

		void onSupplierChanged(Supplier supplier);

	}

	/**
	 * Writes only when the value differs; the caller decides which products may change.
	 */
	private void setProductChecked(Product product, boolean checked) {
		if (product.isCCheck != checked) {
			product.isCCheck = checked;
		}
	}

	/**
	 * The view has already set `shopCar.num` to the new value, and `oldNum` is kept for rollback;
	 * the total is recomputed from unit price and the current `num`, for example `num` 2 changed
	 * to 5 and then failing restores 2 and recomputes the total for 2.
	 */
	private void setProductNum(final Product product, final long oldNum) {
		listener.onRequestStart();
		product.setAllPriceCent(BYArithmeticHelper.multiply2(
				product.getPriceCent(), product.shopCar.num + ""));
		shopCarService.addToCart(activity,
				new BYBaseService.OnServiceRespListener<Void>() {

					@Override
					public void onSuccess(Void t) {

						listener.onRequestEnd();
						notifyDataSetChanged();
						listener.onCartChanged();
					}

					@Override
					public void onFail(BYError error) {
						listener.onRequestEnd();

						product.shopCar.num = oldNum;
						product.setAllPriceCent(BYArithmeticHelper.multiply2(
								product.getPriceCent(), product.shopCar.num
										+ ""));
						BYMyToast.makeShortToast(activity, error.getMessage())
								.show();
						notifyDataSetChanged();
					}
				}, product.shopCar.shopCarId, product.shopCar.num);
	}

	/**
	 * The supplier counts as checked only if the toggled product and every counted sibling are
	 * checked; outside edit mode `isNotSell` siblings are ignored, so checked A and B plus
	 * unchecked not-for-sale C give true, but false in edit mode.
	 */
	private void updateSupplierChecked(Product product) {

		List<Product> childList = product.supplier.products;

		boolean isChecked = product.isCCheck;

		Supplier supplier = null;
		for (int i = 0; i < childList.size(); i++) {
			if (this.editMode) {
				isChecked = isChecked && childList.get(i).isCCheck;
			} else {
				if (!childList.get(i).isNotSell) {
					isChecked = isChecked && childList.get(i).isCCheck;
				}
			}
		}
		// refresh
		supplier = product.supplier;

		supplier.isBCheck = isChecked;
		listener.onSupplierUpdated(supplier);
		listener.onCartChanged();
		notifyDataSetChanged();
	}

	/**
	 * Copies the supplier's new `isBCheck` down to its products, leaving `isNotSell` products
	 * untouched outside edit mode.
	 */
	private void applySupplierCheck(Supplier supplier) {
		for (Product product : supplier.products) {
			if (this.editMode) {
				setProductChecked(product, supplier.isBCheck);
			} else {
				if (!product.isNotSell) {
					setProductChecked(product, supplier.isBCheck);
				}
			}
		}
		listener.onSupplierUpdated(supplier);
		listener.onCartChanged();
		notifyDataSetChanged();
	}

	/**
	 * Changes the local state first, adding one to `num` and one unit price to the total; if
	 * `addToCart` fails, both are stepped back and the error message is shown as a toast.
	 */
	private void increaseProductNum(final Product product) {
		listener.onRequestStart();
		product.shopCar.num++;
		product.setAllPriceCent(BYArithmeticHelper.add2(
				product.getAllPriceCent(), product.getPriceCent()));
		shopCarService.addToCart(activity,
				new BYBaseService.OnServiceRespListener<Void>() {

					@Override
					public void onSuccess(Void t) {
						listener.onRequestEnd();
						notifyDataSetChanged();
						listener.onCartChanged();
					}

					@Override
					public void onFail(BYError error) {
						listener.onRequestEnd();
						product.shopCar.num--;
						product.setAllPriceCent(BYArithmeticHelper.subtract2(
								product.getAllPriceCent(),
								product.getPriceCent()));
						BYMyToast.makeShortToast(activity, error.getMessage())
								.show();
					}
				}, product.shopCar.shopCarId, product.shopCar.num);
	}

	/**
	 * Mirrors `increaseProductNum`, subtracting one unit first and adding it back if the request
	 * fails.
	 */
	private void decreaseProductNum(final Product product) {
		listener.onRequestStart();
		product.shopCar.num--;
		product.setAllPriceCent(BYArithmeticHelper.subtract2(
				product.getAllPriceCent(), product.getPriceCent()));
		shopCarService.addToCart(activity,
				new BYBaseService.OnServiceRespListener<Void>() {

					@Override
					public void onSuccess(Void t) {

						listener.onRequestEnd();
						notifyDataSetChanged();
						listener.onCartChanged();
					}

					@Override
					public void onFail(BYError error) {
						listener.onRequestEnd();
						product.shopCar.num++;
						product.setAllPriceCent(BYArithmeticHelper.add2(
								product.getAllPriceCent(),
								product.getPriceCent()));
						BYMyToast.makeShortToast(activity, error.getMessage())
								.show();

					}
				}, product.shopCar.shopCarId, product.shopCar.num);
	}

	/**
	 * Nothing changes locally until `removeFromCart` succeeds; on failure only the error toast is
	 * shown.
	 */
	private void deleteProduct(final Product product) {
		listener.onRequestStart();
		shopCarService.removeFromCart(activity,
				new BYBaseService.OnServiceRespListener<Void>() {

					@Override
					public void onSuccess(Void t) {
						listener.onRequestEnd();
						Supplier supplier = product.supplier;
						List<Product> childList = supplier.products;
						// The product must leave both the supplier's list and the flat list so the
						// two stay in step.
						childList.remove(product);
						BYShopCarAdapter.this.products.remove(product);

						boolean isLast = childList.size() == 0;

						if (!isLast) {
							// set list item as first and last
							childList.get(0).isFirst = true;
							childList.get(childList.size() - 1).isLast = true;

							// refresh bcheck
							boolean isChecked = childList.get(0).isCCheck;
							boolean isNotSellAll = childList.get(0).isNotSell;

							for (int i = 0; i < childList.size(); i++) {
								isChecked = isChecked
										&& childList.get(i).isCCheck;

								isNotSellAll = isNotSellAll
										&& childList.get(i).isNotSell;
							}

							supplier.isBCheck = isChecked;
							supplier.isNotSellAll = isNotSellAll;

							listener.onSupplierUpdated(supplier);
						} else {
							// When the supplier's last product has gone, the supplier itself is
							// reported through `onSupplierChanged` and `onSupplierUpdated`
							// receives null.
							listener.onSupplierChanged(supplier);
							listener.onSupplierUpdated(null);
						}

						notifyDataSetChanged();

						listener.onCartChanged();
					}

					@Override
					public void onFail(BYError error) {
						listener.onRequestEnd();
						BYMyToast.makeShortToast(activity, error.getMessage())
								.show();
					}
				}, product.shopCar.shopCarId);
	}

	/**
	 * Points each product at its supplier and only ever sets `isFirst`/`isLast` to true, so a
	 * one-product supplier gets both flags and an empty supplier adds nothing.
	 */
	private List<Product> buildProductList(List<Supplier> suppliers) {
		List<Product> result = new ArrayList<Product>();
		for (int i = 0; i < suppliers.size(); i++) {
			Supplier supplier = suppliers.get(i);
			for (int j = 0; j < supplier.products.size(); j++) {
				Product p = supplier.products.get(j);
				if (j == 0) {
					p.isFirst = true;
				}
				if (j == supplier.products.size() - 1) {
					p.isLast = true;
				}
				p.supplier = supplier;
				result.add(p);
			}
		}

		return result;
	}

	private void initShopCartListener(ShopCartView v) {
		v.setShopCartListener(new ShopCartView.ShopCartListener() {

			@Override
			public void onSupplierClicked(String productId, String supplierId) {
				if (BYShopCarAdapter.this.listener != null) {
					BYShopCarAdapter.this.listener.onSpecChanged(productId,
							supplierId);
				}
			}

			@Override
			public void onSupplierChecked(Supplier supplier) {
				applySupplierCheck(supplier);
			}

			@Override
			public void onProductClicked(String productId,
					String activityCategoryId, String activityId) {
				// Passes `productId`, `activityCategoryId` and `activityId` in that order as the
				// three arguments of `onPromotionChanged`.
				listener.onPromotionChanged(productId, activityCategoryId,
						activityId);
			}

			@Override
			public void onProductChecked(Product product) {
				updateSupplierChecked(product);
			}

			@Override
			public void onProductNumChanged(Product product, long oldNum) {
				setProductNum(product, oldNum);
			}

			@Override
			public void onProductAdded(Product product) {
				increaseProductNum(product);
			}

			@Override
			public void onProductReduced(Product product) {
				decreaseProductNum(product);
			}

			@Override
			public void onDeleteProduct(Product product) {
				deleteProduct(product);
			}

			@Override
			public void onEmptyCartClicked() {
				// A click on empty cart is reported to the host as `onSelectionChanged`.
				if(listener != null) {
					listener.onSelectionChanged();
				}
			}

			@Override
			public void onToastRes(int resId) {
				BYMyToast.makeToastFromResource(activity, resId).show();
			}

		});
	}

}
