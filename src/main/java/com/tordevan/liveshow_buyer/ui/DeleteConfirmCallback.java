package com.tordevan.liveshow_buyer.ui;

final class DeleteConfirmCallback implements DialogActionCallback {
	final ProductListFragment fragment;
	private final int position;

	DeleteConfirmCallback(ProductListFragment productlistfragment, int i) {
		fragment = productlistfragment;
		position = i;
	}

	@Override
	public void onDialogAction(ConfirmDialog dialog) {
		dialog.dismiss();
		fragment.deleteProduct(position);
	}
}
