/*
 * Confirm action of the product delete dialog: it closes the dialog, then has the fragment delete
 * the stored product id.
 */
package com.tordevan.liveshow_buyer.ui;

final class DeleteConfirmCallback implements DialogActionCallback {
	final ProductListFragment fragment;
	private final int productId;

	DeleteConfirmCallback(ProductListFragment fragment, int productId) {
		this.fragment = fragment;
		this.productId = productId;
	}

	@Override
	public void onDialogAction(ConfirmDialog dialog) {
		dialog.dismiss();
		fragment.deleteProduct(productId);
	}
}
